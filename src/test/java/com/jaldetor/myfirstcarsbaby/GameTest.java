/*
 * Each test starts from the same launch. The setup method resolves the package's launcher intent
 * and checks that it names MainActivity. It runs that activity, builds Game from the intent
 * MainActivity started, and lets 200 ms of frames pass before reading the strip. The fields carry
 * this shared state into every test. A create listener adds each MediaPlayer made during a test to
 * players, so a test counts sounds by the list's size. Time moves only through idle, so a test
 * makes a gesture, calls idle, and only then reads views.
 */
package com.jaldetor.myfirstcarsbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the game does, one test each, through MainActivity -> Game -> MapAdapter -> SoundHelper as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time and
     * players.get(0) is the first sound that test caused.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Kept after Game starts so a test can check that MainActivity finished.
     */
    private Activity main;
    /**
     * Lets a test drive Game through pause, resume, stop and destroy.
     */
    private ActivityController<Game> controller;
    private Game game;
    /**
     * Looked up only after the first 200 ms, so its positions come from a laid-out list.
     */
    private MyRecyclerView strip;
    private LinearLayoutManager layout;

    /** Moves the clock in 10 ms frames, so animations advance as on a screen. */
    static void idle(int millis) {
        // Rounds up to whole 10 ms steps: idle(1) runs one step and idle(15) runs two, so even the
        // shortest wait lets posted work and one frame run.
        for (int frame = 0; frame < millis; frame += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Before
    public void launch() {
        // The clouds drift forever: frames follow the clock only as the test moves it.
        ShadowChoreographer.setPaused(true);
        // Every player reports a 400 ms length and no preparation delay, so a started sound
        // completes well within the tap test's 1.5 s of frames and its completion listener runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Starting from the manifest's launcher entry checks that the package's launch intent
        // resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Game is built from the intent MainActivity started, so it receives whatever extras
        // MainActivity put there, such as data1.
        controller = Robolectric.buildActivity(Game.class, shadowOf(main).getNextStartedActivity()).setup();
        game = controller.get();
        // Twenty 10 ms frames let the strip lay out before positions and views are read.
        idle(200);
        strip = (MyRecyclerView) game.findViewById(R.id.s_recycler);
        layout = (LinearLayoutManager) strip.getLayoutManager();
    }

    @Test
    public void startOpensLevelOneAndFinishes() {
        assertEquals(Game.class.getName(), game.getIntent().getComponent().getClassName());
        // The test expects level 1 with 7 item types and offset 0 under the key data1.
        LevelSetting setting = (LevelSetting) game.getIntent().getExtras().get("data1");
        assertEquals(1, setting.getNr());
        assertEquals(7, setting.getDifferentItemAmount());
        assertEquals(0, setting.getOffset());
        // MainActivity must have finished itself after starting Game.
        assertTrue(main.isFinishing());
    }

    @Test
    public void stripHoldsHundredColumnsOfCarsOneToSevenAndRepeatsTheFirstTen() {
        List<LevelColumn> columns = ((MapAdapter) strip.getAdapter()).completeList;
        // The list has 110 columns. The check below requires the last ten to copy the first ten,
        // so column 100 equals column 0 and column 109 equals column 9.
        assertEquals(110, columns.size());
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < 110; i++)
            for (int slot = 0; slot < 4; slot++) {
                types.add(columns.get(i).getData(slot));
                if (i >= 100) assertEquals(columns.get(i - 100).getData(slot), columns.get(i).getData(slot));
            }
        // Across all four slots of every column the values must be exactly types 1 to 7, none
        // missing and none extra.
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7), types);

        int first = layout.findFirstVisibleItemPosition();
        // The strip is expected to open near its middle, with the first visible column between 48
        // and 50.
        assertTrue(first >= 48 && first <= 50);
        MapAdapter.ViewHolder column = (MapAdapter.ViewHolder) strip.findViewHolderForAdapterPosition(first);
        // Resource ids are compared, not images: slot 1 must show the car for its type and slot 0
        // the animal for its type.
        assertEquals(Converter.IntToImage(columns.get(first).getData(1)),
                shadowOf(column.car1.getDrawable()).getCreatedFromResId());
        assertEquals(Converter.IntToImageAnimal(columns.get(first).getData(0)),
                shadowOf(column.animal0.getDrawable()).getCreatedFromResId());
        // The animal starts fully transparent; a tap makes it visible, as the tap test shows.
        assertEquals(0f, column.animal0.getAlpha(), 0f);
        assertTrue(strip.findViewHolderForAdapterPosition(first + 1).itemView
                .findViewById(R.id.s_recycler_item_0).getAnimation() != null);
        // The game window must hide the status bar through the fullscreen system UI flag.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void scrollingOntoEitherEndJumpsAroundAndFlingsAreSlowed() {
        strip.scrollToPosition(105);
        idle(50);
        // A small rightward scroll while position 105 is shown must jump the strip so that column
        // 0 is first visible.
        strip.scrollBy(10, 0);
        idle(50);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        layout.scrollToPositionWithOffset(1, 0);
        idle(50);
        // Scrolling 30 px left from column 1 must jump the other way, leaving column 100 as the
        // last visible column.
        strip.scrollBy(-30, 0);
        idle(50);
        assertEquals(100, layout.findLastVisibleItemPosition());

        // A one-element array lets the anonymous listener hand the velocity back to the test.
        final int[] velocity = new int[1];
        strip.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                velocity[0] = velocityX;
                return true;
            }
        });
        strip.fling(5000, 0);
        // The listener returns true and so consumes the fling. Receiving 1500 for a requested 5000
        // shows the strip slows flings before passing them on.
        assertEquals(1500, velocity[0]);
    }

    @Test
    public void tappingACarHonksGrowsItAndShowsItsAnimal() {
        int position = layout.findFirstVisibleItemPosition();
        MapAdapter.ViewHolder column = (MapAdapter.ViewHolder) strip.findViewHolderForAdapterPosition(position);
        column.item1.performClick();
        idle(1);
        assertEquals(1, players.size());
        int type = ((MapAdapter) strip.getAdapter()).completeList.get(position).getData(1);
        // The single new player must play the sound MapAdapter picks for the type in that column's
        // slot 1, and it must be started after one frame.
        assertEquals(MapAdapter.intToAudioId(type, game), players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        float largest = 0, clearest = 0;
        // 150 frames of 10 ms cover 1.5 s and record the peak scale of the car and the peak alpha
        // of the animal.
        for (int frame = 0; frame < 150; frame++) {
            idle(10);
            largest = Math.max(largest, column.item1.getScaleX());
            clearest = Math.max(clearest, column.animal1.getAlpha());
        }
        // At its peak the car must have doubled in size and the animal must have become fully
        // opaque.
        assertEquals(2f, largest, 0.01f);
        assertEquals(1f, clearest, 0f);
        // By now the 400 ms sound has completed and been released, which is the END state. The car
        // and the animal are back at rest.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(1f, column.item1.getScaleY(), 0f);
        assertEquals(0f, column.animal1.getAlpha(), 0f);
    }

    @Test
    public void tappingACloudRainsOnceAndIgnoresTapsDuringTheShower() {
        View cloud = game.findViewById(R.id.cloud2);
        View drop = cloud.findViewById(R.id.raindrop7);
        // Clouds drift on their own, so the starting translation is kept to show that drift
        // continues during rain.
        float drift = cloud.getTranslationX();
        cloud.findViewById(R.id.cloudimage).performClick();
        idle(1);
        assertEquals(1, players.size());
        assertEquals(R.raw.rain, players.get(0).getSourceResId());
        idle(800);
        // After 800 ms the seventh raindrop of this cloud must have fallen below its rest
        // position.
        assertTrue(drop.getTranslationY() > 0);
        assertTrue(cloud.getTranslationX() > drift);

        cloud.findViewById(R.id.cloudimage).performClick();
        idle(5000);
        // A tap made during the shower, followed by 5 s more, must not start a second sound.
        assertEquals(1, players.size());
        cloud.findViewById(R.id.cloudimage).performClick();
        // Once the shower is over, a tap starts a new sound at once, without waiting for a frame.
        assertEquals(2, players.size());

        controller.pause().stop().destroy();
        float left = cloud.getTranslationX();
        idle(500);
        // After destroy the cloud must stop drifting: its translation is unchanged after 500 ms of
        // frames.
        assertEquals(left, cloud.getTranslationX(), 0f);
    }

    @Test
    public void adIsChildDirectedAndPausesAndResumesWithTheGame() {
        AdView ad = (AdView) game.findViewById(R.id.adview);
        // The request Game loaded must carry the child-directed tag, and the ad view must follow
        // the activity's pause and resume.
        assertTrue(ad.loadedRequest.childDirected);
        controller.pause();
        assertTrue(ad.paused);
        controller.resume();
        assertFalse(ad.paused);
    }

    @Test
    public void settingsItemOfTheActionBarIsConsumed() {
        Toolbar bar = (Toolbar) game.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals(1, bar.getMenu().size());
        // A true result from performIdentifierAction means the settings selection was handled.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.action_settings, 0));
    }
}
