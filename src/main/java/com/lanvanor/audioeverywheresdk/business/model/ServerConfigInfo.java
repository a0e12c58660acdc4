/*
 * Mutable holder for a version, a PA mode string, a serial number, a debug level and drive details
 * as a HardDrive. Each field is set and read on its own with no cross-checks.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class ServerConfigInfo {

    private String mVersion;
    private String mPaMode;
    private String mSerialNumber;
    /**
     * A primitive, so it reads 0 until setDebugLevel runs, unlike the string fields, which stay
     * null.
     */
    private int mDebugLevel;
    private HardDrive mHardDriveInfo;

    public String getPaMode() {
        return mPaMode;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public int getDebugLevel() {
        return mDebugLevel;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setPaMode(String paMode) {
        this.mPaMode = paMode;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public void setDebugLevel(int debugLevel) {
        this.mDebugLevel = debugLevel;
    }

    public HardDrive getHardDriveInfo() {
        return mHardDriveInfo;
    }

    /**
     * Stores the given reference, so later changes made through that HardDrive show up here.
     */
    public void setHardDriveInfo(HardDrive mHardDriveInfo) {
        this.mHardDriveInfo = mHardDriveInfo;
    }
}
