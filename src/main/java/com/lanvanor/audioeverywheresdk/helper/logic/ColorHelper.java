/*
 * Static helpers for colour strings in #RRGGBB form. They normalise input, produce white or a
 * random bright colour, and check a string against a hex pattern.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import android.graphics.Color;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ColorHelper {

    private static final String LOG_TAG = ColorHelper.class.getSimpleName();

    /**
     * Matches # plus exactly six or three hex digits, e.g. #1A2B3C or #FFF; eight-digit alpha
     * forms fail.
     */
    private static final String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";

    public static String formatColorString(String mColor) {
        String color;
        // Null or empty input gives white. Other input only gains a leading # and is not
        // validated, so FFFF becomes #FFFF, which isColorValid rejects.
        if((mColor == null) || (mColor.isEmpty())){
            color = getWhiteColorAsString();
        }else
        {
            if(mColor.charAt(0) != '#'){
                color = "#" + mColor;
            }else{
                color = mColor;
            }
        }

        return color;
    }

    public static String getWhiteColorAsString() {
        // Masking drops the alpha byte, so Color.WHITE gives #FFFFFF.
        return String.format("#%06X", (0xFFFFFF & Color.WHITE));
    }

    public static String getRandomColor(){
        Random rnd = new Random();
        // Saturation and value are 0.5 plus nextInt(128)/255, i.e. 0.5 to about 0.998, so results
        // are never dull or dark.
        float h = rnd.nextInt(360);
        // Saturation in the upper half of the range
        float s = rnd.nextInt(128) / 255.f + .5f;
        // Value in the upper half of the range
        float v = rnd.nextInt(128) / 255.f + .5f;

        int color = Color.HSVToColor(new float[]{h, s, v});
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public static boolean isColorValid(String mBackgroundColor) {
        boolean isColorValid = false;
        Pattern tester = Pattern.compile(HEX_PATTERN);
        Matcher matcher = tester.matcher(mBackgroundColor);
        if (matcher.matches()) {
            isColorValid = true;
        }
        return isColorValid;
    }
}
