/*
 * Holds a primary and a secondary color string and an info-button flag. The setters store values
 * unchanged, while both color getters pass the stored string through
 * ColorHelper.formatColorString, so a getter can return something other than what was set.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import com.lanvanor.audioeverywheresdk.helper.logic.ColorHelper;

public class Skin {

    private String mPrimaryColor;
    private String secondaryColor;
    private Boolean isInfoButtonEnabled;

    @Override
    public String toString() {
        return "Skin{" +
                "mPrimaryColor='" + mPrimaryColor + '\'' +
                ", secondaryColor='" + secondaryColor + '\'' +
                ", isInfoButtonEnabled=" + isInfoButtonEnabled +
                '}';
    }

    public String getPrimaryColor() {
        return ColorHelper.formatColorString(mPrimaryColor);
    }

    public String getSecondaryColor() {
        return ColorHelper.formatColorString(secondaryColor);
    }

    /**
     * A boxed Boolean, so this is null until set, and unboxing it to boolean then throws
     * NullPointerException.
     */
    public Boolean getIsInfoButtonEnabled() {
        return isInfoButtonEnabled;
    }

    public void setPrimaryColor(String primaryColor) {
        this.mPrimaryColor = primaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setIsInfoButtonEnabled(Boolean isInfoButtonEnabled) {
        this.isInfoButtonEnabled = isInfoButtonEnabled;
    }

    /**
     * For testing purposes, this method return a sample skin
     *
     * @return the sample skin
     */
    public static Skin getDemoSkin() {
        // Writes the fields directly instead of going through the setters, giving empty colors and
        // the info button on.
        Skin demoSkin = new Skin();
        demoSkin.mPrimaryColor = ""; //$NON-NLS-1$
        demoSkin.secondaryColor = ""; //$NON-NLS-1$
        demoSkin.isInfoButtonEnabled = true;

        return demoSkin;
    }
}
