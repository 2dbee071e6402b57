/*
 * Binds the generated LevelColumn list to the horizontal level list and handles taps on its cars.
 * Each column view has three slot frames, each with a car image and an animal image. Binding fills
 * two slots from the column's item types through Converter and intToDrawable, slides them in
 * according to the scroll direction, and sets their click listeners. A tap plays the item's car
 * sound and runs a grow-and-shrink animation on the slot while its animal fades in and out.
 * mLastPosition carries the previous bound position from one bind to the next so that the slide
 * direction can be chosen.
 */
package com.jaldetor.myfirstcarsbaby;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {
    Context context;

    public MapAdapter(List<LevelColumn> listIn, Context context) {
                this.context=context;
        // The list is kept by reference, so it is the same list that Game filled.
        completeList = listIn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.level_column, parent, false);
        ViewHolder vh = new ViewHolder(itemLayoutView, viewType);
        return vh;
    }

    /**
     * Position of the previous bind, or -1 before any; setAnimation compares against it, so it
     * must be updated only after both slots are animated.
     */
    private int mLastPosition = -1;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Binds slots 0 and 1 only. item0 gets the short slide and item1 the long one.
        setPlayerFields(completeList.get(position), viewHolder, position);
        setAnimation(viewHolder.item0,position,false);
        setAnimation(viewHolder.item1,position,true);
        mLastPosition = position;

    }

    private void setAnimation(View viewToAnimate, int position,boolean longAnimation) {
        // Animates only when the jump from the last bound position is at most 50, so a wrap jump
        // such as 100 to 0 (a difference of 100) shows no slide; a lower position uses the
        // slide_in_left animations, otherwise slide_in_right is used.
        if(Math.abs(position - mLastPosition)<=50) {
            if (position < mLastPosition) {
                Animation animation;
                if(longAnimation){
                    animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left_long);
                }else {
                    animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
                }
                viewToAnimate.startAnimation(animation);
            } else {
                Animation animation;
                if(longAnimation){
                    animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right_long);
                }else {
                    animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                }
                viewToAnimate.startAnimation(animation);
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // LevelColumn does not override hashCode, so ids follow object identity, not the items in
        // a column.
        return completeList.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return completeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout item1;
        public FrameLayout item2;
        public FrameLayout item0;
        public ImageView car0;
        public ImageView car1;
        public ImageView car2;
        public ImageView animal0;
        public ImageView animal1;
        public ImageView animal2;

        public ViewHolder(View itemLayoutView, int type) {
            super(itemLayoutView);
            // Each slot frame is searched separately, so the shared carbody and animal ids resolve
            // to that slot's own images.
            item1 = (FrameLayout) itemLayoutView.findViewById(R.id.s_recycler_item_1);
            item2 = (FrameLayout) itemLayoutView.findViewById(R.id.s_recycler_item_2);
            item0 = (FrameLayout) itemLayoutView.findViewById(R.id.s_recycler_item_0);

            car0 = (ImageView) item0.findViewById(R.id.carbody);
            car1 = (ImageView) item1.findViewById(R.id.carbody);
            car2 = (ImageView) item2.findViewById(R.id.carbody);

            animal0 = (ImageView) item0.findViewById(R.id.animal);
            animal1 = (ImageView) item1.findViewById(R.id.animal);
            animal2 = (ImageView) item2.findViewById(R.id.animal);



        }
    }

    public static Drawable intToDrawable(int nr, Context con) {
        // Type 0 maps to resource 0 in Converter and to null here, which clears the ImageView.
        if (nr == 0) return null;
        Resources res = con.getResources();
        return res.getDrawable(nr);
    }

    List<LevelColumn> completeList;

/**
 * Duration in ms of each half of the tap animation: 700 ms growing, then 700 ms shrinking.
 */
private final int ITEMANIMSPEED=700;
    /**
     * Types 1 to 7 have their own car sound; any other value, including 0, falls back to
     * carsound1.
     */
    public static int intToAudioId(int type,Context context) {
        int resID;
          switch(type){
              case 1: resID = R.raw.car_1;break;
              case 2: resID = R.raw.car_2;break;
              case 3: resID = R.raw.car_3;break;
              case 4: resID = R.raw.car_4;break;
              case 5: resID = R.raw.car_5;break;
              case 6: resID = R.raw.car_6;break;
              case 7: resID = R.raw.car_7;break;
              default: resID = R.raw.carsound1;
          }
          return resID;
    }

    private void itemFound(LevelColumn column, int i,FrameLayout carAndDriver,ImageView animalImage) {

        // The sound depends on the item type stored in slot i of the tapped column.
        SoundHelper.playSound(intToAudioId(column.getData(i),context),context);

        ObjectAnimator
                scaleUp = ObjectAnimator.ofPropertyValuesHolder(carAndDriver,
                PropertyValuesHolder.ofFloat("scaleX", 2f),
                PropertyValuesHolder.ofFloat("scaleY", 2f))
                ,
                scaleDown= ObjectAnimator.ofPropertyValuesHolder(carAndDriver,
                        PropertyValuesHolder.ofFloat("scaleX", 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f));
                        scaleUp.setDuration(ITEMANIMSPEED);

                        scaleDown.setDuration(ITEMANIMSPEED);

        ObjectAnimator
                fadeAlpha = ObjectAnimator.ofFloat(animalImage, "alpha", 0f, 1f);
        ObjectAnimator
                fadeAlphaOut = ObjectAnimator.ofFloat(animalImage,"alpha",  1f, 0f);
        // The slot scales to 2x while its animal fades in over the default 300 ms; when the 700 ms
        // scale-up ends, the slot shrinks back to 1x while the animal fades out, about 1400 ms in
        // all, and the animal scales along with its frame.
        final AnimatorSet set = new AnimatorSet();
        set.play(scaleDown).with(fadeAlphaOut);
        set.play(scaleUp).with(fadeAlpha);
        set.play(scaleDown).after(scaleUp);
        set.start();
    }

    private void setPlayerFields(final LevelColumn column, final ViewHolder vH, int position) {
                        vH.car0.setImageDrawable(intToDrawable(Converter.IntToImage(column.getData(0)), context));
                        vH.car1.setImageDrawable(intToDrawable(Converter.IntToImage(column.getData(1)), context));

                        // The animal images come from the same item types through
                        // IntToImageAnimal, so type 0 leaves both car and animal empty.
                        vH.animal0.setImageDrawable(intToDrawable(Converter.IntToImageAnimal(column.getData(0)), context));
                        vH.animal1.setImageDrawable(intToDrawable(Converter.IntToImageAnimal(column.getData(1)), context));


                        // Listeners are replaced on every bind because holders are recycled; each
                        // captures the current column, so a tap uses the item shown now.
                        vH.item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemFound(column, 1,vH.item1,vH.animal1);
                            }
                        });

                        vH.item0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemFound(column, 0,vH.item0,vH.animal0);
                            }
                        });

    }



}
