/*
 * Stand-in for the news site that the feeds and articles come from, which can't
 * be reached here: a small HTTP server on this machine that answers each GET with
 * a file from the folder it is given, chosen by the request's path and query
 * (/rss/a.xml is <folder>/rss/a.xml, /page?id=1 is <folder>/page?id=1). The
 * request's host is not looked at, so the app's own addresses reach it when Java's
 * http.proxyHost and http.proxyPort point at it.
 * Start: java -cp target/classes newssite.NewsSite <folder> <port>
 */
package newssite;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class NewsSite {

	public static HttpServer start(File folder, int port) throws IOException {
		Path root = folder.toPath().toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String name = uri.getPath().substring(1) + (uri.getQuery() == null ? "" : "?" + uri.getQuery());
			Path file = root.resolve(name).normalize();
			if (exchange.getRequestMethod().equals("GET") && file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("News site stand-in serving " + args[0] + " on port " + server.getAddress().getPort());
	}
}
