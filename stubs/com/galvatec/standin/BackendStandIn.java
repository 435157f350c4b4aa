// Stand-in for the app's own backend, which this repository does not hold: the users server
// (users_data.php under WHATS_PROMO), the backup folder (WP_BACKUP/<user_code>/whatspromo.db) and
// the licence server (webservice.example), which refuses every request. It is an HTTPS server on
// 127.0.0.1:443; runs reach it through the hosts file and trust store in stubs/ (see README).
// Users and backups are kept as files under a folder, so that every run in the JVM sees them.
package com.galvatec.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {

    public static final File ROOT = new File("target/standin");
    public static final File USERS = new File(ROOT, "users");
    public static final File BACKUPS = new File(ROOT, "WP_BACKUP");
    private static final String[] USER_FIELDS = {"user_name", "user_email", "user_mobile", "user_academy_name",
            "user_location", "user_password", "user_device_info", "user_device_id", "user_firebase_id"};
    private static HttpsServer server;

    /**
     * Starts the server once; where another class loader of this JVM already listens, that one
     * serves, from the same folder.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        USERS.mkdirs();
        BACKUPS.mkdirs();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendStandIn::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        try {
            if (host != null && host.startsWith("webservice.example")) {
                reply(exchange, 200, new JSONObject().put("response", false)
                        .put("msg", "Registration refused by the licence server").toString());
            } else if (path.endsWith("/WHATS_PROMO/users_data.php")) {
                reply(exchange, 200, users(formFields(exchange)).toString());
            } else if (path.contains("/WP_BACKUP/") && path.endsWith("/whatspromo.db")) {
                String code = path.substring(path.indexOf("/WP_BACKUP/") + 11, path.lastIndexOf('/'));
                File backup = new File(BACKUPS, code + "/whatspromo.db");
                if (code.isEmpty() || code.contains("..") || !backup.isFile()) {
                    reply(exchange, 404, "Not Found");
                } else {
                    send(exchange, 200, Files.readAllBytes(backup.toPath()));
                }
            } else {
                reply(exchange, 404, "Not Found");
            }
        } catch (JSONException e) {
            reply(exchange, 500, e.toString());
        }
    }

    static JSONObject users(Map<String, String> fields) throws JSONException, IOException {
        String action = fields.get("action");
        String mobile = fields.get("user_mobile");
        JSONObject user = mobile == null ? null : findUser(mobile);
        JSONObject answer = new JSONObject();
        JSONArray data = new JSONArray();
        if ("login_user".equals(action)) {
            if (user != null) {
                data.put(user);
            }
            return answer.put("response", true).put("message", user != null ? "Login successful" : "User not found").put("data", data);
        }
        if ("insert_user".equals(action)) {
            if (user == null) {
                user = new JSONObject();
                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                // One past the highest id held: counting files gave a taken id again once a file was removed.
                int id = 1;
                File[] existing = USERS.listFiles();
                for (File file : existing == null ? new File[0] : existing) {
                    JSONObject held = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    id = Math.max(id, held.optInt("user_id") + 1);
                }
                user.put("user_id", String.valueOf(id));
                user.put("user_code", "WP" + (1000 + id));
                user.put("user_plan_name", "Trial");
                user.put("user_plan_start_date", date.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                user.put("user_plan_end_date", date.format(calendar.getTime()));
                user.put("user_sms_balance", "25");
                user.put("user_login_counter", "1");
                user.put("user_slider_code", "");
                user.put("user_sender_id", "");
            }
            putFields(user, fields);
            saveUser(user);
            return answer.put("response", true).put("message", "User created").put("data", data.put(user));
        }
        if ("update_user".equals(action)) {
            if (user == null) {
                return answer.put("response", false).put("message", "User not found");
            }
            putFields(user, fields);
            saveUser(user);
            return answer.put("response", true).put("message", "User updated").put("data", data.put(user));
        }
        return answer.put("response", false).put("message", "Unknown action");
    }

    static void putFields(JSONObject user, Map<String, String> fields) throws JSONException {
        for (String field : USER_FIELDS) {
            if (fields.containsKey(field)) {
                user.put(field, fields.get(field));
            }
        }
    }

    static File userFile(String mobile) {
        return new File(USERS, mobile.replaceAll("[^0-9]", "") + ".json");
    }

    public static JSONObject findUser(String mobile) throws IOException, JSONException {
        File file = userFile(mobile);
        return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    public static void saveUser(JSONObject user) throws IOException, JSONException {
        USERS.mkdirs();
        Files.write(userFile(user.getString("user_mobile")).toPath(), user.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The fields of a multipart/form-data body.
     */
    static Map<String, String> formFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(part);
            if (split < 0 || !matcher.find() || matcher.start() > split) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(matcher.group(1), value);
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
