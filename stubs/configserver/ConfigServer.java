// Stand-in for the maker's config server (not to be had): answers POST api/queryConfigByKey on a
// loopback port with the JSON stored for the posted key in a data file, read anew for each request;
// an unknown key gets code 0 with a msg. Tests and the README's start run it.
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ConfigServer {

    private final HttpServer server;
    private final File data;

    private ConfigServer(HttpServer server, File data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on the loopback address; port 0 picks a free one. */
    public static ConfigServer start(int port, File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigServer server = new ConfigServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !exchange.getRequestURI().getPath().endsWith("/api/queryConfigByKey")) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"not found\"}";
            } else {
                String key = formValue(new String(in.readAllBytes(), StandardCharsets.UTF_8), "key");
                JsonObject configs = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
                JsonElement config = key == null ? null : configs.get(key);
                body = config != null ? config.toString() : "{\"code\":0,\"msg\":\"no config for key " + key + "\",\"closeAd\":0}";
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            body = "{\"code\":500,\"msg\":\"cannot read the config data\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formValue(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
