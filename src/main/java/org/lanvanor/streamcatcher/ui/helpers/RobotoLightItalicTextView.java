/*
 * AutoResizeTextView variant whose three constructors each set the Roboto light italic typeface
 * from the app assets after the superclass constructor has finished.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class RobotoLightItalicTextView extends AutoResizeTextView {

    public RobotoLightItalicTextView(Context context) {
        super(context);
        setTypeFaceAndFitHelper();
    }

    public RobotoLightItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFaceAndFitHelper();
    }

    public RobotoLightItalicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeFaceAndFitHelper();
    }

    /**
     * Runs after super, so the asset font overrides any typeface applied from XML attributes or a
     * style.
     */
    private void setTypeFaceAndFitHelper() {
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-LightItalic.ttf");
        setTypeface(myTypeface);
    }
}
