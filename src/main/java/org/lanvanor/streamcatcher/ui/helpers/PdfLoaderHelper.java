package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import org.lanvanor.streamcatcher.helpers.DownloadManager;
import org.lanvanor.streamcatcher.ui.Constants;

/**
 * Opens a PDF document in the device's PDF viewer. A remote document is first downloaded by the
 * app's DownloadManager into the external files folder, while a local file (the demo documents)
 * opens directly. With no PDF viewer installed, the store opens on a search for one.
 */
public class PdfLoaderHelper {

    /**
     * Must be an activity: the download shows its progress and cancel dialogs with it.
     */
    private Context mContext;

    /**
     * Must be called before loadFile. The context is kept, so a new activity has to set itself
     * again.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public void loadFile(String url) {
        Uri documentUri = Uri.parse(url);
        // Demo documents come as file URLs and skip the download.
        if ("file".equals(documentUri.getScheme())) {
            openFile(new File(documentUri.getPath()));
        } else {
            new DownloadManager(mContext, this).execute(url);
        }
    }

    /**
     * Called when DownloadManager is done with the URL it was given. It saved the file in the
     * external files folder under the text after the URL's last '/'.
     */
    public void openFileFromManager(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        openFile(new File(mContext.getExternalFilesDir(null), fileName));
    }

    private void openFile(File document) {
        // The viewer gets read access through the app's file provider, since file URIs cannot be
        // handed to other apps.
        Uri documentUri = FileProvider.getUriForFile(mContext,
                mContext.getPackageName() + ".fileprovider", document);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(documentUri, Constants.INTENT_TYPE_PDF);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // resolveActivity is null when no app handles the PDF type. Calling startActivity then
        // would throw ActivityNotFoundException.
        if (viewIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(viewIntent);
        } else {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.PLAY_STORE_PDF_LINK)));
        }
    }
}
