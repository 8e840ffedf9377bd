// Stand-in for the ad servers, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers by path, newAD.php with the promo line of stubs/adserver/newAD.txt, show.php with the
// banner stubs/adserver/show.png and any other name with that file of stubs/adserver. The app's
// URLs stay as they are: start() points the JVM's http.proxyHost and http.proxyPort at it.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServer {
	public static final File FILES = new File("stubs/adserver");

	public static synchronized void start() throws IOException {
		if (System.getProperty("stubs.adserver") != null)
			return;	// already serving in this JVM
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String name = new File(exchange.getRequestURI().getPath()).getName();
			File file = new File(FILES, name.equals("newAD.php") ? "newAD.txt" : name.equals("show.php") ? "show.png" : name);
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("stubs.adserver", "started");
	}
}
