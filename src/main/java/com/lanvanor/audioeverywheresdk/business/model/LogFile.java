/*
 * Holds one log file URL as a string, null until setURL is called, with no format check.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class LogFile {

    private String mURL;

    /**
     * Getters
     */
    public String getURL() {
        return mURL;
    }

    /**
     * Setter
     */
    public void setURL(String logFileURL) {
        this.mURL = logFileURL;
    }



}
