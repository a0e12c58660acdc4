package org.lanvanor.streamcatcher.helpers.logic.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Enumeration;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;

/**
 * Helper class used to retrieve interesting information out of the networking stack like the IP
 * address and the SSID.
 *
 */
public class NetworkingHelper {
	/**
	 * WIFI_INTERFACE and ETHERNET_INTERFACE are the only values getIpAddressFromInterface accepts;
	 * anything else yields the unavailable string.
	 */
	public static final int WIFI_INTERFACE = 0;
	
	public static final int ETHERNET_INTERFACE = 1;
	
	private static final String LOG_TAG = "NetworkingHelper";
	
	public static final String ETHERNET_INTERFACE_NAME = "eth0";

	private final String TO_PING = "http://www.google.com/";
	
	/**
	 * Only the connect timeout is set, so reading the response is not bounded by this value.
	 */
	public static final int TIMEOUT = 1000;
	
	/**
	 * Tries to connect to a remote server on the internet and returns true if it answers
	 * with HTTP 200.
	 * 
	 * @return If the target server responds we consider that we have internet access, otherwise
	 * no. Notice that the connection has a timeout of {@link NetworkingHelper#TIMEOUT}. 
	 */
	public boolean hasInternetAccess() {
		// Stays false on every failure path, and for any status other than 200.
		boolean hasInternet = false;
		
		try {
			final URL url = new URL(TO_PING);
			
	        final HttpURLConnection urlc =
	                    (HttpURLConnection) url.openConnection();
	            urlc.setConnectTimeout(TIMEOUT);
	            urlc.connect();
	            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                Log.i(LOG_TAG, "Success !");
	                hasInternet = true;
	            }
	            urlc.disconnect();
		} catch (MalformedURLException e1) {
			Log.e(LOG_TAG, "Malformed URL", e1);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Input output exception", e);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Input output exception", e);
		}

		return hasInternet;
	}

	
	/**
	 * Calls a method to retrieve the IP address based on the Wifi interface. 
	 * 
	 * @return Returns the IP address of the device in human readable format. If no base station
	 * is present this returns a notice informing of that status.
	 */
	public String retrieveIpAddressFromNetworkInterface() {
		return getIpAddressFromInterface(WIFI_INTERFACE);
	}

	/**
	 * @see {@link NetworkingHelper#retrieveIpAddressFromNetworkInterface()}, the only difference
	 * is that the interface to query is the Ethernet interface. 
	 */
	public String retrieveIPAddressFromEthernet() {
		return getIpAddressFromInterface(ETHERNET_INTERFACE);
	}

	/**
	 * Method that delegates which interface needs to be called and if not correct, logs an
	 * error and returns the "unavailable" string. 
	 */
	@SuppressWarnings("deprecation")
	private String getIpAddressFromInterface(final int interfaceType) {
		String rawIpString;
		final Context context = AudioEverywhereApplication.getContext();
		final ConnectivityManager connManager =
				(ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		switch (interfaceType) {
		case WIFI_INTERFACE: 
				rawIpString = getIpAddressFromWifiInterfaceWithContextAndManager(context,
						connManager);
			break;
		case ETHERNET_INTERFACE:
				rawIpString = getIpAddressFromEthernetInterface(context);
			break;
		default:
			Log.e(LOG_TAG, "IP address could not be retrieved, invalid network");
			rawIpString = context.getResources()
					.getString(R.string.unavailable);
		}

		return rawIpString;
	}

	/**
	 * Retrieves the IPv4 address associated with the Ethernet interface.
	 * 
	 * @return The IP address in a formatted string. 
	 */
	private String getIpAddressFromEthernetInterface(final Context context) {
		String rawIpString;
		// Starts as the unavailable string, which is returned when no eth0 interface or no IPv4
		// address is found.
		rawIpString = context.getResources()
				.getString(R.string.unavailable);

		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface intf : Collections.list(en)) {
				// Interfaces are matched by display name, so only an interface shown as exactly
				// "eth0" counts.
				if (intf.getDisplayName().equals(ETHERNET_INTERFACE_NAME)) {
					
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							// No break: with several non-loopback IPv4 addresses, the last one
							// enumerated wins.
							rawIpString =  inetAddress.getHostAddress();
						}
					}
				}
			}

		} catch (SocketException ex) {
			Log.e(LOG_TAG, "Error retrieving interfaces", ex);
			rawIpString = context.getResources()
					.getString(R.string.unavailable);
		}
		return rawIpString;
	}

	/**
	 * Method that returns the IP address. 
	 * 
	 * @param context
	 *            Used to resolve strings and services.
	 * @return If the Wifi network is connected gets a readable format of
	 *         the IP address and returns it, otherwise it
	 *         returns the string {@link R.string#notConnectedToWifi}.
	 */
	private String getIpAddressFromWifiInterfaceWithContextAndManager(
			final Context context, final ConnectivityManager connManager) {
		
		String rawIpString;
		final NetworkInfo connectivityInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (connectivityInfo != null && connectivityInfo.isConnected()) {
			final WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			int address = (manager.getConnectionInfo()
					.getIpAddress());

			if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
				// Puts the first octet in the high byte, e.g. 0x0501A8C0 becomes 0xC0A80105, so
				// toByteArray yields C0 A8 01 05.
				address = Integer.reverseBytes(address);
			}
			// A first octet of 0 gives fewer than four bytes (address 0 gives one), which
			// getByAddress rejects, so the unavailable string is returned.
			byte[] ipBitArray = BigInteger.valueOf(address).toByteArray();

			try {
				rawIpString = InetAddress
						.getByAddress(ipBitArray).getHostAddress();
			} catch (UnknownHostException e) {
				Log.e(LOG_TAG, "IP address could not be retrieved", e);
				rawIpString = context.getResources()
						.getString(R.string.unavailable);
			}

		} else {
			rawIpString = context
					.getResources().getString(R.string.notConnectedToWifi);
		}

		return rawIpString;
	}
	
	/**
	 * Retrieves the SSID name from the active network.
	 */
	public String retrieveWirelessSsid(final Context appContext) {
		final WifiManager wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		return wifiInfo.getSSID();
	}
	
	/**
	 * @return If there is an active network gets the type of network it is, otherwise
	 * returns a string indicating that there is no type. 
	 */
	public String retrieveCurrentActiveNetwork(final Context appContext) {
		String returnValue;
		
		final ConnectivityManager connManager =
				(ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        final NetworkInfo info = connManager.getActiveNetworkInfo();
        
        // No active network gives null, reported as the unavailable string.
        if (info == null) {
        	returnValue =  appContext.getString(R.string.unavailable);
        } else {
        	// Returns the platform type name, such as "WIFI" or "MOBILE".
        	returnValue = info.getTypeName();
        }
        
        
        return returnValue;
	}
	

}
