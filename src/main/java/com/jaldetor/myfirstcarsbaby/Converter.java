/*
 * Maps an integer item type to a drawable resource id, with one method for the plain car image and
 * one for the animal variant; both map 0 to 0 and fall back to car_04 for any value outside 0 to
 * 7.
 */
package com.jaldetor.myfirstcarsbaby;

public class Converter {
    public static int IntToImageAnimal(int type){
        // Type 0 gives resource 0, which MapAdapter.intToDrawable turns into a null drawable, so
        // the slot shows nothing.
        if(type == 0) return 0;
        // Any type outside 1 to 7, for example 8 or -1, gets the plain car_04 image rather than an
        // animal image.
        return
                type == 1 ? R.drawable.car_01_animal
        : type == 2  ? R.drawable.car_02_animal
        : type == 3  ? R.drawable.car_03_animal
        : type == 4  ? R.drawable.car_04_animal
        : type == 5  ? R.drawable.car_05_animal
        : type == 6  ? R.drawable.car_06_animal
        : type == 7  ? R.drawable.car_07_animal
        : R.drawable.car_04;
    }

    public static int IntToImage(int nr) {
        // Starting at the fallback means values outside 0 to 7 keep car_04, and each value matches
        // at most one of the following checks.
        int resPic = R.drawable.car_04;
        if (nr == 0) resPic = 0;
        if (nr == 1) resPic = R.drawable.car_01;
        if (nr == 2) resPic = R.drawable.car_02;
        if (nr == 3) resPic = R.drawable.car_03;
        if (nr == 4) resPic = R.drawable.car_04;
        if (nr == 5) resPic = R.drawable.car_05;
        if (nr == 6) resPic = R.drawable.car_06;
        if (nr == 7) resPic = R.drawable.car_07;


        return resPic;
    }
}
