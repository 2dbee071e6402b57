package com.jaldetor.myfirstcarsbaby;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource once and releases its player when playback ends.
 */
public class SoundHelper {
    public static void playSound(int resId, Context context) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
