/*
 * Downloads remote files to local paths on a background pool and keeps each path's DownloadState
 * in a map held by the Binder. Clients bind to get the Binder, register a DownloadListener and
 * poll getDownloadState. Pool threads only fetch bytes; state changes and listener callbacks are
 * posted to the Handler built in onCreate, so the map and listener list are used on the main
 * thread. Files older than one day count as unusable and are pruned before each download. After
 * each download ends, the service stops itself once no path is DOWNLOADING and no listener is
 * registered.
 */
package com.cytaza.android.daily.common.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadFileService extends Service {

  private Binder binder;
  private Handler handler;
  private static final Logger logger = LoggerManager.getLogger(DownloadFileService.class);

  public static final String DIR_FILES = "FILES";
  public static final String EXT_REMOTE_FILE_PATH = "EXT_REMOTE_FILE_PATH";
  public static final String EXT_LOCAL_FILE_PATH = "EXT_LOCAL_FILE_PATH";
  public static final String EXT_FILE_SIZE = "EXT_FILE_SIZE";


  /**
   * Created in onCreate, so it exists before any onStartCommand call.
   */
  ThreadPoolExecutor threadPool;

  public class Binder extends android.os.Binder {

    /**
     * Keyed by local file path; entries are never removed, so DOWNLOADED and FAILED states stay
     * until the service is destroyed.
     */
    HashMap<String, DownloadState> downloadMonitor = new HashMap<>();
    ArrayList<DownloadListener> listeners = new ArrayList<>();

    public void registerListener(DownloadListener listener) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }

    public void unregisterListener(DownloadListener listener) {
      listeners.remove(listener);
    }

    /**
     * Both the stored preference and the managed restriction must allow downloads, otherwise
     * DISABLED. A tracked state counts only while the file is usable: a DOWNLOADING entry reads as
     * NONE until the output file has been created, and a DOWNLOADED file that is older than a day
     * reads as NONE.
     */
    public DownloadState getDownloadState(String localFilePath) {
      //what state is the Request task in?
      //not started/completed etc
      if (!AndroidUtils.getSharedPreferencesBooleanValue("ALLOW_DOWNLOAD_FILES", false)
      || !RestrictionsUtils.getBooleanRestriction("daily_enable_downloads", true)) {
        return DownloadState.DISABLED;
      };

      File localCopy = new File(localFilePath);
      DownloadState state = this.downloadMonitor.get(localFilePath);
      if (state != null) {
        return canUseFile(localCopy) ? state : DownloadState.NONE;
      }
      // An untracked path with a fresh file, for example one left by an earlier service instance,
      // is reported as DOWNLOADED.
      return canUseFile(localCopy) ? DownloadState.DOWNLOADED : DownloadState.NONE;

    }

    /**
     * Lets the static stopIfIdle stop the outer service through the binder.
     */
    private void stopService() {
      DownloadFileService.this.stopSelf();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // With an unbounded queue, ThreadPoolExecutor never grows past its core size of 1, so queued
    // downloads run one after another.
    threadPool = new ThreadPoolExecutor(1, 4, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    handler = new Handler();
    binder = new Binder();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The system passes a null intent when it restarts a sticky service. In that case every cached
    // file is removed and the service stops if idle, without being restarted again.
    if (intent == null) {
      return stopServiceIfPossible();
    }
    final String remoteFilePath = intent.getStringExtra(EXT_REMOTE_FILE_PATH);
    final String localFilePath = intent.getStringExtra(EXT_LOCAL_FILE_PATH);
    // -1 marks an unknown size, and downloadFile then publishes no progress.
    final long fileSize = intent.getLongExtra(EXT_FILE_SIZE, -1);

    // If either path is missing, nothing is queued, but the service is still kept sticky.
    if (!TextUtils.isEmpty(remoteFilePath) && !TextUtils.isEmpty(localFilePath)) {
      // Marked before queuing, so getDownloadState and stopIfIdle see the download at once, even
      // while it waits in the queue.
      binder.downloadMonitor.put(localFilePath, DownloadState.DOWNLOADING);
      threadPool.execute(new Runnable() {
        @Override
        public void run() {
          // Passing false deletes only stale files, so fresh copies made by other downloads
          // survive.
          clearCachedFiles(false);
          final boolean result = downloadFile(remoteFilePath, localFilePath, fileSize);
          // The result is posted back to the handler so the map and listeners are only changed on
          // the handler's thread.
          handler.post(new Runnable() {
            @Override
            public void run() {
              if (result) {
                binder.downloadMonitor.put(localFilePath, DownloadState.DOWNLOADED);
                publishProgressCompleted(localFilePath, true);
              } else {
                binder.downloadMonitor.put(localFilePath, DownloadState.FAILED);
                publishProgressCompleted(localFilePath, false);
              }
              // Checks for idleness after this path leaves DOWNLOADING. Registered listeners still
              // keep the service running.
              stopIfIdle(binder);
            }
          });
        }
      });
    }
    return Service.START_STICKY;
  }


  private int stopServiceIfPossible() {
    threadPool.execute(new Runnable() {
      @Override
      public void run() {
        clearCachedFiles(true);
        handler.post(new Runnable() {
          @Override
          public void run() {
            stopIfIdle(binder);
          }
        });
      }
    });
    return Service.START_NOT_STICKY;
  }


  /**
   * Scans only the direct children of filesDir/FILES. If removeAll is true, every child is
   * deleted; otherwise only those that canUseFile rejects.
   */
  private void clearCachedFiles(boolean removeAll) {
    File filesDir = new File(getApplicationContext().getFilesDir(), DIR_FILES);
    if (filesDir.exists()) {
      File[] listFiles = filesDir.listFiles();
      if (listFiles == null) {
        return;
      }
      for (File f : listFiles) {
        if (removeAll || !canUseFile(f)) {
          f.delete();
        }
      }
    }
  }

  private boolean canUseFile(File f) {
    // A file is usable only if it was modified within the last 24 hours. A file written 25 hours
    // ago fails this check and is deleted by clearCachedFiles(false).
    return f.exists() && f.lastModified() > System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1l);
  }


  /**
   * Returns true only after an HTTP 200 response has been copied to the end of the stream. On a
   * non-200 status or an IOException, the partial file is deleted and the parent directory is
   * removed if it is empty.
   */
  private boolean downloadFile(String remoteFilePath, String localFilePath, long fileSize) {
    HttpURLConnection conn = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    File output = new File(localFilePath);

    try {
      URL url = new URL(remoteFilePath);
      conn = (HttpURLConnection) url.openConnection();
      // Applies the API handler's request interceptor before connect, because request properties
      // can no longer be set once connected.
      DailyCommonModuleServiceImpl.getInstance().getApiHandler().getRequestInterceptor().intercept(conn);
      conn.connect();
      int responseCode = conn.getResponseCode();
      if (responseCode != HttpURLConnection.HTTP_OK) {
        // Throwing here sends a non-200 status through the same catch that deletes the partial
        // file.
        throw new IllegalAccessException("Failed to read file at : " + remoteFilePath);
      }

      inputStream = conn.getInputStream();
      if (!output.getParentFile().isDirectory()) {
        // mkdir creates a single level only. If a higher directory is missing, FileOutputStream
        // throws and the catch cleans up.
        output.getParentFile().mkdir();
      }
      outputStream = new FileOutputStream(output);

      byte[] buffer = new byte[2048];
      // A float total keeps the ratio fractional: after 4096 bytes of an 8192-byte file, the
      // progress is 0.5.
      float totalBytesRead = 0;
      int bytesRead = -1;

      while ((bytesRead = inputStream.read(buffer)) != -1) {
        totalBytesRead += bytesRead;
        if (fileSize > 0) {
          // One handler message is posted for each 2048-byte chunk.
          publishProgress(localFilePath, totalBytesRead / fileSize);
        }
        outputStream.write(buffer, 0, bytesRead);
      }
    } catch (IllegalAccessException | IOException e) {
      logger.error("Exception while downloading file", e);
      output.delete();
      output.getParentFile().delete();
      return false;
    } finally {

      // This finally block also runs after the catch returns false, so the streams and the
      // connection are released on both paths.
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          logger.error("Output Stream is not closed, memory is leaking", e);
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          logger.error("Input Stream is not closed, memory is leaking", e);
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    return true;
  }

  /**
   * Posted to the handler, so listeners are called on the handler's thread and never during a
   * change to the listener list.
   */
  private void publishProgress(final String localFilePath, final float progress) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (DownloadListener listener : binder.listeners) {
          listener.onDownloadProgressChange(localFilePath, progress);
        }
      }
    });
  }

  private void publishProgressCompleted(final String localFilePath, final boolean result) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (DownloadListener listener : binder.listeners) {
          listener.onDownloadCompleted(localFilePath, result);
        }
      }
    });
  }

  /**
   * Does nothing for a null binder. FAILED and DOWNLOADED entries do not keep the service alive;
   * only DOWNLOADING entries and registered listeners do.
   */
  public static void stopIfIdle(Binder binder) {
    if (binder == null) {
      return;
    }
    boolean downloading = binder.downloadMonitor.values().contains(DownloadState.DOWNLOADING);
    boolean browsing = !binder.listeners.isEmpty();
    if (!downloading && !browsing) {
      binder.stopService();
    }
  }

  public enum DownloadState {
    NONE,
    DOWNLOADING,
    FAILED,
    DOWNLOADED,
    DISABLED
  }

  /**
   * Progress is bytes read divided by the fileSize given in the intent, and is reported only when
   * that size is positive.
   */
  public interface DownloadListener {
    void onDownloadProgressChange(String localFilePath, float progress);

    void onDownloadCompleted(String localFilePath, boolean result);
  }

}
