/*
 * Drives an attachment from tap to open inside one Robolectric run. A DownloadFileService is built
 * by hand and set as the binder that binds to that service receive, and the post is opened through
 * PostActionsTest.openPost. The attachment row is then tapped twice. The first tap starts a
 * download intent, which the test hands to the service itself. The second tap comes after the row
 * shows its open control, and it must start a VIEW activity whose content URI reads back the
 * file's text.
 */
package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.news.widget.AttachmentLayoutRow;
import com.cytaza.android.daily.common.services.DownloadFileService;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Taps a post's attachment (contents/3009 carries ci-cache.txt): the download service fetches it
 * from the server, and a second tap opens the file in a viewer app.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void anAttachmentDownloadsAndOpens() throws Exception {
        // the service the row starts and binds to, as the system would run it
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
        // Registers the built service's own binder as the answer to binds for DownloadFileService,
        // so the row and the test work with one service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadFileService.class), service.onBind(null));
        PostViewActivity post = PostActionsTest.openPost(server, "3009", "Build times on CI").get();
        SignedInSession.awaitTrue("the attachment", () -> !SignedInSession.views(post.getWindow().getDecorView(), AttachmentLayoutRow.class).isEmpty());
        AttachmentLayoutRow row = SignedInSession.views(post.getWindow().getDecorView(), AttachmentLayoutRow.class).get(0);
        assertEquals("ci-cache.txt", ((TextView) row.findViewById(R.id.fileName)).getText().toString());

        // With no local file yet, this tap is expected to start the download; performClick returns
        // true only when the row has a click listener.
        assertTrue(row.performClick());
        // The row may start more than one service intent, and only the one with the remote file
        // path extra is the download, so earlier ones are skipped. getNextStartedService consumes
        // each intent it returns and gives null when none is left.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!download.hasExtra("EXT_REMOTE_FILE_PATH")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric records started services without running them, so the intent is delivered to
        // onStartCommand here; flags 0 and start id 1 are those of a first start.
        service.onStartCommand(download, 0, 1);
        SignedInSession.awaitTrue("the downloaded file", () -> row.findViewById(R.id.openDownload).isShown());

        // The file is now on disk, so the same row opens it instead of downloading it.
        assertTrue(row.performClick());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The \\A delimiter makes Scanner return the whole stream as one token, so the file's full
        // text is compared.
        try (InputStream in = post.getContentResolver().openInputStream(open.getData())) {
            assertEquals("Cache hit rate: 41%", new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }
}
