/*
 * Checks connectivity through ConnectivityManager's active network. checkNetworkState stores the
 * result in the static netstate flag and, when there is no network, shows a dialog that offers the
 * wireless settings. getNetworkState only returns the result, and getIPAdress gives the device's
 * IPv4 address as text.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynerel.slidingmenu.gymate.R;

public class NetWorkUtil
{
	/**
	 * Starts true and is updated only by checkNetworkState and its cancel button, so it reflects
	 * the last check rather than the current network.
	 */
	public static boolean netstate = true;
	public static void checkNetworkState(final Activity activity)
	{
		try
		{

			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接管理的对象
			NetworkInfo info = manager.getActiveNetworkInfo();

			// A null active network counts as no network; a network that exists but is not yet
			// connected still counts as present here, unlike in getIPAdress.
			if (info == null)
			{
				netstate= false;
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(activity.getResources().getString(R.string.networkdialog));
				// Opens the system wireless settings; netstate stays false and is not checked
				// again when the user comes back.
				dialog.setPositiveButton(activity.getResources().getString(R.string.opennet), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{

							Intent mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							activity.startActivity(mIntent);
							dialog.cancel();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				});

				dialog.setNegativeButton(activity.getResources().getString(R.string.cansle), new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						try
						{

							netstate = false;
							dialog.cancel();

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				dialog.show();

			}
			else
			{
				netstate=true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static boolean getNetworkState(Activity activity){
		// A local variable separate from the static netstate; this method never updates the shared
		// flag.
		boolean netstate = false;
		try
		{
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接管理的对象
			NetworkInfo info = manager.getActiveNetworkInfo();

			if (info != null)
			{
				netstate = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return  netstate;
	}

	// 当前网络的IP地址（WiFi取WiFi地址，其他取第一个非回环IPv4地址），无网络时为null
	public static String getIPAdress(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			int ip = wifi.getConnectionInfo().getIpAddress();
			// WifiManager gives the address as an int with the first octet in the low byte, so
			// octets are read from low to high; for example 0x0101A8C0 gives 192.168.1.1.
			return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
		}
		try
		{
			// For other network types, returns the first non-loopback IPv4 address in interface
			// enumeration order, skipping IPv6; returns null if none is found or enumeration
			// fails.
			for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces()))
			{
				for (java.net.InetAddress address : java.util.Collections.list(ni.getInetAddresses()))
				{
					if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address)
					{
						return address.getHostAddress();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
