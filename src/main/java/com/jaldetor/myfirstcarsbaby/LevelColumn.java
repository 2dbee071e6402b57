/*
 * Stores the item types of one level column in an int array that callers read and write by slot
 * index.
 */
package com.jaldetor.myfirstcarsbaby;

import android.util.Log;

public class LevelColumn {
    private int[] data;

    public LevelColumn(int... objects) {
        if (objects.length != 4)
            Log.d("levelcolumn:", "wrong amount of objects");
        // A count other than four is only logged; fewer than four makes the copy loop throw, more
        // than four are dropped, and slot 4 stays 0.
        data = new int[5];
        for (int i = 0; i < 4; i++)
            data[i] = objects[i];
    }

    public int getData(int pos)
    {
        return data[pos];
    }

    public void setData(int pos, int nr) {
        data[pos] = nr;
    }
}
