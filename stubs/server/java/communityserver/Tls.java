// Stands in for the community server: TLS for the local stand-in (a self-signed certificate for
// 127.0.0.1, localhost and the outside services' test names, made by the JDK's keytool when the
// first server of the JVM starts).
package communityserver;

import java.io.*;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.*;
import java.util.*;

import javax.net.ssl.*;

/**
 * The server's key and certificate, and the client side that trusts it: the certificate is
 * trusted on top of the JDK's own trusted authorities, so other HTTPS calls keep working.
 * One key and certificate serve every server started in a JVM (also from other class loaders,
 * such as Robolectric's sandboxes), since clients keep the trust they were first set up with.
 */
final class Tls {
    private static final String KEYSTORE_PROPERTY = "communityserver.tls.keystore";
    private static final String PASSWORD_PROPERTY = "communityserver.tls.password";

    private final SSLContext mServerContext;
    private final X509Certificate mCertificate;

    private Tls(SSLContext serverContext, X509Certificate certificate) {
        mServerContext = serverContext;
        mCertificate = certificate;
    }

    /** Loads this JVM's key and certificate, made first in a temporary keystore kept until exit. */
    static synchronized Tls create() throws IOException, GeneralSecurityException {
        String made = System.getProperty(KEYSTORE_PROPERTY);
        File store = made != null ? new File(made) : null;
        char[] password;
        if (store != null && store.isFile()) {
            password = System.getProperty(PASSWORD_PROPERTY).toCharArray();
        } else {
            password = randomPassword();
            store = makeKeyStore(password);
            System.setProperty(KEYSTORE_PROPERTY, store.getPath());
            System.setProperty(PASSWORD_PROPERTY, new String(password));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return new Tls(context, (X509Certificate) keyStore.getCertificate("server"));
    }

    /** Makes a fresh key pair and certificate in a temporary keystore. */
    private static File makeKeyStore(char[] password) throws IOException {
        File dir = Files.createTempDirectory("community-tls").toFile();
        File store = new File(dir, "server.p12");
        dir.deleteOnExit();
        store.deleteOnExit();
        String exe = System.getProperty("os.name", "").toLowerCase().startsWith("win") ? "keytool.exe" : "keytool";
        File keytool = new File(new File(System.getProperty("java.home"), "bin"), exe);
        List<String> command = new ArrayList<>(Arrays.asList(keytool.isFile() ? keytool.getPath() : "keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1, OU=Community stand-in, O=Local", "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:api.daily.test,dns:identity.daily.test,dns:embedly.daily.test",
                "-keystore", store.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(password), "-keypass", new String(password), "-noprompt"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + new String(output, "UTF-8"));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while making the certificate", e);
        }
        return store;
    }

    SSLContext serverContext() {
        return mServerContext;
    }

    X509Certificate certificate() {
        return mCertificate;
    }

    /** A client context whose trust manager accepts this certificate and what the JDK trusts. */
    SSLContext clientContext() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustManager()}, null);
        return context;
    }

    /**
     * Makes this JVM trust the certificate: the default SSLContext, the HttpsURLConnection default
     * socket factory, TLS contexts set up with the platform's default trust (see
     * {@link TrustProvider}), and (for clients that build their own context from the default trust
     * store) a trust store file holding the certificate and the JDK's authorities.
     */
    void trustInThisJvm() throws IOException, GeneralSecurityException {
        X509TrustManager trustManager = trustManager();
        synchronized (Security.class) {
            // Each Robolectric sandbox has classes of its own: the provider is this one's.
            Security.removeProvider(TrustProvider.NAME);
            Security.insertProviderAt(new TrustProvider(trustManager), 1);
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustManager}, null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        int i = 0;
        for (X509Certificate issuer : trustManager.getAcceptedIssuers()) {
            trust.setCertificateEntry("ca-" + i++, issuer);
        }
        File file = File.createTempFile("community-trust", ".ks");
        file.deleteOnExit();
        char[] password = randomPassword();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
    }

    private X509TrustManager trustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager jdk = null;
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                jdk = (X509TrustManager) tm;
            }
        }
        final X509TrustManager fallback = jdk;
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (fallback == null) {
                    throw new CertificateException("no client certificates are trusted");
                }
                fallback.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain != null && chain.length > 0 && chain[0].equals(mCertificate)) {
                    chain[0].checkValidity();
                    return;
                }
                if (fallback == null) {
                    throw new CertificateException("certificate is not the community server's");
                }
                fallback.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                X509Certificate[] jdkIssuers = fallback == null ? new X509Certificate[0] : fallback.getAcceptedIssuers();
                X509Certificate[] all = Arrays.copyOf(jdkIssuers, jdkIssuers.length + 1);
                all[jdkIssuers.length] = mCertificate;
                return all;
            }
        };
    }

    /**
     * Serves SSLContext "TLS" ahead of the platform's providers: contexts initialised without trust
     * managers (as OkHttp's default socket factory is) get the trust manager that accepts the
     * certificate, on top of the platform's default trust. The platform's default trust manager
     * can be fixed before any server starts (Conscrypt, which Robolectric installs, keeps the
     * first one for the JVM), so the trust store file alone does not reach such clients.
     */
    private static final class TrustProvider extends Provider {
        static final String NAME = "CommunityServerTrust";

        @SuppressWarnings("deprecation")
        TrustProvider(final X509TrustManager trustManager) {
            super(NAME, 1.0, "TLS that also trusts the community stand-in's certificate");
            putService(new Service(this, "SSLContext", "TLS", TrustingContext.class.getName(), null, null) {
                @Override
                public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
                    return new TrustingContext(trustManager);
                }
            });
        }
    }

    /** A TLS context of the next provider, given the trust manager when the caller gives none. */
    private static final class TrustingContext extends SSLContextSpi {
        private final X509TrustManager mTrustManager;
        private final SSLContext mContext;

        TrustingContext(X509TrustManager trustManager) throws NoSuchAlgorithmException {
            mTrustManager = trustManager;
            SSLContext next = null;
            for (Provider provider : Security.getProviders()) {
                if (!TrustProvider.NAME.equals(provider.getName()) && provider.getService("SSLContext", "TLS") != null) {
                    next = SSLContext.getInstance("TLS", provider);
                    break;
                }
            }
            if (next == null) {
                throw new NoSuchAlgorithmException("no other provider serves TLS");
            }
            mContext = next;
        }

        @Override
        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) throws KeyManagementException {
            mContext.init(km, tm == null || tm.length == 0 ? new TrustManager[] {mTrustManager} : tm, sr);
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory() {
            return mContext.getSocketFactory();
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            return mContext.getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine() {
            return mContext.createSSLEngine();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            return mContext.createSSLEngine(host, port);
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext() {
            return mContext.getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext() {
            return mContext.getClientSessionContext();
        }

        @Override
        protected SSLParameters engineGetDefaultSSLParameters() {
            return mContext.getDefaultSSLParameters();
        }

        @Override
        protected SSLParameters engineGetSupportedSSLParameters() {
            return mContext.getSupportedSSLParameters();
        }
    }

    private static char[] randomPassword() {
        SecureRandom random = new SecureRandom();
        char[] chars = new char[20];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = "abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32));
        }
        return chars;
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
