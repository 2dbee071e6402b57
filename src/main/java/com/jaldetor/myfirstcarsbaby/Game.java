/*
 * Runs the game screen: it reads a LevelSetting from the launching Intent, fills a horizontally
 * scrolling list with randomly generated columns, loads a banner ad and starts two cloud
 * animations. The list holds 100 random columns followed by copies of the first 10, and a scroll
 * listener jumps between the originals and the copies so that scrolling wraps around. Each cloud
 * drifts back and forth without end. When a cloud is tapped while its seven drops are idle, it
 * plays a rain sound and starts each drop after a random delay. onDestroy removes the drift
 * listeners before cancelling the drifts, then releases the ad view.
 */
package com.jaldetor.myfirstcarsbaby;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Game extends ActionBarActivity {
    AdView mAdView;

    /**
     * Number of distinct random columns per level; the list holds LEVELLENGTH + OVERLAP = 110
     * columns in all.
     */
    public static final int LEVELLENGTH = 100;
    /**
     * Number of leading columns copied to the end of the list, and also the distance from the end
     * at which the scroll listener wraps.
     */
    public static final int OVERLAP = 10;

    private List<LevelColumn> mCompleteList;
    /**
     * Keeps each cloud's drift AnimatorSet so that onDestroy can stop these self-restarting loops.
     */
    private List<Animator> mCloudAnimators = new ArrayList<Animator>();

    /**
     * Together with mDifferentItemAmount, this sets the item range 1 to mOffset +
     * mDifferentItemAmount that randomItem draws from.
     */
    private int mOffset;
    private int mDifferentItemAmount;

    LevelSetting mLevelSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        Intent intent = getIntent();
        // The key "data1" matches the extra that MainActivity puts on the Intent.
        mLevelSetting = (LevelSetting) intent.getExtras().get("data1");

        // Both values must be read before readList, because generateItems draws items from their
        // range.
        mOffset = mLevelSetting.getOffset();
        mDifferentItemAmount = mLevelSetting.getDifferentItemAmount();

        readList();

        mAdView = (AdView) findViewById(R.id.adview);
        // Flags the request for child-directed treatment before it is built and loaded into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(adRequest);

        // The two clouds get different durations for each drift leg, 5000 and 6000 ms, so they
        // move out of step.
        animateCloud((FrameLayout) findViewById(R.id.cloud1), 5000);
        animateCloud((FrameLayout) findViewById(R.id.cloud2), 6000);

        hideStatusBar();
    }

    private void hideStatusBar() {
        // Below API 16 the window flag is used, because View.SYSTEM_UI_FLAG_FULLSCREEN exists only
        // from API 16 on.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Walks up from v and turns off child clipping on each ViewGroup it passes, so a drop moved
     * below its cloud is still drawn; it stops when the parent is null or is not a View.
     */
    public void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    private void animateCloud(FrameLayout cloud, int time) {
        //Move Cloud
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Drops fall a third of the screen height; for example, a screen 1920 px tall gives 640
        // px.
        final int delta = dm.heightPixels / 3;

        final DropAnimator
                drop1Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop1), delta),
                drop2Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop2), delta),
                drop3Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop3), delta),
                drop4Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop4), delta),
                drop5Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop5), delta),
                drop6Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop6), delta),
                drop7Ani = new DropAnimator((ImageView) cloud.findViewById(R.id.raindrop7), delta)
                ;
        // Only the ancestors of the first drop are changed here.
        disableClipOnParents(cloud.findViewById(R.id.raindrop1));

        cloud.findViewById(R.id.cloudimage).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored until every drop has finished its five falls; before
                        // any rain all drops report finished, so the first tap starts them.
                        if (drop1Ani.isFinished() && drop2Ani.isFinished() && drop3Ani.isFinished()
                                && drop4Ani.isFinished() && drop5Ani.isFinished() && drop6Ani.isFinished()
                                && drop7Ani.isFinished())
                            animateDrops(drop1Ani, drop2Ani, drop3Ani, drop4Ani, drop5Ani, drop6Ani, drop7Ani);
                    }
                }
        );


        // One leg moves the cloud to translationX 100 and the other returns it to 0, each over
        // time ms.
        ObjectAnimator
                translateXa = ObjectAnimator.ofFloat(cloud, "translationX", 100f),
                translateXb = ObjectAnimator.ofFloat(cloud, "translationX", 0f);

        translateXa.setDuration(time);
        translateXb.setDuration(time);

        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(translateXa, translateXb);

        set.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Restarting from onAnimationEnd makes the drift loop until onDestroy.
                        animation.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }
        );

        set.start();
        // Stored so that onDestroy can remove this set's listener and cancel it.
        mCloudAnimators.add(set);
    }

    private void animateDrops(DropAnimator... da) {
        SoundHelper.playSound(R.raw.rain, getApplicationContext());
        // Each drop gets its own delay of 0 to 399 ms, so the seven drops do not fall together.
        Random r = new Random();
        for (DropAnimator d : da)
            d.start(r.nextInt(400));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad view is paused and resumed along with the activity.
        mAdView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pause();
    }

    @Override
    protected void onDestroy() {
        // Listeners go first, as cancel() calls onAnimationEnd, which would restart the drift.
        for (Animator cloudAnimator : mCloudAnimators) {
            cloudAnimator.removeAllListeners();
            cloudAnimator.cancel();
        }
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed but triggers no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Recycler list, wraps around at both ends
    protected void readList() {
        // The layout's s_recycler view must be a MyRecyclerView, or this cast throws
        // ClassCastException.
        final MyRecyclerView recyclerView = (MyRecyclerView) findViewById(R.id.s_recycler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        final LinearLayoutManager lManager = new LinearLayoutManager(this);
        lManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(lManager);
        // Asks for a start in the middle of the 100 unique columns, so the player can scroll
        // either way before reaching a wrap point.
        recyclerView.scrollToPosition(50);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = lManager.getChildCount();
                int totalItemCount = lManager.getItemCount();
                int pastVisiblesItems = lManager.findFirstVisibleItemPosition();
                // Scrolling right: once the first visible position reaches totalItemCount -
                // OVERLAP, for example 110 - 10 = 100 (the copy of column 0), the list jumps to
                // the real column 0, which looks the same.
                if (dx > 0) {
                    if (pastVisiblesItems >= totalItemCount - OVERLAP) {
                        Log.d("pastVisiblesItems ", pastVisiblesItems + "");
                        Log.d("visibleItemCount ", visibleItemCount + "");
                        Log.d("totalItemCount ", totalItemCount + "");
                        recyclerView.scrollToPosition(0);
                    }
                } else if (dx < 0) {
                    // Scrolling left: at position 0, jump to totalItemCount - OVERLAP, e.g.
                    // 110 - 10 = 100, the copy of column 0.
                    if (pastVisiblesItems < 1) {
                        Log.d("pastVisiblesItems ", pastVisiblesItems + "");
                        Log.d("visibleItemCount ", visibleItemCount + "");
                        Log.d("totalItemCount ", totalItemCount + "");
                        int i = totalItemCount - OVERLAP;
                        Log.d("totalItemCount ", "will scroll to" + i);
                        recyclerView.scrollToPosition(i);
                    }
                }
            }
        });

        // The list must be filled before the adapter is created, because the adapter reads this
        // same list.
        mCompleteList = new ArrayList<LevelColumn>();
        generateItems();

        MapAdapter adapter = new MapAdapter(mCompleteList, getApplicationContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Draws values in 1 to mOffset + mDifferentItemAmount until one differs from exclude; for
     * example, offset 0 with 7 items gives 1 to 7. A range of zero or less makes nextInt throw
     * IllegalArgumentException.
     */
    private int randomItem(Random r, int exclude) {
        int returnInt = exclude;
        while (returnInt == exclude)
            returnInt = r.nextInt(mOffset + mDifferentItemAmount) + 1;
        return returnInt;
    }

    private void generateItems() {
        List<LevelColumn> overlapList = new ArrayList<LevelColumn>();
        Random r = new Random();
        for (int i = 0; i < LEVELLENGTH; i++) {
            int item0;
            int item1;
            int item2;
            int item3;
            // Each slot passes -1 as exclude, which lies outside the range, so every draw succeeds
            // on the first try and one column can hold the same item in several slots.
            item0 = item1 = item2 = item3 = -1;

            item0 = randomItem(r, item0);
            item1 = randomItem(r, item1);
            item2 = randomItem(r, item2);
            item3 = randomItem(r, item3);

            mCompleteList.add(new LevelColumn(item0, item1, item2, item3));

            // The first OVERLAP columns are copied as new objects with the same items and appended
            // after the loop, so positions 100 to 109 look like positions 0 to 9.
            if (i < OVERLAP) {
                overlapList.add(new LevelColumn(item0, item1, item2, item3));
            }
        }
        mCompleteList.addAll(overlapList);
    }


}
