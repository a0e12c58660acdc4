/*
 * Declares the calls a screen host offers to style, show, hide and title its action bar.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.support.annotation.ColorInt;

public interface UISkinner {

    void configureActionBarWithSkin( int drawableId, @ColorInt int action_bar_bg_color);

    void showActionBar();

    void hideActionBar();

    void setActionBarTitle(String title);

    void showStandardBarWithSkin();
}
