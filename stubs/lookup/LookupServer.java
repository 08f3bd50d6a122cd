package lookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Replacement for the caller lookup server, which can't be had here. It reads callers from a
 * tab-separated file whose first line names the keys, takes the form that LongOperation posts
 * (phone=...&devuid=...) and answers {"t":[...]} with every caller whose Phone is that number.
 * Run: java -cp target/classes lookup.LookupServer PORT stubs/lookup/callers.tsv
 */
public class LookupServer {
	public static HttpServer start(int port, String dataFile) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
		String[] keys = lines.get(0).split("\t");
		int phoneColumn = List.of(keys).indexOf("Phone");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String phone = "";
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("phone=")) {
					phone = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
				}
			}
			StringBuilder json = new StringBuilder("{\"t\":[");
			for (String line : lines.subList(1, lines.size())) {
				String[] values = line.split("\t", -1);
				if (values[phoneColumn].equals(phone)) {
					json.append(json.charAt(json.length() - 1) == '}' ? ",{" : "{");
					for (int i = 0; i < keys.length; i++) {
						json.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':').append(quote(values[i]));
					}
					json.append('}');
				}
			}
			byte[] out = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}
}
