// Part of a small working replacement of the app's server, for tests and tries on this machine.
// It answers the app's HTTPS calls from the seed data in stubs/server/data.json and from what
// earlier calls stored (orders, comments, reminders), using only the JDK's HttpsServer and Gson.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The server: binds an HttpsServer, dispatches every path through {@link Routes}. */
public final class ShopServer {

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Routes routes = Routes.all();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private volatile Shop shop;

    private ShopServer(HttpsServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static ShopServer start(String host, int port, File pkcs12Keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(pkcs12Keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);

        HttpsServer hs = HttpsServer.create(new InetSocketAddress(host, port), 0);
        hs.setHttpsConfigurator(new HttpsConfigurator(ctx));
        ExecutorService ex = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shop-server-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        hs.setExecutor(ex);
        final ShopServer s = new ShopServer(hs, ex);
        s.reset();
        hs.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                s.serve(exchange);
            }
        });
        hs.start();
        ctx.createSSLEngine();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads data.json and forgets every stored order, comment, reminder and upload. */
    public void reset() {
        Shop fresh = new Shop(Shop.loadData(dataFile()));
        shop = fresh;
        log.clear();
    }

    /** "METHOD /path?query|form-body" lines (decoded values) since the last reset. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** The SMS texts the server sent to a mobile number since the last reset, oldest first. */
    public List<String> smsTo(String mobile) {
        Shop s = shop;
        synchronized (s) {
            return UserApi.smsTo(s, mobile);
        }
    }

    static File dataFile() {
        String p = System.getProperty("shop.server.data");
        return new File(p != null && !p.isEmpty() ? p : "stubs/server/data.json");
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req req = new Req(ex);
            log.add(req.logLine());
            Shop s = shop;
            synchronized (s) {
                reply = routes.dispatch(req, s);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("error", String.valueOf(t));
            reply = Reply.json(500, o);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head && reply.body.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(reply.body);
                os.close();
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** Args: port keystore password. Listens on 127.0.0.1 and prints READY. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: ShopServer <port> <pkcs12 keystore> <password>");
            System.exit(2);
        }
        final ShopServer s = start("127.0.0.1", Integer.parseInt(args[0]), new File(args[1]), args[2].toCharArray());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("READY");
        System.out.flush();
        Thread.currentThread().join();
    }
}
