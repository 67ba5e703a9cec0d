/*
 * Runs DownloadService against a local store that holds one theme, id 7, and records each
 * DownloadProgressEvent status the service posts on EventBus. Each test starts the service for one
 * theme id and polls the main looper until a final status arrives. It then checks the saved image
 * file, the text of the shown notification and the download-stage flag in AppPrefs. Id 8 is not on
 * the store, so its run ends in failure.
 */
package applock.features.theme.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;
import server.MailServer;
import server.ThemeServer;
import unnamed.AppPrefs;
import unnamed.DownloadProgressEvent;
import unnamed.StorageUtils;

@RunWith(AppTestRunner.class)
public class DownloadServiceTest {
    /**
     * The subscriber writes here on the thread that posts the event, which can be the service's
     * worker, while the test thread reads, so the list must take concurrent access.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private MailServer server;

    @Before
    public void oneThemeOnTheStore() throws Exception {
        System.setProperty("applock.jni.skey", "MDEyMzQ1Njc4OWFiY2RlZg==");
        server = MailServer.start(0);
        // This is the only theme on the store, and its 1,200,000-byte body is the file length the
        // first test expects on disk.
        new ThemeServer(server).add(7, "Aurora", "#ffffff", true, true, new byte[1_200_000]);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // EventBus.getDefault() outlives each test, because its package is not among those
        // AppTestRunner clears, so without this an old test instance would keep collecting
        // statuses.
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty("applock.server");
    }

    @Subscribe
    public void onDownloadProgress(DownloadProgressEvent event) {
        statuses.add(event.getStatus());
    }

    @Test
    public void downloadReportsStartProgressAndEndAndKeepsTheThemeFile() {
        download(7);
        assertEquals(1, (int) statuses.get(0));
        assertTrue(statuses.contains(2));
        assertEquals(1_200_000, new File(StorageUtils.getImagePath(AppStart.app(), 7)).length());
        assertEquals(AppStart.app().getString(R.string.notifi_content_download_success), progressText());
        assertFalse(AppPrefs.getInstance().isDownloadStage());
    }

    @Test
    public void failedDownloadReportsTheErrorAndKeepsNoFile() {
        download(8);
        assertEquals("", StorageUtils.getImagePath(AppStart.app(), 8));
        assertEquals(AppStart.app().getString(R.string.notifi_content_donwload_error), progressText());
        assertFalse(AppPrefs.getInstance().isDownloadStage());
    }

    /** Starts the service as the preview's download button does and waits for the end. */
    private void download(int id) {
        BackgroundItemModel item = new BackgroundItemModel();
        item.setId(id);
        item.setDownloadUrl("https://api.example/themes/" + id);
        Intent intent = new Intent(AppStart.app(), DownloadService.class).putExtra("DownloadWallpaperItem", item);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // Up to 500 rounds of running the main looper and sleeping 10 ms, about five seconds; the
        // loop ends as soon as status 3 or 4 is recorded.
        for (int i = 0; i < 500 && !statuses.contains(3) && !statuses.contains(4); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The stored theme must end on 3 and any other id on 4, so a run that timed out fails
        // here.
        assertEquals(id == 7 ? 3 : 4, (int) statuses.get(statuses.size() - 1));
    }

    private static String progressText() {
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first active notification, and throws when the service left none shown.
        return manager.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TEXT);
    }
}
