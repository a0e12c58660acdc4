package org.lanvanor.streamcatcher.helpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.helpers.PdfLoaderHelper;

public class DownloadManager extends AsyncTask<String, Void, String> implements
        DialogInterface.OnDismissListener {
    private static final String LOG_TAG = "DownloadManager";

    private ProgressDialog mProgressDialog;

    private Context mContext;

    private final PdfLoaderHelper mLoaderHelper;

    /**
     * Set only in onPostExecute; it keeps the dismiss that closes a finished download from asking
     * about cancelling.
     */
    private Boolean mWasCompleted = false;


    public DownloadManager(Context context, PdfLoaderHelper loaderHelper) {
        mContext = context;
        mLoaderHelper = loaderHelper;
    }

    // Show Progress bar before downloading
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(mContext);

        // Any dismissal, including the back key since the dialog is cancelable, goes to onDismiss
        // and asks whether to stop.
        mProgressDialog.setOnDismissListener(DownloadManager.this);
        mProgressDialog.setMessage(mContext.getString(R.string.download_in_progress));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    // Download the file from the given url
    @Override
    protected String doInBackground(String... fileUrlList) {
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            // http access.
            URL url = new URL(fileUrlList[0]);
            URLConnection conexion = url.openConnection();
            conexion.connect();

            // Reads go through a 10240-byte buffer and are copied in 1024-byte chunks.
            input = new BufferedInputStream(url.openStream(), 10240);

            // Output stream to write the file in the app's external files folder
            String baseFolder = mContext.getExternalFilesDir(null).getAbsolutePath();
            // The file name is the text after the last '/' of the URL, e.g. ".../docs/guide.pdf"
            // gives "guide.pdf"; a URL ending in '/' gives an empty name.
            final File mFile = new File (baseFolder + "/" + getFileName(fileUrlList[0]));
            fos = new FileOutputStream(mFile);

            byte data[] = new byte[1024];
            int count;

            while ((count = input.read(data)) != -1) {

                //We know that cancel() will be called and avoid writing
                //bytes that will not be used.
                if (isCancelled()) {
                    mFile.delete();
                    break;
                }

                fos.write(data, 0, count);
            }

            // flushing output
            fos.flush();

            return fileUrlList[0];
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "The file url ("+fileUrlList[0]+") has a bad format", e);
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "File has not been found", e);
        } catch (IOException e) {
            Log.e(LOG_TAG, "I//O Error", e);
        } finally {
            // closing streams, also after an error
            try {
                if (fos != null) fos.close();
                if (input != null) input.close();
            } catch (IOException e) {}
        }

        // After an error no URL is returned, so onPostExecute opens no missing or partial file.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    //The process was completed. Close the progress dialog
        //and open the file in case it's set.
        mWasCompleted = true;
        // The flag is set before dismiss() so onDismiss skips the cancel warning.
        mProgressDialog.dismiss();

        if (result != null) {
            mLoaderHelper.openFileFromManager(result);
        }
    }

    private String getFileName(String url) {
        return url.substring(url.lastIndexOf('/')+1);
    }

    private void continueDownload()
    {
        // Saying no re-shows the progress dialog that the dismissal hid, while the download itself
        // keeps running; once it has completed there is no progress left to show.
        if (!mWasCompleted) {
            mProgressDialog.show();
        }
    }

    private void cancelDownload()
    {
        // cancel(true) also interrupts the worker; doInBackground notices it between chunks.
        this.cancel(true);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        //only show up a cancel warning if the download was not yet completed.
        if (!mWasCompleted)
        {
            AlertDialog.Builder finishCurrentMode = new AlertDialog.Builder(mContext);

            finishCurrentMode.setTitle(mContext.getString(R.string.warning_cancel_download_title));
            finishCurrentMode.setMessage(mContext.getString(R.string.warning_cancel_download));
            finishCurrentMode.setCancelable(false);

            finishCurrentMode.setNegativeButton(mContext.getString(R.string.warning_cancel_download_no),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                        continueDownload();
                                                        dialog.cancel();
                                                    }
                                                });

            finishCurrentMode.setPositiveButton(mContext.getString(R.string.warning_cancel_download_yes),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                        cancelDownload();
                                                        dialog.cancel();
                                                    }
                                                });

            AlertDialog errorAlert = finishCurrentMode.create();
            errorAlert.show();
        }
    }
}
