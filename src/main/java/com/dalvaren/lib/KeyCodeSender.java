/*
 * Posts each key code to the TV's command url as its own XML HandleKeyInput request, in array
 * order.
 */
package com.dalvaren.lib;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Sends key codes to the TV, each as a HandleKeyInput command.
 */
public class KeyCodeSender extends Sender {

	public KeyCodeSender(String location) {
		super(location);
	}

	/**
	 * Needs initialize() to have set commandUrl first. Stops at the first code the TV does not
	 * answer with 200, so the codes after it are not sent; an empty array sends nothing.
	 */
	public void sendCode(int[] codes) throws IOException {
		for (int code : codes) {
			HttpURLConnection connection = (HttpURLConnection) commandUrl.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml");
			OutputStream out = connection.getOutputStream();
			out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope><api type=\"command\">"
					+ "<name>HandleKeyInput</name><value>" + code + "</value></api></envelope>").getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			connection.disconnect();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("TV refused key " + code + ": HTTP " + status);
			}
		}
	}
}
