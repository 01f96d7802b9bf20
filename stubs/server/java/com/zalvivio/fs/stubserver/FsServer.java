/*
 * Stand-in for the app's own server (not the real service), for tests and local runs: a small HTTP
 * server on 127.0.0.1 that answers the app's POST calls under /ROSE/app/ (Api), the engine
 * version's under /app/ (ApiEngine) and the album version's servlets under /FSApp/app/servlets/
 * (ApiAlbum) (JSON or form bodies whatever their content type, or multipart uploads), its WebView
 * pages, uploaded files and generated placeholder images for the seeded image paths (.../img/...),
 * under each image prefix the app's versions use. Each start has fresh data from
 * /fs-server-data.json and /fs-server-album.json. Point the app at it with
 * -Dfs.server=http://127.0.0.1:PORT.
 */
package com.zalvivio.fs.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class FsServer {
	private final HttpServer http;
	private final ExecutorService pool;
	private final Api api = new Api();
	private final Pages pages = new Pages(api);
	private final ApiEngine engine = new ApiEngine(api);
	private final ApiAlbum album = new ApiAlbum(api);
	/** The path prefixes of the POST calls and who answers them. */
	private final Map<String, Service> services = Map.of("/ROSE/app/", api, "/app/", engine, "/FSApp/app/servlets/", album);
	/** Image paths: an image host prefix, then /upload/NAME (uploaded) or /img/... (placeholder). */
	private static final Pattern IMAGE = Pattern.compile("/(?:ROSE|FLYSHOW|photos|app|album|images|FSApp)/(upload|img)/(.+)");

	/** A set of named POST calls under one path prefix. */
	interface Service {
		boolean has(String name);

		JSONObject call(String name, JSONObject b, Map<String, Api.Upload> files);
	}

	private FsServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "fs-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port. */
	public static FsServer start(int port) throws IOException {
		return new FsServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		FsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("FsServer on http://127.0.0.1:" + s.port() + " (run the app with -Dfs.server=http://127.0.0.1:" + s.port() + ")");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String html = pages.page(path, query(ex.getRequestURI().getRawQuery()));
			Service service = null;
			String name = "";
			for (Map.Entry<String, Service> e : services.entrySet()) {
				if (path.startsWith(e.getKey())) {
					service = e.getValue();
					name = path.substring(e.getKey().length());
				}
			}
			Matcher image = IMAGE.matcher(path);
			if (html != null) {
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (service != null && service.has(name) && "POST".equals(ex.getRequestMethod())) {
				JSONObject b = new JSONObject();
				Map<String, Api.Upload> files = new HashMap<>();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (type.toLowerCase().startsWith("multipart/")) {
					multipart(body, type, b, files);
				} else {
					String s = new String(body, StandardCharsets.UTF_8).trim();
					if (s.startsWith("{")) {
						b = JSON.parseObject(s);
					} else if (!s.isEmpty()) {
						b.putAll(query(s));
					}
				}
				send(ex, 200, "application/json; charset=utf-8", service.call(name, b, files).toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (image.matches() && "upload".equals(image.group(1)) && api.uploads.containsKey(image.group(2))) {
				String f = image.group(2);
				send(ex, 200, f.endsWith(".png") ? "image/png" : f.endsWith(".gif") ? "image/gif" : "image/jpeg", api.uploads.get(f));
			} else if (image.matches() && "img".equals(image.group(1)) && path.matches(".*\\.(png|jpg|jpeg|gif)")) {
				send(ex, 200, "image/png", png(path.hashCode()));
			} else if (album.isVersionPath(path)) {
				send(ex, 200, "application/vnd.android.package-archive", ApiAlbum.VERSION_FILE);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	/** multipart/form-data: text parts into b, file parts (with a filename) into files. */
	private static void multipart(byte[] body, String type, JSONObject b, Map<String, Api.Upload> files) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			int end = next >= 2 && body[next - 2] == '\r' ? next - 2 : next;
			byte[] data = java.util.Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
			Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
			if (n.find()) {
				if (f.find()) {
					if (data.length > 0) {
						files.put(n.group(1), new Api.Upload(f.group(1), data));
					}
				} else {
					b.put(n.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A 16x16 PNG of one colour picked from the seed. */
	static byte[] png(int seed) throws IOException {
		int w = 16;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < w; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(seed >> 16);
				raw.write(seed >> 8);
				raw.write(seed | 0x40);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
