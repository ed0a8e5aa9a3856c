/*
 * Stand-in for the app store's web server, which these machines can't reach. It serves
 * /store/apps/details?id=ID for each app in stubs/catalog.tsv, as a page laid out the way
 * MainActivity's parsers read it, each app's icon at /icons/ID.png as a solid square of the app's
 * colour, and answers anything else with 404 and a short body.
 *
 * Run from the project's folder: java stubs/store/StoreStub.java PORT
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class StoreStub {
    static final String[] META = {"Updated", "Content Rating", "Current Version", "Installs"};

    final Map<String, String[]> catalog = new HashMap<>();
    final HttpServer server;
    /** The path of every request, in the order received. */
    public final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    public StoreStub(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/catalog.tsv"))) {
            if (!line.startsWith("#")) {
                String[] app = line.split("\t");
                catalog.put(app[0], app);
            }
        }
        // This stub serves plain HTTP on the loopback address only, unlike the public store, which
        // serves its pages over HTTPS.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        requested.add(path);
        String[] app = null;
        byte[] body;
        // Everything after id= is taken as the app id, so only a query that holds id alone is
        // matched: a request such as id=X&hl=en finds no app and gets 404 here, while the public
        // store's details page accepts the id alongside other parameters in any order.
        if (path.equals("/store/apps/details") && query != null && query.startsWith("id=")) {
            app = catalog.get(query.substring(3));
        } else if (path.startsWith("/icons/") && path.endsWith(".png")) {
            app = catalog.get(path.substring(7, path.length() - 4));
        }
        if (app == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            boolean icon = path.startsWith("/icons/");
            body = icon ? png(Integer.parseInt(app[6], 16)) : page(app, exchange.getRequestHeaders().getFirst("Host"));
            exchange.getResponseHeaders().set("Content-Type", icon ? "image/png" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The details page: icon first, then the title div, the description and the four meta infos. */
    static byte[] page(String[] app, String host) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>").append(app[1])
                .append("</title></head><body>")
                .append("<img src=\"//").append(host).append("/icons/").append(app[0]).append(".png\" alt=\"icon\">")
                .append("<div class=\"id-app-title\" tabindex=\"0\">").append(app[1]).append("</div>")
                .append("<div jsname=\"C4s9Ed\">").append(app[7]).append("</div>");
        for (int i = 0; i < META.length; i++) {
            html.append("<div class=\"meta-info\"><div class=\"title\">").append(META[i])
                    .append("</div> <div class=\"content\">").append(app[2 + i]).append("</div></div>");
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 48 by 48 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels, new Deflater(9))) {
            for (int y = 0; y < 48; y++) {
                out.write(0);
                for (int x = 0; x < 48; x++) {
                    out.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(48);
        ihdr.writeInt(48);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(file, "IHDR", header.toByteArray());
        chunk(file, "IDAT", pixels.toByteArray());
        chunk(file, "IEND", new byte[0]);
        return file.toByteArray();
    }

    static void chunk(ByteArrayOutputStream file, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(file);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    public static void main(String[] args) throws IOException {
        StoreStub stub = new StoreStub(Integer.parseInt(args[0]));
        System.out.println("Store stand-in on http://127.0.0.1:" + stub.port());
    }
}
