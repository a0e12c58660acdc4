package com.lanvanor.audioeverywheresdk.business.model;

/**
 * Registers this install with a box: sent once on every connection.
 */
public class Stat {

    /**
     * There is no getter, so only the Stat mix-in makes this field visible to Jackson.
     */
    private String mDeviceId;

    public Stat(String installId) {
        mDeviceId = installId;
    }
}
