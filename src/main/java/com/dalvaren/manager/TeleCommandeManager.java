package com.dalvaren.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.ConsumerIrManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.dalvaren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Locale;

/**
 * Finds the TV and gives access to the IR emitter. Reports through broadcasts: teleSearch,
 * teleComFound or teleComNotFound for a scan, wifiOk, wifiKo or wifiLoading for the wifi state.
 */
public class TeleCommandeManager {

	public static final String PREFS = "telec_samsung";
	/** Base address of the TV's HTTP service, saved by the last scan that found it. */
	public static final String LOCATION = "location";
	/** Where the search is sent: the SSDP group unless a setting points elsewhere. */
	public static final String SCAN_ADDRESS = "scan_address";

	private static final String SSDP_GROUP = "239.255.255.250";
	private static final int SSDP_PORT = 1900;
	private static final String SERVICE = "urn:schemas-udap:service:netrcu:1";
	private static final int SCAN_TIMEOUT = 2000;

	private static TeleCommandeManager instance;
	private static final SamsungMapping savedMap = new SamsungMapping();

	private final Context context;
	private boolean scanning;

	private TeleCommandeManager(Context context) {
		this.context = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
					case WifiManager.WIFI_STATE_ENABLED:
						send("wifiOk");
						break;
					case WifiManager.WIFI_STATE_ENABLING:
					case WifiManager.WIFI_STATE_DISABLING:
						send("wifiLoading");
						break;
					default:
						send("wifiKo");
				}
			}
		}, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	/**
	 * One manager per application.
	 */
	public static synchronized TeleCommandeManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new TeleCommandeManager(application);
		}
		return instance;
	}

	/**
	 * The mapping of the saved TV; callers init it before they send.
	 */
	public static SamsungMapping getSavedMap() {
		return savedMap;
	}

	public ConsumerIrManager getmCIR() {
		return (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	/**
	 * The IR service of phones older than API 19, or null.
	 */
	public Object getIrdaService() {
		return context.getSystemService("irda");
	}

	public Method getIrWrite() {
		try {
			return getIrdaService().getClass().getMethod("write_irsend", String.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getPrefs(String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public boolean isScanning() {
		return scanning;
	}

	/**
	 * With an IR emitter the remote is ready at once. Else the TV is searched for on the network;
	 * the address of the one that answers is saved. A scan already running is not started again.
	 */
	public void scanCompatibleBox() {
		if (scanning) {
			return;
		}
		scanning = true;
		send("teleSearch");
		savedMap.init(context);
		if (savedMap.isIRMode()) {
			scanning = false;
			send("teleComFound");
			return;
		}
		String address = getPrefs(PREFS, SCAN_ADDRESS);
		Utils.execute(new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... address) {
				return search(address[0]);
			}

			@Override
			protected void onPostExecute(String location) {
				scanning = false;
				if (location != null) {
					context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LOCATION, location)
							.apply();
					savedMap.init(context);
					send("teleComFound");
				} else {
					send("teleComNotFound");
				}
			}
		}, address != null ? address : SSDP_GROUP);
	}

	/**
	 * Sends an SSDP search for the TV's remote-control service and returns the LOCATION of the
	 * first answer, or null when none comes before the timeout.
	 */
	static String search(String address) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(SCAN_TIMEOUT);
			byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_GROUP + ":" + SSDP_PORT
					+ "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + SERVICE + "\r\n\r\n").getBytes("UTF-8");
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address), SSDP_PORT));
			byte[] buffer = new byte[2048];
			while (true) {
				DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				socket.receive(answer);
				for (String line : new String(buffer, 0, answer.getLength(), "UTF-8").split("\r\n")) {
					if (line.toUpperCase(Locale.US).startsWith("LOCATION:")) {
						return line.substring("LOCATION:".length()).trim();
					}
				}
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	private void send(String action) {
		context.sendBroadcast(new Intent(action));
	}
}
