// Stand-in for the app's servers (they can't be had here): one small HTTPS server on this machine.
// It answers the ad-configuration request (POST .../TeluguKeyboard.php with PName) from the file
// named after the package in <data>/config (an unknown package gets 404), and the sticker/GIF
// store: stiker.json and gif.json listed from the packs in <data>/store/sticker and .../gif (a pack
// is a folder of images with a <Name>.png thumbnail beside it), each thumbnail, and each pack
// zipped as <Name>.zip. Its certificate is the keystore that build/aapt.sh makes with keytool.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    public static final String CONFIG_PATH = "/ExampleDev/EasyKeyboard/API35/TeluguKeyboard.php";
    private final File data;
    private HttpsServer server;

    public ContentServer(File data) {
        this.data = data;
    }

    /** Binds 127.0.0.1:port with the keystore named by javax.net.ssl.trustStore (target/stub.jks). */
    public ContentServer start(int port) throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(CONFIG_PATH, this::config);
        server.createContext("/store/", this::store);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, new byte[0]);
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String pname = null;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("PName"))
                pname = URLDecoder.decode(kv[1], "UTF-8");
        }
        File f = pname == null || pname.contains("/") ? null : new File(data, "config/" + pname);
        if (f == null || !f.isFile()) send(ex, 404, "unknown package".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, Files.readAllBytes(f.toPath()));
    }

    private void store(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/store/".length());
        if (path.equals("stiker.json")) send(ex, 200, catalogue("Sticker", "sticker"));
        else if (path.equals("gif.json")) send(ex, 200, catalogue("Gif", "gif"));
        else {
            String[] parts = path.split("/");
            File dir = new File(data, "store/" + parts[0]);
            if (parts.length != 2 || !(parts[0].equals("sticker") || parts[0].equals("gif"))) send(ex, 404, new byte[0]);
            else if (parts[1].endsWith(".zip") && new File(dir, name(parts[1])).isDirectory())
                send(ex, 200, zip(new File(dir, name(parts[1]))));
            else if (parts[1].endsWith(".png") && new File(dir, parts[1]).isFile())
                send(ex, 200, Files.readAllBytes(new File(dir, parts[1]).toPath()));
            else send(ex, 404, new byte[0]);
        }
    }

    private static String name(String file) {
        return file.substring(0, file.lastIndexOf('.'));
    }

    /** {"Sticker":[{"Name":..,"thumb":"<Name>.png","url":"<Name>.zip"},..]} for each pack folder. */
    private byte[] catalogue(String key, String type) {
        List<Map<String, String>> packs = new ArrayList<>();
        File[] dirs = new File(data, "store/" + type).listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File d : dirs) {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("Name", d.getName());
                p.put("thumb", d.getName() + ".png");
                p.put("url", d.getName() + ".zip");
                packs.add(p);
            }
        }
        return new Gson().toJson(Map.of(key, packs)).getBytes(StandardCharsets.UTF_8);
    }

    /** The pack folder as a zip: the folder's entry, then its files under the folder's name. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(dir.getName() + "/"));
            zip.closeEntry();
            File[] files = dir.listFiles(File::isFile);
            Arrays.sort(files);
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(dir.getName() + "/" + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
