/*
 * Shows one post attachment as a card with its name, type icon and size, and lets the user
 * download it or open the downloaded copy. Downloads run in DownloadFileService. The row starts
 * the service when it is built, binds to it while attached to a window, and registers as its
 * download listener once connected. The service's state for this row's local path decides what a
 * click does and how the row looks. Restriction update events from the event bus can switch the
 * row to its disabled look.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.RestrictionsUpdatedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.services.DownloadFileService;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Attachment;

import java.io.File;
import java.util.List;

public class AttachmentLayoutRow extends CardView
    implements AppContextEventSubscriber, DownloadFileService.DownloadListener {

  @Bind(R.id.fileName) protected RobotoTextView fileName;
  @Bind(R.id.fileSize) protected RobotoTextView fileSize;
  @Bind(R.id.attachmentIcon) protected ImageView attachmentIcon;
  @Bind(R.id.downloadProgressBtn) protected DownloadProgressBarBtn downloadProgressBtn;
  @Bind(R.id.openDownload) protected RobotoTextView openDownload;

  /**
   * Local target path of the download; it is the key used to ask the service for this file's state
   * and the filter applied to listener callbacks.
   */
  private String mLocalFilePath;
  /**
   * Size in bytes from the attachment; it stays 0 when the size is empty or not a number, and it
   * is sent to the service with each download request.
   */
  private long mFileLength;
  private DownloadServiceConnection downloadServiceConnection;

  public AttachmentLayoutRow(Context context, Attachment attachment, NPost post) {
    super(context);
    init(attachment, post);
  }

  private void init(final Attachment attachment, NPost post) {
    LayoutInflater.from(getContext()).inflate(R.layout.attachment_layout_row, this);
    ButterKnife.bind(this);
    downloadServiceConnection = new DownloadServiceConnection();
    setAttachment(attachment, post);
    // The cast requires the row to be built with an Activity context; any other context fails here
    // with a ClassCastException.
    CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
  }

  private void setAttachment(final Attachment attachment, NPost post) {
    fileName.setText(attachment.getName());
    attachmentIcon.setImageResource(AttachmentUtils.getIcon(attachment));
    try {
      // Example: a size of "2048" parses to 2048 and is shown as a short formatted size; "abc"
      // throws NumberFormatException, which the catch swallows, so the size text stays blank.
      if (!TextUtils.isEmpty(attachment.getSize())) {
        mFileLength = Long.parseLong(attachment.getSize());
        fileSize.setText(Formatter.formatShortFileSize(getContext(), mFileLength));
      }
    } catch (RuntimeException e) {
      // Size stays unset when it can't be parsed
    }

    // Downloads count as disabled unless the shared preference is true (default false) and the
    // restriction is also true (default true).
    if (!AndroidUtils.getSharedPreferencesBooleanValue("ALLOW_DOWNLOAD_FILES", false)
        || !RestrictionsUtils.getBooleanRestriction("daily_enable_downloads", true)) {
      setDownloadState(DownloadFileService.DownloadState.DISABLED);
    }

    // Define where the file will be download to if they choose to do so
    String name = new File(attachment.getName()).getName(); //ensuring valid filename path
    // The post's update time in milliseconds is put in front of the name, so an update time of 123
    // gives <files dir>/FILES/123report.pdf; after the post is updated, the same attachment gets a
    // new path and its own download state.
    mLocalFilePath =
        new File(getContext().getFilesDir(), "FILES/" + post.getUpdated().getMills() + name).getAbsolutePath();

    // The service is started here because bindDownloadService binds with flags 0, which does not
    // create the service; without a running service the connection would never be made.
    Intent intent = new Intent(AppApplication.application(), DownloadFileService.class);
    getContext().startService(intent);

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Until onServiceConnected has stored a binder, clicks do nothing.
        if (downloadServiceConnection != null && downloadServiceConnection.binder != null) {
          DownloadFileService.DownloadState downloadState =
              downloadServiceConnection.binder.getDownloadState(mLocalFilePath);
          // NONE or FAILED asks the service to download, DOWNLOADED opens the file, and DISABLED
          // explains with a toast; DOWNLOADING reaches default, so the click is ignored.
          switch (downloadState) {
            case NONE:
            case FAILED:
              AndroidUtils.makeToast(getContext(), AttachmentLayoutRow.this, R.string.downloading);

              // Let service handle download
              Intent intent = new Intent(getContext(), DownloadFileService.class);
              intent.putExtra("EXT_LOCAL_FILE_PATH", mLocalFilePath);
              intent.putExtra("EXT_REMOTE_FILE_PATH", attachment.getUrl());
              intent.putExtra("EXT_FILE_SIZE", mFileLength);
              getContext().startService(intent);
              break;
            case DOWNLOADED:
              // Try to open file in external app that can view it
              Intent openAppIntent = new Intent();
              openAppIntent.setAction(Intent.ACTION_VIEW);
              openAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

              // A FileProvider content URI is used, so other apps reach the file through URI
              // permissions rather than through its path.
              Uri fileUri = FileProvider.getUriForFile(getContext(),
                  AndroidUtils.getString(R.string.app_file_provider_authority), new File(mLocalFilePath));

              openAppIntent.setDataAndType(fileUri, attachment.getContentType());

              // Grant access to every app that can handle the intent
              List<ResolveInfo> resInfoList = getContext().getPackageManager()
                  .queryIntentActivities(openAppIntent, PackageManager.MATCH_DEFAULT_ONLY);
              // Each activity that can handle the view intent gets read and write grants on the
              // URI, so whichever app the user picks can open the file.
              for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getContext().grantUriPermission(packageName, fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
              }

              // When no app handles the content type, startActivity throws
              // ActivityNotFoundException, which is a RuntimeException, and the user sees a toast
              // instead.
              try {
                getContext().startActivity(openAppIntent);
              } catch (RuntimeException e) {
                AndroidUtils.makeToast(getContext(), AttachmentLayoutRow.this, R.string.sorry_you_cant_view_file);
              }
              break;
            case DISABLED:
              AndroidUtils.makeToast(getContext(), AttachmentLayoutRow.this, R.string.sorry_you_cant_download_file);
              break;
            default:
              break;
          }
        }
      }
    });
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    bindDownloadService();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unbindDownloadService();
  }

  private void bindDownloadService() {
    Intent intent = new Intent(AppApplication.application(), DownloadFileService.class);
    getContext().bindService(intent, downloadServiceConnection, 0);
  }

  private void unbindDownloadService() {
    // The listener is removed before unbinding so the service stops calling back into a detached
    // row; the idle check runs only if a binder was received.
    DownloadFileService.Binder binder = downloadServiceConnection.binder;
    if (binder != null) {
      binder.unregisterListener(this);
      DownloadFileService.stopIfIdle(binder);
    }
    getContext().unbindService(downloadServiceConnection);
  }

  /**
   * Every call starts from the accent color at full alpha, and only DISABLED greys the name and
   * lowers the alphas (0.7 for the name, 0.4 for the size and icon), so moving to any other state
   * restores the normal look.
   */
  private void setDownloadState(DownloadFileService.DownloadState state) {
    int textColor = AndroidUtils.getColor(R.color.theme_accent_light);
    float textAlpha = 1.0f;
    float contextAlpha = 1.0f;
    float iconAlpha = 1.0f;

    switch (state) {
      case NONE:
        downloadProgressBtn.setVisibility(View.VISIBLE);
        openDownload.setVisibility(View.GONE);
        break;
      case FAILED:
        downloadProgressBtn.setVisibility(View.VISIBLE);
        downloadProgressBtn.setDownloadProgress(0.0f);
        openDownload.setVisibility(View.GONE);
        break;
      case DOWNLOADED:
        downloadProgressBtn.setVisibility(View.GONE);
        openDownload.setVisibility(View.VISIBLE);
        break;
      case DISABLED:
        downloadProgressBtn.setVisibility(View.GONE);
        openDownload.setVisibility(View.GONE);
        textColor = AndroidUtils.getColor(R.color.text_grey);
        textAlpha = 0.7f;
        iconAlpha = 0.4f;
        contextAlpha = 0.4f;
        break;
      case DOWNLOADING:
        downloadProgressBtn.setVisibility(View.VISIBLE);
        openDownload.setVisibility(View.GONE);
        break;
      default:
        break;
    }

    fileName.setTextColor(textColor);
    fileName.setAlpha(textAlpha);
    fileSize.setAlpha(contextAlpha);
    attachmentIcon.setAlpha(iconAlpha);
  }

  @Override
  public void onDownloadProgressChange(String localFilePath, float downloadProgress) {
    // A row reacts only to callbacks for its own local path, and each progress update also
    // switches it to the DOWNLOADING look.
    if (mLocalFilePath.equals(localFilePath)) {
      setDownloadState(DownloadFileService.DownloadState.DOWNLOADING);
      downloadProgressBtn.setDownloadProgress(downloadProgress);
    }
  }

  @Override
  public void onDownloadCompleted(String localFilePath, boolean successful) {
    // The resulting DOWNLOADED or FAILED state changes what the next click does.
    if (mLocalFilePath.equals(localFilePath)) {
      AndroidUtils.makeToast(getContext(), this, successful ? R.string.download_success : R.string.download_failed);
      setDownloadState(
          successful ? DownloadFileService.DownloadState.DOWNLOADED : DownloadFileService.DownloadState.FAILED);
    }
  }

  /**
   * Re-checks the preference and the restriction when restrictions change. If downloads are
   * allowed and the service is connected, the look is reset from the service's state; an allowed
   * row without a binder keeps its current look.
   */
  public void onEventMainThread(RestrictionsUpdatedEvent event) {
    boolean allowDownloadFiles =
        AndroidUtils.getSharedPreferencesBooleanValue("ALLOW_DOWNLOAD_FILES", false);
    if (!RestrictionsUtils.getBooleanRestriction("daily_enable_downloads", true)
        || !allowDownloadFiles) {
      setDownloadState(DownloadFileService.DownloadState.DISABLED);
    } else if (downloadServiceConnection.binder != null) {
      setDownloadState(downloadServiceConnection.binder.getDownloadState(mLocalFilePath));
    }
  }

  /**
   * Holds the service binder, which is null before connection and again after disconnection; the
   * click handler, unbind and the restriction handler all check it.
   */
  private class DownloadServiceConnection implements ServiceConnection {

    private DownloadFileService.Binder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      binder = (DownloadFileService.Binder) service;
      binder.registerListener(AttachmentLayoutRow.this);

      // Update download state based on latest response from service
      setDownloadState(binder.getDownloadState(mLocalFilePath));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      binder = null;
    }
  }
}
