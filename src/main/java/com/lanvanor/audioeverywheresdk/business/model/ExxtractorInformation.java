/*
 * Serializable holder for one version string, which reads "Unknown" until setVersion replaces it.
 */
package com.lanvanor.audioeverywheresdk.business.model;

import java.io.Serializable;

public class ExxtractorInformation implements Serializable {

    private String mVersion = "Unknown";

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }
}
