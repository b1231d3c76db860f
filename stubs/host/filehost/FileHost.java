/* Stand-in for the file hosts the app downloads from (the catalogue's Dropbox address, the news
 * feed and the thumbnails' server), which can't be reached here: serves a folder over HTTP on
 * localhost with the JDK's own server. */
package filehost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileHost {
    /** The port that the sample catalogue's thumbnail addresses name. */
    public static final int PORT = 8321;

    public static HttpServer serve(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Serves the sample data beside this file and points the app's address settings at it. */
    public static HttpServer serveSample() throws IOException {
        System.setProperty("innovation.xml.url", "http://localhost:" + PORT + "/appempresa.xml");
        System.setProperty("innovation.news.url", "http://localhost:" + PORT + "/feed.xml");
        return serve(new File("stubs/host/data"));
    }
}
