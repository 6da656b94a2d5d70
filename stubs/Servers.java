// Stand-in servers for the app's outside hosts, which can't be had here, all in one JVM of their
// own (stubs/host starts it): nothing in them is fixed, each answer is worked out from the request.
// - HTTPS on 127.0.0.1:443 for wtfismyip.com, GET /json: the caller's address, its name, and the
//   location, ISP and country code of the address range in ip-ranges.tsv;
// - the same server for macvendors.co, POST /api/<mac>/json: the vendor of the MAC's first three
//   bytes in mac-vendors.tsv, or a result without one;
// - FTP on 127.0.0.1:21 for speedtest.tele2.net (Apache FtpServer): anonymous, a 10 MiB 10MB.zip
//   made at start, and uploads into upload/.
// Usage: java -cp <ftpserver's class path> Servers.java <stubs dir> <work dir> <keystore password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servers {

    public static void main(String[] args) throws Exception {
        Path stubs = Path.of(args[0]);
        File work = new File(args[1]);
        char[] password = args[2].toCharArray();
        List<String[]> ranges = table(stubs.resolve("ip-ranges.tsv"));
        List<String[]> vendors = table(stubs.resolve("mac-vendors.tsv"));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(work, "stubs.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/json", exchange -> {
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            String[] range = find(ranges, row -> number(row[0]) <= number(caller.getHostAddress())
                    && number(caller.getHostAddress()) <= number(row[1]));
            send(exchange, "{\"YourFuckingIPAddress\":\"" + caller.getHostAddress()
                    + "\",\"YourFuckingHostname\":\"" + caller.getCanonicalHostName()
                    + (range == null ? "" : "\",\"YourFuckingLocation\":\"" + range[2]
                    + "\",\"YourFuckingISP\":\"" + range[3] + "\",\"YourFuckingCountryCode\":\"" + range[4])
                    + "\"}");
        });
        https.createContext("/api/", exchange -> {
            String mac = exchange.getRequestURI().getPath().split("/")[2].toUpperCase().replace('-', ':');
            String prefix = mac.length() >= 8 ? mac.substring(0, 8) : mac;
            String[] vendor = find(vendors, row -> row[0].equals(prefix));
            String hex = prefix.replace(":", "");
            send(exchange, "{\"result\":{" + (vendor == null ? "\"error\":\"no result\"" : "\"company\":\""
                    + vendor[1] + "\",\"mac_prefix\":\"" + prefix + "\",\"address\":\"" + vendor[2]
                    + "\",\"country\":\"" + vendor[3] + "\",\"type\":\"" + vendor[4] + "\",\"start_hex\":\""
                    + hex + "000000\",\"end_hex\":\"" + hex + "FFFFFF\"") + "}}");
        });
        https.start();

        File root = new File(work, "ftp");
        new File(root, "upload").mkdirs();
        try (RandomAccessFile zip = new RandomAccessFile(new File(root, "10MB.zip"), "rw")) {
            zip.setLength(10 * 1024 * 1024);
        }
        FtpServerFactory ftp = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        ftp.addListener("default", listener.createListener());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(root.getAbsolutePath());
        anonymous.setAuthorities(List.<Authority>of(new WritePermission()));
        ftp.getUserManager().save(anonymous);
        ftp.createServer().start();
    }

    /** The rows of a tab-separated table, its first line (the heading) left out. */
    private static List<String[]> table(Path file) throws IOException {
        return Files.readAllLines(file).stream().skip(1).map(line -> line.split("\t")).toList();
    }

    private static String[] find(List<String[]> rows, java.util.function.Predicate<String[]> test) {
        return rows.stream().filter(test).findFirst().orElse(null);
    }

    /** An IPv4 address as a number, so that ranges compare. */
    private static long number(String address) {
        long number = 0;
        for (String part : address.split("\\.")) {
            number = number * 256 + Integer.parseInt(part);
        }
        return number;
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
