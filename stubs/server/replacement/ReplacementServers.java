// Working replacements for the servers the app talks to, which can't be had here, all on this
// machine (the host names of the code point here through stubs/hosts):
// - the app's API at https://api.service.example/ (request.NetApi): each POST body is read back
//   through the request protocol (hex, DES/CBC with the client key and IV of the crypt.txt asset,
//   gzip, a length byte and the sign as control bytes) and each answer is written the way
//   ResponseBodyConverter reads it (gzip, DES/CBC with the server key and IV, hex). Config and node
//   list come from data/config.json and data/nodes.json; the server report, feedback and
//   ad-revenue posts are recorded in target/stubs/api-posts.log and answered as accepted;
// - the location look-ups http://ip-api.com/json and https://ipinfo.io/json: the caller's own
//   address and the place data/places.json gives for it (404 for an address it has none for);
// - the VPN nodes: a TCP listener that accepts, or a UDP socket that answers, at each address and
//   port of data/vpn-listeners.txt.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServers {
    /** Place of each caller address, as data/places.json gives it. */
    public static final Map<String, JsonObject> PLACES = new HashMap<>();
    private static boolean started;
    private static File postLog;
    private static JsonObject crypt;
    private static File data;

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        System.out.println("replacement servers up");
        Thread.currentThread().join();
    }

    /** Starts every replacement once; stubsDir is stubs/, targetDir the build's target/. */
    public static synchronized void start(File stubsDir, File targetDir) throws Exception {
        if (started) {
            return;
        }
        data = new File(stubsDir, "data");
        postLog = new File(targetDir, "stubs/api-posts.log");
        String cryptText = read(new File(stubsDir, "../src/main/assets/crypt.txt")).trim();
        crypt = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(cryptText), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject places = JsonParser.parseString(read(new File(data, "places.json"))).getAsJsonObject();
        for (String address : places.keySet()) {
            PLACES.put(address, places.getAsJsonObject(address));
        }

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(targetDir, "stubs/server.jks"))));
        https.createContext("/", ReplacementServers::api);
        https.createContext("/json", exchange -> location(exchange, true));
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/json", exchange -> location(exchange, false));
        http.start();
        for (String line : read(new File(data, "vpn-listeners.txt")).split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 3 && !line.startsWith("#")) {
                listen(words[0], words[1], Integer.parseInt(words[2]));
            }
        }
        started = true;
    }

    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String request = unpack(exchange.getRequestBody().readAllBytes());
        String answer;
        if (path.endsWith("/x6p8")) {
            answer = "{\"returnCode\":200,\"msg\":\"ok\",\"responseData\":" + read(new File(data, "config.json")) + "}";
        } else if (path.endsWith("/bkGBKnLMC")) {
            answer = "{\"returnCode\":200,\"msg\":\"ok\",\"responseData\":" + read(new File(data, "nodes.json")) + "}";
        } else if (path.endsWith("/d0o") || path.endsWith("/ohCBKnLMC")) {
            record(path.endsWith("/d0o") ? "server-report" : "feedback", request);
            answer = "{\"returnCode\":200,\"msg\":\"ok\"}";
        } else if (path.endsWith("/o")) {
            record("ad-revenue", request);
            answer = "{\"status\":200,\"msg\":\"ok\"}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, pack(answer));
    }

    /** ipinfo.io's form with ipInfo, ip-api.com's otherwise, for the caller's own address. */
    private static void location(HttpExchange exchange, boolean ipInfo) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject place = PLACES.get(address);
        if (place == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        if (ipInfo) {
            answer.addProperty("ip", address);
            answer.addProperty("city", place.get("city").getAsString());
            answer.addProperty("region", place.get("regionName").getAsString());
            answer.addProperty("country", place.get("countryCode").getAsString());
            answer.addProperty("loc", place.get("lat").getAsString() + "," + place.get("lon").getAsString());
        } else {
            answer.addProperty("status", "success");
            for (String key : place.keySet()) {
                answer.add(key, place.get(key));
            }
            answer.addProperty("query", address);
        }
        send(exchange, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void listen(String address, String proto, int port) throws IOException {
        if ("tcp".equals(proto)) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(address, port));
            daemon(() -> {
                while (true) {
                    try (Socket ignored = server.accept()) {
                        // the stand-in client only checks that the node answers
                    }
                }
            });
        } else {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port));
            daemon(() -> {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
                    socket.receive(packet);
                    socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                }
            });
        }
    }

    private interface Loop {
        void run() throws IOException;
    }

    private static void daemon(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException e) {
                System.err.println("replacement node listener stopped: " + e);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** hex, then DES/CBC with the client key and IV, then gzip; drops the length byte and the sign. */
    private static String unpack(byte[] hex) throws IOException {
        String text = new String(hex, StandardCharsets.US_ASCII);
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] plain = gunzip(des(Cipher.DECRYPT_MODE, bytes, "clientKey", "clientIv"));
        int sign = crypt.get("sign").getAsString().getBytes(StandardCharsets.UTF_8).length;
        return new String(plain, 1, plain.length - 1 - sign, StandardCharsets.UTF_8);
    }

    /** gzip, then DES/CBC with the server key and IV, then hex. */
    private static byte[] pack(String json) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : des(Cipher.ENCRYPT_MODE, zipped.toByteArray(), "severKey", "severIv")) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] des(int mode, byte[] input, String keyName, String ivName) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec key = new DESKeySpec(crypt.get(keyName).getAsString().getBytes(StandardCharsets.UTF_8));
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(key),
                    new IvParameterSpec(crypt.get(ivName).getAsString().getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IOException("DES failed", e);
        }
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return gzip.readAllBytes();
        }
    }

    private static synchronized void record(String kind, String json) throws IOException {
        postLog.getParentFile().mkdirs();
        Files.write(postLog.toPath(), List.of(kind + " " + json), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SSLContext sslContext(File keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
