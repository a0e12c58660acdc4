package com.lanvanor.audioeverywheresdk.business.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import com.lanvanor.audioeverywheresdk.helper.logic.DateHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes one document backed by a raw resource that has been copied into the app cache dir.
 */
public class DocumentData {

    private static final String LOG_TAG = "Document Data"; //$NON-NLS-1$

    private String mDocumentName;
    private String mDocumentUrl;
    private String mDocumentId;
    private String mDocumentExpirationDate;

    @Override
    public String toString() {
        return "DocumentData{" +
                "mDocumentName='" + mDocumentName + '\'' +
                ", mDocumentUrl='" + mDocumentUrl + '\'' +
                ", mDocumentId='" + mDocumentId + '\'' +
                ", mDocumentExpirationDate='" + mDocumentExpirationDate + '\'' +
                '}';
    }

    public String getDocumentUrl() {
        return mDocumentUrl;
    }

    public String getDocumentName() {
        return mDocumentName;
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public String getDocumentExpirationDate() {
        return mDocumentExpirationDate;
    }

    /**
     * This method obtains the document data
     *
     * @param resourceId the resource that help us to load some data
     * @param appContext the context to work with
     *
     * @return the list of documents obtained or null if there is no data to handle
     */
    public static List<DocumentData> getDocumentsForCategoryResourceId(int resourceId, Context appContext) {
        // The outer typed array holds ids of inner arrays. Each inner array keeps the raw file
        // resource at index 0 and the title at index 1.
        TypedArray documents = appContext.getResources().obtainTypedArray(resourceId);
        List<DocumentData> result = new ArrayList<>();
        for(int i = 0; i < documents.length(); i++){
            TypedArray document = appContext.getResources().obtainTypedArray(documents.getResourceId(i, 0));
            // Entries whose inner array length is anything other than 2 are skipped without an
            // error.
            if (document.length() == 2) {
                String url = getUrlFromResourceIdOnCacheDir(document.getResourceId(0, 0), appContext);
                if (url == null) {
                    document.recycle();
                    continue;
                } else {
                    String title = document.getString(1);
                    DocumentData currentDocument = new DocumentData();
                    currentDocument.mDocumentName = title;
                    // The id is the entry's position in the outer array, so reordering the
                    // resource array changes document ids.
                    currentDocument.mDocumentId = String.valueOf(i);
                    // Every load sets the expiration a week ahead of the current day, not a value
                    // stored with the document.
                    currentDocument.mDocumentExpirationDate = String.valueOf(DateHelper.getAWeekFromToday());
                    currentDocument.mDocumentUrl = url;
                    result.add(currentDocument);
                }
            }
            document.recycle();
        }
        documents.recycle();
        // An empty result is returned as null, so callers must check for null rather than for an
        // empty list.
        if (result.size() <=0) {
            result = null;
        }

        return result;
    }

    /**
     * This method gets the resource id for a raw file of the project and puts it inside the cache dir
     * an returns the url for that file
     * </p>
     * This is to make a copy from the resource file and put it on the cache so it can be access for
     * other resources
     *
     * @param resourceId the resource id received
     * @param appContext the context of the app
     *
     * @return the local url of the file
     */
    public static String getUrlFromResourceIdOnCacheDir(int resourceId, Context appContext) {
        String localUrl = null;
        FileOutputStream fileWriter = null;
        InputStream resource = null;
        File fileOut = null;
        try {
            byte[] buffer = new byte[1024];

            // The cache file name comes only from the resource id; for example, id 42 maps to
            // "file_42.pdf" in the cache dir.
            fileOut = new File(appContext.getCacheDir().getPath() + "/file_" +  //$NON-NLS-1$
                    resourceId + ".pdf"); //$NON-NLS-1$

            // An existing cache file is reused as is, so its contents are not refreshed from the
            // raw resource.
            if (!fileOut.exists()) {
                fileWriter = new FileOutputStream(fileOut);
                resource = appContext.getResources().openRawResource(resourceId);

                int bytesRead;
                while ((bytesRead = resource.read(buffer)) != -1) {
                    fileWriter.write(buffer, 0, bytesRead);
                }
            }

            // The file: URL is returned both for a fresh copy and for a file that already existed.
            localUrl = fileOut.toURI().toURL().toString();

        } catch (FileNotFoundException e) {
            Log.i(LOG_TAG, "File could not not be found when writing the cache", e); //$NON-NLS-1$
        } catch (IOException e) {
            Log.i(LOG_TAG, "File can not be created on the cache directory", e); //$NON-NLS-1$
            // A copy cut short is removed, so a later call copies the resource again.
            if (fileWriter != null) {
                fileOut.delete();
            }
        } finally {
            try {
                if(fileWriter != null) {
                    // The writer is flushed and closed before the resource, and close errors are
                    // only logged.
                    fileWriter.flush();
                    fileWriter.close();
                }
                if (resource != null) {
                    resource.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "The stream could not be closed", e); //$NON-NLS-1$
            }
        }
        return localUrl;
    }
}
