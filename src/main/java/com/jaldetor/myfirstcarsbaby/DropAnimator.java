/*
 * Animates one raindrop image falling and fading out, and replays that fall five times for each
 * call to start. The constructor builds a single AnimatorSet for the drop. start arms the set with
 * a delay and resets the replay count. The end listener restarts the set until the count runs out,
 * then marks the drop finished, which isFinished reports to the caller.
 */
package com.jaldetor.myfirstcarsbaby;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

public class DropAnimator {
    private boolean mAnimationFinished;
    private AnimatorSet mDropAnimatorSet;
    final int DROPDURATION = 500;
    int mCountedDrops = 0;

    public DropAnimator(final ImageView rainDrop, int moveDelta) {
        ObjectAnimator
                fadeIn = ObjectAnimator.ofFloat(rainDrop, "alpha", 0f, 1f),
                translateY = ObjectAnimator.ofFloat(rainDrop, "translationY", +moveDelta),
                translateYBack = ObjectAnimator.ofFloat(rainDrop, "translationY", -moveDelta),
                fadeOut = ObjectAnimator.ofFloat(rainDrop, "alpha", 1f, 0f);

        // Starts true, so a drop that has never run counts as finished and the first tap on its
        // cloud is allowed.
        mAnimationFinished = true;

        translateY.setDuration(DROPDURATION);
        fadeOut.setDuration(DROPDURATION);
        // These two steps take no time: fadeIn makes the drop visible before the fall, and
        // translateYBack snaps translationY to -moveDelta after it.
        translateYBack.setDuration(0);
        fadeIn.setDuration(0);

        mDropAnimatorSet = new AnimatorSet();

        // Each run is fadeIn, then translateY and fadeOut together over 500 ms, then
        // translateYBack.
        mDropAnimatorSet.play(translateY).with(fadeOut);
        mDropAnimatorSet.play(fadeIn).before(translateY);
        mDropAnimatorSet.play(translateYBack).after(translateY);

        mDropAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends at counts 0, 1, 2 and 3 restart the set, and the end at count 4 finishes
                // it, so one start produces five falls.
                if (mCountedDrops <= 3) {
                    mCountedDrops++;
                    // Restarts begin at once; only the first run uses the delay passed to start.
                    animation.setStartDelay(0);
                    animation.start();
                } else {
                    mAnimationFinished = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isFinished() {
        return mAnimationFinished;
    }

    public void start(long delay) {
        mAnimationFinished = false;
        // Resetting the count here gives every start a fresh set of five falls.
        mCountedDrops = 0;
        mDropAnimatorSet.setStartDelay(delay);
        mDropAnimatorSet.start();
    }
}
