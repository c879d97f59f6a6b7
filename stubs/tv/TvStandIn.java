// Stand-in for the TV (a device): on loopback it answers the SSDP search for its remote-control
// service with the base address of its own HTTP server, and prints each key that is POSTed to it.
// Runnable alone: java tv.TvStandIn
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvStandIn {

	public static final String SERVICE = "urn:schemas-udap:service:netrcu:1";
	private static final Pattern KEY = Pattern.compile("<name>HandleKeyInput</name><value>(\\d+)</value>");

	/** Key codes received, in order. */
	public final BlockingQueue<Integer> keys = new LinkedBlockingQueue<Integer>();
	private final HttpServer http;
	private final DatagramSocket ssdp;

	public TvStandIn() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/udap/api/command", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				Matcher key = KEY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				boolean ok = "POST".equals(exchange.getRequestMethod()) && key.find();
				if (ok) {
					System.out.println("TV key " + key.group(1));
					keys.add(Integer.valueOf(key.group(1)));
				}
				exchange.sendResponseHeaders(ok ? 200 : 400, -1);
				exchange.close();
			}
		});
		http.start();
		ssdp = new DatagramSocket(null);
		ssdp.setReuseAddress(true);
		ssdp.bind(new InetSocketAddress(loopback, 1900));
		Thread answer = new Thread(new Runnable() {
			@Override
			public void run() {
				answerSearches();
			}
		}, "tv-ssdp");
		answer.setDaemon(true);
		answer.start();
	}

	private void answerSearches() {
		byte[] buffer = new byte[2048];
		while (!ssdp.isClosed()) {
			try {
				DatagramPacket search = new DatagramPacket(buffer, buffer.length);
				ssdp.receive(search);
				String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
				if (text.startsWith("M-SEARCH") && text.contains(SERVICE)) {
					// SSDP replies normally also carry headers such as USN, EXT and CACHE-CONTROL,
					// but this one sends only ST and LOCATION.
					byte[] reply = ("HTTP/1.1 200 OK\r\nST: " + SERVICE + "\r\nLOCATION: http://127.0.0.1:"
							+ http.getAddress().getPort() + "/\r\n\r\n").getBytes(StandardCharsets.UTF_8);
					ssdp.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
				}
			} catch (IOException e) {
				// this search is dropped; the next one is read
			}
		}
	}

	public static void main(String[] args) throws Exception {
		new TvStandIn();
		System.out.println("TV stand-in answering on 127.0.0.1:1900");
		Thread.currentThread().join();
	}
}
