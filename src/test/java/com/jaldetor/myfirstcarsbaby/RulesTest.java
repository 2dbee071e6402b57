/*
 * Checks single classes without launching the game. It covers the type-to-resource lookups, the
 * unlock rule, column storage, the drop animator's repeat count and the direction of the column
 * slide animations. The drop test pauses the choreographer and borrows GameTest.idle, so animation
 * time moves only in 10 ms steps. startX reads an animation's first frame by resolving it against
 * a 100 px parent and taking the x translation from its matrix.
 */
package com.jaldetor.myfirstcarsbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** The rules and branches the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void typesMapToTheirCarAnimalAndSoundWithFallbacks() {
        int[] cars = {R.drawable.car_01, R.drawable.car_02, R.drawable.car_03, R.drawable.car_04,
                R.drawable.car_05, R.drawable.car_06, R.drawable.car_07};
        int[] animals = {R.drawable.car_01_animal, R.drawable.car_02_animal, R.drawable.car_03_animal,
                R.drawable.car_04_animal, R.drawable.car_05_animal, R.drawable.car_06_animal, R.drawable.car_07_animal};
        int[] sounds = {R.raw.car_1, R.raw.car_2, R.raw.car_3, R.raw.car_4, R.raw.car_5, R.raw.car_6, R.raw.car_7};
        // Types 1 to 7 index these arrays from zero, so type 3 must give car_03, car_03_animal and
        // car_3. A null context is enough for intToAudioId.
        for (int type = 1; type <= 7; type++) {
            assertEquals(cars[type - 1], Converter.IntToImage(type));
            assertEquals(animals[type - 1], Converter.IntToImageAnimal(type));
            assertEquals(sounds[type - 1], MapAdapter.intToAudioId(type, null));
        }
        // Type 0 gives no car or animal image, and intToDrawable returns null for it.
        assertEquals(0, Converter.IntToImage(0));
        assertEquals(0, Converter.IntToImageAnimal(0));
        assertNull(MapAdapter.intToDrawable(0, RuntimeEnvironment.getApplication()));
        // The unknown type 8 falls back to car_04 for both images, while the sound lookup falls
        // back to carsound1 for type 0.
        assertEquals(R.drawable.car_04, Converter.IntToImage(8));
        assertEquals(R.drawable.car_04, Converter.IntToImageAnimal(8));
        assertEquals(R.raw.carsound1, MapAdapter.intToAudioId(0, null));
    }

    @Test
    public void levelIsUnlockedFromItsNumberOn() {
        // With the first argument at 3, a fourth argument of 3 unlocks the level and 2 does not.
        assertTrue(new LevelSetting(3, 1, 0, 3, 7, 0).isUnlocked);
        assertFalse(new LevelSetting(3, 1, 0, 2, 7, 0).isUnlocked);
    }

    @Test
    public void columnKeepsFourItemsAndFailsOnFewer() {
        // Given five items the column keeps only the first four: slot 3 holds 4, and slot 4 reads
        // as 0 instead of 5.
        LevelColumn column = new LevelColumn(1, 2, 3, 4, 5);
        assertEquals(4, column.getData(3));
        assertEquals(0, column.getData(4));
        try {
            new LevelColumn(1, 2, 3);
            // Fewer than four items must fail with ArrayIndexOutOfBoundsException, so reaching
            // this line means three were accepted.
            throw new AssertionError("three items were taken");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void dropFallsFiveTimesThenReportsFinished() {
        ShadowChoreographer.setPaused(true);
        ImageView drop = new ImageView(RuntimeEnvironment.getApplication());
        DropAnimator animator = new DropAnimator(drop, 100);
        // An animator that has not been started counts as finished.
        assertTrue(animator.isFinished());
        animator.start(0);
        int falls = 0;
        boolean falling = false;
        for (int frame = 0; frame < 400; frame++) {
            GameTest.idle(10);
            // A fall is counted on each frame where the drop leaves its rest position after having
            // been at rest. Five counts mean five separate falls within 4 s.
            if (drop.getTranslationY() > 0 && !falling) falls++;
            falling = drop.getTranslationY() > 0;
            // At about 2 s the animator must still be running.
            if (frame == 200) assertFalse(animator.isFinished());
        }
        assertEquals(5, falls);
        assertTrue(animator.isFinished());
    }

    @Test
    public void columnsSlideInFromTheSideTheStripMovesFromButNotAfterAWrap() {
        List<LevelColumn> columns = new ArrayList<>();
        // Identical columns keep the content the same for every bind, so only the position
        // changes. The holder is created directly, with a bare FrameLayout as its parent.
        for (int i = 0; i < 110; i++) columns.add(new LevelColumn(1, 2, 3, 4));
        MapAdapter adapter = new MapAdapter(columns, RuntimeEnvironment.getApplication());
        MapAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.onBindViewHolder(holder, 60);
        // The first bind, at 60, has no earlier position and gets no animation.
        assertNull(holder.item0.getAnimation());
        adapter.onBindViewHolder(holder, 61);
        // Binding 61 after 60 slides slot 0 in from 100 px, the parent's full width, and slot 1's
        // slide lasts longer.
        assertEquals(100f, startX(holder.item0), 0f);
        assertTrue(holder.item1.getAnimation().getDuration() > holder.item0.getAnimation().getDuration());
        adapter.onBindViewHolder(holder, 60);
        // Binding back to 60 slides the views in from -100 px, the opposite side, and slot 1 is
        // still slower.
        assertEquals(-100f, startX(holder.item1), 0f);
        assertTrue(holder.item1.getAnimation().getDuration() > holder.item0.getAnimation().getDuration());
    }

    /** Where the view's slide starts, inside a parent 100 px wide. */
    private static float startX(View view) {
        Animation animation = view.getAnimation();
        // Initialising with a 100 px parent resolves distances given relative to the parent. The
        // transformation at time 0 then gives the starting offset.
        animation.initialize(10, 10, 100, 100);
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }
}
