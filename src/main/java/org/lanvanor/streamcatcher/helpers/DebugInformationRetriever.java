/*
 * Builds one formatted debug-report string from the app build, the OS and device, the network
 * state and the connection facade. On construction the instance asks the application's object
 * graph to inject its two fields, so that graph must exist before anything creates this class.
 * getDebugInformationForContext fills a localized format resource: the networking values come from
 * NetworkingHelper, the extractor values from the connection facade, and the ABI and device-name
 * text from the Build constants.
 */
package org.lanvanor.streamcatcher.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.BuildConfig;
import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.logic.networking.NetworkingHelper;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.helpers.SkinManager;

/**
 * Class that takes all that needs to be done in order to retrieve debug information
 */
public class DebugInformationRetriever
{
    @Inject
    ExxtractorConnectionFacade mConnectionFacade;

    @Inject
    NetworkingHelper mCurrentNetworkingHelper;

    public DebugInformationRetriever()
    {
        // If this call is skipped, both fields stay null and the report method throws a
        // NullPointerException.
        AudioEverywhereApplication.getObjectGraph().inject(this);
    }

    @SuppressLint("StringFormatMatches")
    public String getDebugInformationForContext(Context appContext, SkinManager skinForCurrentVenue)
    {
        // The thirteen arguments are positional, so their order must match the placeholders in
        // R.string.debugInformation. The final argument reuses the yes/no strings of the
        // cancel-download dialog.
        return String.format(
                appContext.getString(R.string.debugInformation),
                BuildConfig.VERSION_NAME,
                android.os.Build.VERSION.SDK_INT,
                getDeviceArchitecture(),
                getDeviceName(),
                getDeviceWirelessIpAddress(),
                retrieveWirelessSsid(appContext),
                getCurrentActiveNetwork(appContext),
                mConnectionFacade.getCurrentExxtractorVersion(appContext),
                skinForCurrentVenue.getExxtractorIdentifier(),
                android.os.Build.MANUFACTURER,
                android.os.Build.FINGERPRINT,
                getDeviceEthernetIpAddress(),
                mConnectionFacade.isScanOverEthernet() ? appContext.getString(R.string.warning_cancel_download_yes)  :
                        appContext.getString(R.string.warning_cancel_download_no));
    }

    private String getCurrentActiveNetwork(Context appContext)
    {
        return mCurrentNetworkingHelper.retrieveCurrentActiveNetwork(appContext);
    }

    private String retrieveWirelessSsid(Context appContext)
    {
        return mCurrentNetworkingHelper.retrieveWirelessSsid(appContext);
    }

    private String getDeviceEthernetIpAddress()
    {
        return mCurrentNetworkingHelper.retrieveIPAddressFromEthernet();
    }

    private String getDeviceWirelessIpAddress()
    {
        return mCurrentNetworkingHelper.retrieveIpAddressFromNetworkInterface();
    }

    private String getDeviceArchitecture()
    {
        final StringBuilder strBuilder = new StringBuilder(128);
        // Build.SUPPORTED_ABIS exists only from API 21 onward; older devices expose just the two
        // CPU_ABI fields.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            for (String abi : Build.SUPPORTED_ABIS)
            {
                // Every entry gets a trailing separator. For example, {arm64-v8a, armeabi-v7a}
                // gives "arm64-v8a - armeabi-v7a - ", and an empty array gives "".
                strBuilder.append(abi).append(" - ");
            }
        }
        else
        {
            strBuilder.append(Build.CPU_ABI).append(" - ").append(Build.CPU_ABI2);
        }

        return strBuilder.toString();
    }

    private String getDeviceName()
    {
        final StringBuilder strBuilder = new StringBuilder(128);
        // For example, manufacturer "Maker" and model "M1" give "Maker M1".
        return strBuilder.append(Build.MANUFACTURER)
                     .append(" ")
                     .append(Build.MODEL).toString();
    }
}
