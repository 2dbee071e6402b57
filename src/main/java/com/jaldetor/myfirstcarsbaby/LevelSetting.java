/*
 * Holds the settings of one level and implements Serializable so that it can travel as an Intent
 * extra to Game, which uses the offset and item count to size its random item range.
 */
package com.jaldetor.myfirstcarsbaby;

import java.io.Serializable;

public class LevelSetting implements Serializable {
    int itemToFind;
    int starsGained;
    int nr;
    private int mUnlocked;
    private int differentItemAmount;
    public boolean isUnlocked=false;
    private int offset;

    LevelSetting(int nr,int ToFind,int starsGained,int unlocked,int differentItems,int offset)
    {
        mUnlocked =unlocked;
        // The level counts as unlocked when the unlocked count is at least its number; for
        // example, unlocked 1 and nr 1 gives true.
        if(unlocked>=nr)isUnlocked=true;

        this.nr=nr;
        itemToFind=ToFind;
        this.starsGained=starsGained;
        // differentItems and offset set Game's item range 1 to offset + differentItems.
        differentItemAmount=differentItems;
        this.offset=offset;
    }
    public  int getNr() {return nr;}

    public int getstarGained() { return starsGained; }
    public int getUnlockedNr() {
        return mUnlocked;
    }
    public int getItemToFind(){return itemToFind;}
    public int getDifferentItemAmount() { return differentItemAmount;}

    public int getOffset() {
        return offset;
    }
}
