/*
 * Scales horizontal fling velocity down to 30 percent before handing it to RecyclerView, so flicks
 * travel less far. The three standard view constructors let the layout inflate it for Game.
 */
package com.jaldetor.myfirstcarsbaby;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    private final double FLING_SCALE_DOWN_FACTOR = 0.3;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment truncates back to int: 1000 px/s becomes 300, and 5 becomes 1.
        velocityX *= FLING_SCALE_DOWN_FACTOR;
        return super.fling(velocityX, velocityY);
    }
}
