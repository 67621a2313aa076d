// Runs the stand-in for the community server (stubs/server) around a test.
package com.cytaza.android.daily.testing;

import com.cytaza.android.daily.common.R;

import communityserver.CommunityServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * JUnit rule that starts the stand-in community server with its data file on a free port before
 * each test, makes this JVM trust its certificate, and stops it afterwards. It also listens on the
 * port of the outside services' addresses in the tests' resources (src/test/res), since it answers
 * those services too; the community's own port changes each test, so a request left over from an
 * earlier test's app finds no server there.
 * The data file is the system property {@code community.data}, else
 * {@code stubs/server/community.json} found from the working directory upwards.
 */
public class CommunityServerRule extends ExternalResource {

    private final Path mDataFile;
    private CommunityServer mServer;

    public CommunityServerRule() {
        this(defaultDataFile());
    }

    public CommunityServerRule(Path dataFile) {
        mDataFile = dataFile;
    }

    @Override
    protected void before() throws Throwable {
        mServer = new CommunityServer(mDataFile, 0).servingServicesOn(
                URI.create(RuntimeEnvironment.getApplication().getString(R.string.app_daily_base_url)).getPort()).start();
        mServer.trustCertificate();
    }

    @Override
    protected void after() {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }

    /** The community's base URL, https://127.0.0.1:PORT (lower case, as the login screen makes it). */
    public String baseUrl() {
        return server().baseUrl();
    }

    /** User name of the data file's sign-in account. */
    public String userName() {
        return server().accountUserName();
    }

    /** Password of the data file's sign-in account. */
    public String password() {
        return server().accountPassword();
    }

    public CommunityServer server() {
        if (mServer == null) {
            throw new IllegalStateException("the community server runs only while a test runs");
        }
        return mServer;
    }

    private static Path defaultDataFile() {
        String configured = System.getProperty("community.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/community.json");
            if (candidate.isFile()) {
                return candidate.toPath();
            }
        }
        throw new IllegalStateException("stubs/server/community.json not found; set -Dcommunity.data");
    }
}
