// Stands in for the community server: TLS for the local stand-in (a self-signed certificate for
// 127.0.0.1 and localhost, made by the JDK's keytool when the server starts).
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
 */
final class Tls {
    private final SSLContext mServerContext;
    private final X509Certificate mCertificate;

    private Tls(SSLContext serverContext, X509Certificate certificate) {
        mServerContext = serverContext;
        mCertificate = certificate;
    }

    /** Makes a fresh key pair and certificate in a temporary keystore and loads it. */
    static Tls create() throws IOException, GeneralSecurityException {
        File dir = Files.createTempDirectory("community-tls").toFile();
        File store = new File(dir, "server.p12");
        char[] password = randomPassword();
        String exe = System.getProperty("os.name", "").toLowerCase().startsWith("win") ? "keytool.exe" : "keytool";
        File keytool = new File(new File(System.getProperty("java.home"), "bin"), exe);
        List<String> command = new ArrayList<>(Arrays.asList(keytool.isFile() ? keytool.getPath() : "keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1, OU=Community stand-in, O=Local", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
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
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        } finally {
            store.delete();
            dir.delete();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return new Tls(context, (X509Certificate) keyStore.getCertificate("server"));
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
     * socket factory, and (for clients that build their own context from the default trust store)
     * a trust store file holding the certificate and the JDK's authorities.
     */
    void trustInThisJvm() throws IOException, GeneralSecurityException {
        X509TrustManager trustManager = trustManager();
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
