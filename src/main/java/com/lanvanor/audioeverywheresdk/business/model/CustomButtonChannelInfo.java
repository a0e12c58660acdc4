package com.lanvanor.audioeverywheresdk.business.model;

import java.util.List;

/**
 * Legacy (v1) wrapper around the custom buttons a box offers.
 */
public class CustomButtonChannelInfo {

    /**
     * No setter exists; Jackson fills this from the "buttons" key, and it stays null when the key
     * is absent.
     */
    private List<CustomButton> mCustomButtonList;

    public List<CustomButton> getCustomButtonList() {
        return mCustomButtonList;
    }
}
