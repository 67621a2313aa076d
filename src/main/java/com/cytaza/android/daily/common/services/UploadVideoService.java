/*
 * Uploads a video file together with a JSON-serialized PublishContent as one multipart POST to the
 * contents API, through the net.gotev upload service, and reports the outcome on the common event
 * bus. Each start reads the post and content extras into fields that the delegate callbacks read
 * later, so a new start replaces the state that callbacks of an earlier upload will see. Progress
 * posts ContentUploadingEvent. Success parses the response into an NPost and posts
 * VideoUploadedEvent and ContentUploadedEvent. Errors, non-2xx responses, cancellation and
 * failures while building the request post VideoUploadedEvent with a RestError and
 * ContentUploadedEvent, then the service stops.
 */
package com.cytaza.android.daily.common.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import com.google.gson.Gson;
import com.cytaza.android.common.VideoUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.events.ContentUploadedEvent;
import com.cytaza.android.daily.common.events.ContentUploadingEvent;
import com.cytaza.android.daily.common.events.VideoUploadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostFactory;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.NewOrEditPost;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

public class UploadVideoService extends Service {
  private static final Logger log = LoggerManager.getLogger(UploadVideoService.class);

  public static final String POST = "post";
  public static final String CONTENT = "content";

  private Gson gson;
  private UploadFile file;
  private NewOrEditPost post;
  private PublishContent publishContent;
  private Channel channel;

  /**
   * Reads the post, publishContent, file, channel and gson fields set by uploadVideo, so it must
   * only be triggered by a request started there.
   */
  private final UploadStatusDelegate delegate = new UploadStatusDelegate() {
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
      log.info("onProgress");
      CommonModuleImpl.getInstance().getEventBus().postEvent(new ContentUploadingEvent(post.getEntityType(), uploadInfo.getProgressPercent()));
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception e) {
      log.error("onError");
      // When e is null, no events are posted, but the service still stops. The internal callers
      // always pass an exception.
      if (e != null) {
        RestError error = new RestError(e.getMessage());
        CommonModuleImpl.getInstance().getEventBus().postEvent(new VideoUploadedEvent(uploadInfo.getUploadId(), error, publishContent, file, channel));
        CommonModuleImpl.getInstance().getEventBus().postEvent(new ContentUploadedEvent(post.getEntityType()));
      }
      stopSelf();
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
      log.info("onCompleted");
      // Only 2xx counts as success: a 201 is parsed as content, while a 400 is routed to onError
      // with a generic message.
      if (serverResponse.getHttpCode() < 200 || serverResponse.getHttpCode() >= 300) {
        onError(context, uploadInfo, serverResponse, new Exception("Upload failed"));
      } else {
        // This local post shadows the field, which is why the field is reached through
        // UploadVideoService.this.post below.
        NPost post = NPostFactory.toPost(gson.fromJson(serverResponse.getBodyAsString(), Content.class));
        VideoUtils.cleanCachedVideo(); // clean intermediate file
        CommonModuleImpl.getInstance().getEventBus().postEvent(new VideoUploadedEvent(uploadInfo.getUploadId(), post));
        CommonModuleImpl.getInstance().getEventBus().postEvent(new ContentUploadedEvent(UploadVideoService.this.post.getEntityType()));
      }
      stopSelf();
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
      log.debug("onCancelled");
      // Turns a cancellation into an error, so subscribers receive the same failure events as for
      // other errors.
      onError(context, uploadInfo, null, new CancellationException("Video upload cancelled"));
    }
  };


  public UploadVideoService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service is start-only and cannot be bound.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    log.debug("onStartCommand");
    // A null intent, as sent when a sticky service is restarted, starts no upload; the service
    // stays running until a later upload finishes.
    if (intent != null) {
      uploadVideo(intent);
    }
    return START_STICKY;
  }

  /**
   * Uses the same icon and the video file name as the title for every upload status.
   */
  private static UploadNotificationConfig getNotificationConfig(final String videoName) {
    return new UploadNotificationConfig()
        .setIconForAllStatuses(R.drawable.ic_file_upload_white_48dp)
        .setTitleForAllStatuses(videoName)
        .setRingToneEnabled(true);
  }

  /**
   * Needs non-null POST and CONTENT extras and a post with at least one media path; only the first
   * path is uploaded.
   */
  private void uploadVideo(Intent intent) {
    post = (NewOrEditPost) intent.getSerializableExtra(POST);
    publishContent = (PublishContent) intent.getSerializableExtra(CONTENT);
    file = new UploadFile(post.getMimeType(), post.getMediaPaths()[0]);
    gson = DailyContext.getContext().getGson();
    // The channel id is the parent path with "/places/" removed. A null parent leaves channel null
    // in the failure events.
    channel = publishContent.getParent() == null ? null : DailyContext.getContext().getRelatedDataHandler().getChannel(publishContent.getParent().replace("/places/", ""), false);
    final String url = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl() + "/api/core/v3/contents";
    // Headers come from the same interceptor used for other API calls. A null list adds no
    // headers.
    List<Pair<String, String>> headers = DailyCommonModuleServiceImpl.getInstance().getApiHandler().getRequestInterceptor().getRequestHeaders(url);

    // The library retries at most twice and streams with a fixed length.
    try {
      //Uploading code
      MultipartUploadRequest request = (MultipartUploadRequest) new MultipartUploadRequest(this, url)
          .addFileToUpload(file.file().getAbsolutePath(), "video") //Adding file
          .addParameter("json", gson.toJson(publishContent)) //Adding text parameter to the request
          .setNotificationConfig(getNotificationConfig(file.file().getName()))
          .setMaxRetries(2)
          .setUsesFixedLengthStreamingMode(true);

      request.setUtf8Charset();

      if (headers != null) {
        for (Pair<String, String> header : headers) {
          request.addHeader(header.first, header.second);
        }
      }
      request.setDelegate(delegate);
      request.startUpload();
    } catch (RuntimeException | MalformedURLException | FileNotFoundException e) {
      log.error("Failed to upload video", e);
      CommonModuleImpl.getInstance().getEventBus().postEvent(new VideoUploadedEvent(UUID.randomUUID().toString(), new RestError(e.getMessage()), publishContent, file, channel));
      CommonModuleImpl.getInstance().getEventBus().postEvent(new ContentUploadedEvent(post.getEntityType()));
      stopSelf();
    }
  }
}
