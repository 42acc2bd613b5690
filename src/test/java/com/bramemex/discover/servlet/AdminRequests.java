package com.bramemex.discover.servlet;

import com.bramemex.discover.admin.DiscoverAdministrator;
import com.drabenix.server.DataServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The data server stand-in on a free port, and requests to its admin servlet.
 */
public final class AdminRequests {
	private static String s_base;

	private AdminRequests() {
	}

	// returns once every plug-in is ready
	public static void startServer() throws Exception {
		// Port 0 asks the system for a free port; the socket is closed so the server can bind it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("discover.http.port", String.valueOf(port));
		DataServer.start();
		s_base = "http://localhost:" + port + "/discover/admin/";
	}

	// once the background work of the deployments (which ends with a restart of the HTTP plug-in) is over
	public static void stopServer() throws Exception {
		// Waits at most 600 × 50 ms = 30 s.
		for (int i = 0; i < 600 && deploying(); i++) {
			Thread.sleep(50);
		}
		DataServer.stop();
	}

	public static boolean deploying() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// A prefix match, so frames of nested classes also count as deploying.
				if (frame.getClassName().startsWith(DiscoverAdministrator.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	// status and body; retried while the server restarts its HTTP plug-in after a deployment
	public static String[] request(String method, String path, String accept, String body) throws Exception {
		// Up to 101 attempts, 200 ms apart (about 20 s); then the last IOException is rethrown.
		for (int attempt = 0;; attempt++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(s_base + path).openConnection();
				connection.setRequestMethod(method);
				connection.setRequestProperty("Accept", accept);
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
				}
				int status = connection.getResponseCode();
				// Statuses of 400 and up are read from the error stream, so 404 and 409 bodies
				// come back rather than throwing.
				String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
				return new String[] { String.valueOf(status), text };
			} catch (IOException e) {
				if (attempt == 100) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// A null stream gives an empty string.
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		// ISO-8859-1 maps each byte to one char, so the attribute mark (254) comes through
		// unchanged.
		return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
	}
}
