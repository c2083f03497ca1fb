/*
 * Stand-in for the OTP server, which is outside this project.
 * `java stubs/OtpServer.java PORT` listens on 127.0.0.1 and answers any path:
 * with newno, did and pcs in the query, a six-digit code computed from them and the
 * current five-minute window by HMAC-SHA256; without newno, 400.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OtpServer {
	static final byte[] KEY = "otp-stand-in".getBytes(StandardCharsets.UTF_8);

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String newno = query.get("newno");
			byte[] body = newno == null || newno.isEmpty() ? new byte[0]
					: code(newno, query.getOrDefault("did", ""), query.getOrDefault("pcs", ""),
							System.currentTimeMillis() / 300000).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body.length == 0 ? 400 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** The six-digit code of these ids in that five-minute window. */
	public static String code(String newno, String did, String pcs, long window) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
			mac.update((newno + "\n" + did + "\n" + pcs + "\n").getBytes(StandardCharsets.UTF_8));
			byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(window).array());
			int offset = hash[hash.length - 1] & 0x0f;
			int value = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
			return String.format("%06d", value % 1000000);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
