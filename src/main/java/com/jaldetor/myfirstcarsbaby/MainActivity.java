/*
 * Starts Game at once with a fixed level setting and then finishes itself, so pressing Back from
 * the game does not return here. It also has a helper that names the screen density bucket.
 */
package com.jaldetor.myfirstcarsbaby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = new Intent(this, Game.class);
        // Level 1 with item 1 to find, no stars, unlocked count 1, 7 different items and offset 0,
        // so items range over 1 to 7, matching Converter's seven images.
        i.putExtra("data1", new LevelSetting(1,1,0,1,7,0));
        startActivity(i);
        finish();
    }

    /**
     * Checks thresholds from highest to lowest; for example, density 2.625 gives "xhdpi" and 0.75
     * gives "ldpi".
     */
    private static String getDensityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }
}
