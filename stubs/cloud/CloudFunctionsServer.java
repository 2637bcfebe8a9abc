// Stand-in for the cloud functions the app posts to (pro registration, the verification mail): a small
// HTTP server on this machine. Registrations (e-mail -> purchase token) are kept in
// <dataDir>/registrations.properties; each mail it is asked to send is written to <dataDir>/mail/<email>.txt.
// Run: main([port] [dataDir]), defaults 8089 and ./server-data; the app is pointed at it with
// -Dwelbezo.server=http://127.0.0.1:<port> (HttpClient.baseUrl).
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class CloudFunctionsServer {

    private final HttpServer server;
    private final File registrationsFile;
    private final File mailDir;
    private final Properties registrations = new Properties();

    public static CloudFunctionsServer start(int port, File dataDir) throws IOException {
        return new CloudFunctionsServer(port, dataDir);
    }

    private CloudFunctionsServer(int port, File dataDir) throws IOException {
        registrationsFile = new File(dataDir, "registrations.properties");
        mailDir = new File(dataDir, "mail");
        mailDir.mkdirs();
        if (registrationsFile.exists()) {
            try (FileReader in = new FileReader(registrationsFile, StandardCharsets.UTF_8)) {
                registrations.load(in);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        String answer = "";
        try {
            JsonObject json = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            String email = text(json, "email");
            boolean post = "POST".equals(exchange.getRequestMethod()) && email != null;
            if (post && path.equals("/registerProUser") && text(json, "token") != null) {
                registrations.setProperty(email, text(json, "token"));
                try (FileWriter out = new FileWriter(registrationsFile, StandardCharsets.UTF_8)) {
                    registrations.store(out, "pro registrations: e-mail = purchase token");
                }
                status = 200;
            } else if (post && path.equals("/sendVerificationMail") && text(json, "code") != null) {
                String token = registrations.getProperty(email);
                if ("SCOPE_LOGIN_PRO".equals(text(json, "scope")) && token == null) {
                    status = 404;
                } else {
                    Files.writeString(new File(mailDir, email + ".txt").toPath(),
                            "To: " + email + "\n\nYour Welbezo verification code: " + text(json, "code") + "\n");
                    JsonObject reply = new JsonObject();
                    reply.addProperty("token", token);
                    answer = reply.toString();
                    status = 200;
                }
            }
        } catch (RuntimeException e) {
            // bad JSON: 400
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "server-data");
        CloudFunctionsServer server = start(port, dataDir);
        System.out.println("Cloud functions stand-in on http://127.0.0.1:" + server.port()
                + ", data in " + dataDir.getAbsolutePath());
    }
}
