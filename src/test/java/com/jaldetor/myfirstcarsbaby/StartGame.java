/*
 * Walks the launch path a device would take and prints each step instead of asserting anything. It
 * builds the launcher intent's activity, then builds the intent that activity starts. After 200 ms
 * of frames it writes the Game screen's level extra, strip columns, clouds, ad and action bar menu
 * to standard output. launchFrom turns an intent into a set-up activity by loading the class its
 * component names. describe and name turn resource ids into entry names for the printout.
 */
package com.jaldetor.myfirstcarsbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app the way Android's launcher would, with Robolectric as its host, and prints what
 * the Game screen shows. Run by name from the README; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        // Frames follow the clock, as the clouds drift forever.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();

        // Starting from the manifest's launcher entry, this also shows which class the launch
        // intent resolves to.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = launchFrom(launch);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println(launch.getComponent().getShortClassName() + " started "
                + next.getComponent().getShortClassName() + ", finishing: " + main.isFinishing());

        // Built from the intent MainActivity started, so Game gets the extras MainActivity
        // supplied.
        Game game = (Game) launchFrom(next);
        // Lets the strip lay out and the action bar take its menu.
        GameTest.idle(200);
        LevelSetting setting = (LevelSetting) next.getExtras().get("data1");
        System.out.println("data1: level " + setting.getNr() + ", " + setting.getDifferentItemAmount()
                + " different items, offset " + setting.getOffset() + ", unlocked " + setting.isUnlocked);

        MyRecyclerView strip = (MyRecyclerView) game.findViewById(R.id.s_recycler);
        System.out.println("s_recycler: " + strip.getAdapter().getItemCount() + " columns");
        // Only the columns currently attached as children are printed, not all of the adapter's
        // columns.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View column = strip.getChildAt(i);
            MapAdapter.ViewHolder holder = (MapAdapter.ViewHolder) strip.getChildViewHolder(column);
            System.out.println("  column " + holder.getAdapterPosition() + ": slot 0 " + describe(holder.car0)
                    + " / " + describe(holder.animal0) + ", slot 1 " + describe(holder.car1)
                    + " / " + describe(holder.animal1));
        }
        for (int cloudId : new int[] {R.id.cloud1, R.id.cloud2}) {
            View cloud = game.findViewById(cloudId);
            // Each cloud's image view id is printed by entry name, followed by the cloud's x
            // position.
            System.out.println(name(cloudId) + ": " + name(cloud.findViewById(R.id.cloudimage).getId())
                    + " and raindrops 1-7, at x " + cloud.getX());
        }
        AdView ad = (AdView) game.findViewById(R.id.adview);
        System.out.println("adview: request child-directed " + ad.loadedRequest.childDirected + ", paused " + ad.paused);
        Menu menu = ((Toolbar) game.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        // Each menu item is printed by its id's entry name and its title.
        for (int i = 0; i < menu.size(); i++)
            System.out.println("action bar menu: " + name(menu.getItem(i).getItemId())
                    + " \"" + menu.getItem(i).getTitle() + "\"");
    }

    private static Activity launchFrom(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through creation to resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String describe(ImageView image) {
        int resId = shadowOf(image.getDrawable()).getCreatedFromResId();
        // An alpha of exactly 0 marks the view as hidden; animals start that way until tapped.
        return name(resId) + (image.getAlpha() == 0 ? " (hidden)" : "");
    }

    private static String name(int resId) {
        // getResourceEntryName gives the bare entry name, such as car_01, and throws
        // Resources.NotFoundException for an id with no resource.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resId);
    }
}
