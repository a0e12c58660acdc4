/*
 * Finds the local IPv4 address to use for Wi-Fi or the eth0 interface and keeps it in the shared
 * static ipAddress. refreshIpAddress updates it for a given network, and getIpforScanning chooses
 * between ethernet and Wi-Fi for discovery. isConnected records ethernet state in
 * sEthernetIsConnected, which getIpforScanning then reads, so the call order matters. Each
 * retrieve method overwrites ipAddress rather than returning a value.
 */
package com.lanvanor.audioeverywheresdk.helper.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkHelper {

    public static final String ETHERNET_INTERFACE_NAME = "eth0";
    private static final String LOG_TAG = "NetworkHelper";

    /**
     * Last address found: empty when none is known, null after the interface listing fails.
     */
    public static String ipAddress = "";
    /**
     * Written by isConnected and refreshIpAddress, read only by getIpforScanning.
     */
    private static boolean sEthernetIsConnected;


    /**
     * Returns the address now stored in ipAddress after updating it for the network's type.
     */
    public static String refreshIpAddress(Context toUse, NetworkInfo affectedNetwork) {
        String result;
        switch(affectedNetwork.getType()){
            case ConnectivityManager.TYPE_WIFI:
                NetworkHelper.retrieveWifiIpAddress(toUse);
                result = NetworkHelper.ipAddress;
                break;

            case ConnectivityManager.TYPE_ETHERNET:
                sEthernetIsConnected = true;
                // Cleared first, so an ethernet without an address falls back to Wi-Fi.
                NetworkHelper.ipAddress = "";
                NetworkHelper.retrieveEthernetIpAddress();
                if(NetworkHelper.ipAddress == null || NetworkHelper.ipAddress.isEmpty())
                {
                    NetworkHelper.retrieveWifiIpAddress(toUse);
                }
                result = NetworkHelper.ipAddress;

                break;

            // Any other network type clears the stored address.
            default:
                NetworkHelper.ipAddress = "";
                result = "";

        }
        return result;
    }


    private static void retrieveWifiIpAddress(Context toUse) {
        WifiManager wifiManager = (WifiManager) toUse.getSystemService(Context.WIFI_SERVICE);
        // Retrieves wifi ipaddress
        int ipAddressInt = wifiManager.getConnectionInfo().getIpAddress();
        NetworkHelper.ipAddress = String.format("%d.%d.%d.%d",
                (ipAddressInt & 0xff),
                (ipAddressInt >> 8 & 0xff),
                (ipAddressInt >> 16 & 0xff),
                (ipAddressInt >> 24 & 0xff));
    }

    /**
     * Stores the first non-loopback IPv4 address on eth0. If there is none, ipAddress is left
     * unchanged, which is why refreshIpAddress clears it first.
     */
    private static void retrieveEthernetIpAddress() {

        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if(intf.getDisplayName ().equals (ETHERNET_INTERFACE_NAME))
                {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if(inetAddress instanceof Inet4Address)
                            {
                                NetworkHelper.ipAddress = inetAddress.getHostAddress();
                                return;
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(LOG_TAG, "Error retrieving interfaces", ex);
            NetworkHelper.ipAddress = null;
        }
    }

    /**
     * Ethernet counts only when verifyOverEthernetPort is true; for example, a connected ethernet
     * checked with false leaves sEthernetIsConnected false.
     */
    public static boolean isConnected(Context toUse, boolean verifyOverEthernetPort) {
        boolean result = false;
        NetworkInfo wifi, ethernet;
        boolean isWifiConnected, isEthernetConnected;
        ConnectivityManager connManager = (ConnectivityManager) toUse.getSystemService(Context.CONNECTIVITY_SERVICE);

        wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        ethernet = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        isWifiConnected = (wifi != null && wifi.isConnected());
        isEthernetConnected = (ethernet != null && ethernet.isConnected() && verifyOverEthernetPort);

        sEthernetIsConnected = isEthernetConnected;

        result = (isWifiConnected || isEthernetConnected);

        return result;
    }

    public static String getIpforScanning (Context toUse,boolean shouldProvideEthernetIfAvailable){

        String result;

        // Called only to refresh sEthernetIsConnected; its return value is not used.
        isConnected(toUse,shouldProvideEthernetIfAvailable);

        // Ethernet is chosen only when it was requested and is connected; if eth0 has no IPv4
        // address, the previous ipAddress is returned.
        if(sEthernetIsConnected && shouldProvideEthernetIfAvailable)
        {
            retrieveEthernetIpAddress();
            Log.i (LOG_TAG, "Ethernet connected, ethernet IP is " + ipAddress);
        }
        else
        {
            retrieveWifiIpAddress(toUse);
            Log.i (LOG_TAG, "Wifi connected, Wifi IP is " + ipAddress);
        }

        result = ipAddress;
        return result;

    }
}
