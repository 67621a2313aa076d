// Stands in for the community server: a local HTTPS server on 127.0.0.1 that speaks the community
// REST API v3 (and its sign-in) from a small data file, for the app's tests and for running it by hand.
package communityserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in community server. It listens on 127.0.0.1 on the given port (0 for a free one, or
 * the system property {@code community.port}), serves HTTPS with a certificate made at start, and
 * answers from the data file plus what clients post while it runs.
 */
public final class CommunityServer {
    private final Path mDataFile;
    private final int mPort;
    private HttpsServer mServer;
    private int mServicesPort;
    private HttpsServer mServices;
    private ExecutorService mPool;
    private Tls mTls;
    private Store mStore;
    private Classic mClassic;

    public CommunityServer(Path dataFile, int port) {
        mDataFile = dataFile;
        mPort = port;
    }

    public CommunityServer(Path dataFile) {
        this(dataFile, Integer.getInteger("community.port", 0));
    }

    /** Makes the certificate, binds the port and loads the data file. */
    public synchronized CommunityServer start() throws IOException {
        if (mServer != null) {
            return this;
        }
        try {
            mTls = Tls.create();
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot set up TLS", e);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), mPort), 64);
        try {
            mStore = Store.load(mDataFile, "https://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException | RuntimeException e) {
            server.stop(0);
            throw e;
        }
        mClassic = new Classic(mDataFile, mStore, new Router(mStore, mTls));
        mPool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "community-server");
            t.setDaemon(true);
            return t;
        });
        serve(server);
        if (mServicesPort > 0) {
            mServices = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), mServicesPort), 64);
            serve(mServices);
        }
        mServer = server;
        return this;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            if (mServices != null) {
                mServices.stop(0);
                mServices = null;
            }
            mPool.shutdownNow();
            mServer = null;
        }
    }

    /**
     * Also answers on this port from start on, for the outside services' addresses (the classic
     * service, its identity service and Embedly), while the community keeps its own port.
     */
    public CommunityServer servingServicesOn(int port) {
        mServicesPort = port;
        return this;
    }

    private void serve(HttpsServer server) {
        server.setHttpsConfigurator(new HttpsConfigurator(mTls.serverContext()));
        server.createContext("/", mClassic);
        server.setExecutor(mPool);
        server.start();
    }

    /** The lower-case base URL, https://127.0.0.1:PORT, that every resource ref starts with. */
    public String baseUrl() {
        return running().base;
    }

    public int port() {
        running();
        return mServer.getAddress().getPort();
    }

    /** The user name of the data file's sign-in account. */
    public String accountUserName() {
        return Store.s(account(), "username");
    }

    public String accountPassword() {
        return Store.s(account(), "password");
    }

    /** The last sign-in link the classic service mailed to this address, or null. */
    public String mailedLink(String email) {
        running();
        return mClassic.mailedLink(email);
    }

    /** Whether the classic service has the device with this unique id registered for push. */
    public boolean classicDeviceRegistered(String deviceId) {
        running();
        return mClassic.hasDevice(deviceId);
    }

    public X509Certificate certificate() {
        running();
        return mTls.certificate();
    }

    /** Makes this JVM's default SSL context, HttpsURLConnection and default trust store trust the server. */
    public void trustCertificate() throws IOException, GeneralSecurityException {
        running();
        mTls.trustInThisJvm();
    }

    /**
     * The running server's "community" entry of the data file (addonStatus, version, sso, terms...):
     * a test may change it, and the server answers from it at once.
     */
    public com.google.gson.JsonObject community() {
        return running().community;
    }

    /** A person of the running server's data by id (e.g. to set termsAccepted), or null. */
    public com.google.gson.JsonObject person(String id) {
        return running().people.get(id);
    }

    /** Sets a system property of the running server, as the data file's "properties" entry has it. */
    public void setProperty(String name, String value) {
        for (com.google.gson.JsonElement property : running().properties) {
            if (name.equals(Store.s(property.getAsJsonObject(), "name"))) {
                property.getAsJsonObject().addProperty("value", value);
            }
        }
    }

    private Store running() {
        if (mStore == null || mServer == null) {
            throw new IllegalStateException("the community server is not running");
        }
        return mStore;
    }

    private com.google.gson.JsonObject account() {
        Store store = running();
        com.google.gson.JsonObject person = store.personByLogin(store.account);
        if (person == null) {
            throw new IllegalStateException("the data file names no account person");
        }
        return person;
    }

    /** Runs the server until the process ends: [data file] (default stubs/server/community.json). */
    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : System.getProperty("community.data", "stubs/server/community.json"));
        final CommunityServer server = new CommunityServer(data).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Community server at " + server.baseUrl() + " (data " + data + ")");
        System.out.println("Sign in as " + server.accountUserName() + " / " + server.accountPassword());
        new CountDownLatch(1).await();
    }
}
