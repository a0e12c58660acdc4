/*
 * Immutable record of a device's manufacturer, build fingerprint and ID, all fixed in the
 * constructor. The getters, whose names keep the m prefix, return the stored values unchanged.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class DeviceInformation {
    private final String mManufacturer;
    private final String mBuildFingerprint;
    private final String mDeviceId;

    public DeviceInformation( String manufacturer, String buildFingerPrint, String deviceId ) {
        mManufacturer = manufacturer;
        mBuildFingerprint = buildFingerPrint;
        mDeviceId = deviceId;
    }

    public String getmManufacturer() {
        return mManufacturer;
    }

    public String getmBuildFingerprint() {
        return mBuildFingerprint;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }
}
