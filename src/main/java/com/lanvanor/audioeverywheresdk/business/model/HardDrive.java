/*
 * Holds the total, free and used space of a drive as three strings, each starting empty and each
 * set and read on its own with no check that they agree.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class HardDrive {

    private String mTotal = "";
    private String mFree = "";
    private String mUsed = "";

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String total) {
        mTotal = total;
    }

    public String getFree() {
        return mFree;
    }

    public void setFree(String free) {
        mFree = free;
    }

    public String getUsed() {
        return mUsed;
    }

    public void setUsed(String used) {
        mUsed = used;
    }
}
