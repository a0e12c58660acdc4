package com.lanvanor.audioeverywheresdk.helper.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;

public class UriHelpers {

    /**
     * getUriForResourceId
     * @param appContext the application context
     * @param resourceId  the ressource to be loaded
     * @return uri of the ressource
     * Load the uri of the ressource for the application
     */
    @NonNull
    public static String getUriForResourceId(Context appContext, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext.getPackageName() + "/" + resourceId;
    }

}
