package org.lanvanor.streamcatcher.utils;

import android.graphics.Color;

public class ColorUtils {

    private static final String LOG_TAG = ColorUtils.class.getSimpleName();
    private static final String NUMBER_CHARACTER = "#";

    /**
     * Retrieves colour code from hex string
     *
     * @param defaultColor      Color returned when the hex string cannot be parsed
     * @param color             Hex color code
     * @return                  Color as int referenced to a color from the {@link Color}
     */
    public static int getColorFromHexString(final int defaultColor, final String color) {
        int retColor = defaultColor;

        try {
            // Trimming and adding a leading "#" when absent lets "ff0000" and " #ff0000 " both
            // parse the same way.
            String colorCode = color.trim().startsWith(NUMBER_CHARACTER) ? color.trim() : NUMBER_CHARACTER + color.trim();
            retColor = Color.parseColor(colorCode);
        } catch (Exception ex) { }

        return retColor;
    }
}
