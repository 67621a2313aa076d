/*
 * Shows one photo post: the full cover image, which posts an OpenViewPhotoEvent when tapped, and
 * below it the post's EXIF fields laid out two per horizontal row. The constructor inflates the
 * layout, loads the post by ID from the posts data handler and registers on the event bus. A later
 * PostLoadedEvent for the same ID goes through the same redraw path, updatePost, as a post that
 * was ready at start. mPostId and mPost are the state that the click handler and the event filter
 * share.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.SmartImageView;
import com.cytaza.android.daily.app.components.news.widget.ExifDataView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.ActivityDataUpdateEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Exif;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostPhoto;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows a photo post's photo, which opens the full photo screen on a tap, and its EXIF data as rows
 * of two entries each. It listens on the event bus so the rows can be redrawn once the post
 * finishes loading.
 */
public final class PhotoScreen extends LinearLayout implements AppContextEventSubscriber {
  /**
   * Only used by loadPost to log a skipped reload.
   */
  private static final Logger log = LoggerManager.getLogger(PhotoScreen.class);

  /**
   * ID of the shown post; PostLoadedEvent is matched against it.
   */
  private String mPostId;
  /**
   * Set only in updatePost, so it stays null until some post has been loaded.
   */
  private NPostPhoto mPost;
  private LinearLayout mExifLayout;
  private SmartImageView mCover;

  public PhotoScreen(Context context, String uri) {
    super(context);
    init(uri);
  }

  private void init(String uri) {
    LayoutInflater.from(getContext()).inflate(R.layout.view_photo_screen, this);
    setOrientation(VERTICAL);

    mExifLayout = (LinearLayout) findViewById(R.id.image_exif_layout);
    mCover = (SmartImageView) findViewById(R.id.photo_screen_cover);

    mPostId = uri;
    loadPost(mPostId, true);

    // The cast means this view must be created with an Activity context, or it throws
    // ClassCastException.
    CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
  }

  /**
   * With forceLoad false, a post ID equal to the current one is skipped. init passes true because
   * it has just stored the same ID in mPostId and would otherwise never load. A null postId does
   * nothing.
   */
  private void loadPost(String postId, boolean forceLoad) {
    if(postId !=null) {
      if (TextUtils.equals(mPostId, postId) && !forceLoad) {
        log.debug("loadPost same post ID: {}", mPostId);
      } else {
        mPostId = postId;
        Post post = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, true);
        // A null result leaves the screen empty until a PostLoadedEvent for this ID arrives.
        if (post != null) {
          updatePost(post);
        }
      }
    }
  }

  /**
   * Redraws the cover and the EXIF rows from a post. The cast means any post given here must be an
   * NPostPhoto, or it throws ClassCastException.
   */
  private void updatePost(Post post) {
    mPostId = post.getId();
    mPost = (NPostPhoto) post;
    mCover.loadImage(mPost.getCover().getUrl(), ImageSpecs.COVER_PHOTO_FULL);
    mCover.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Reads mPostId and mPost when tapped, not when the listener was set, so a tap always
        // opens the most recently loaded post.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenViewPhotoEvent(mPostId,
              mPost.getCover().getUrl(), mPost.getSubject(), mPost.getAuthor().getName(), null));
      }
    });
    // Clears the old rows so that a second update, such as one from onEventMainThread, does not
    // add the EXIF rows twice.
    mExifLayout.removeAllViews();

    Exif exifData = mPost.getExifMetaData();
    if (exifData != null) {
      Pair firstExifRow = null, secondExifRow = null;
      Map<String, String> exifInfoMap = getExifInformation(exifData);
      Iterator<Map.Entry<String, String>> iterator = exifInfoMap.entrySet().iterator();

      // Pairs the entries in map order. With five entries, entries 1 and 2 form the first row and
      // 3 and 4 the second; entry 5 is left in firstExifRow for the check after the loop.
      while (iterator.hasNext()) {
        if (firstExifRow == null) {
          Map.Entry<String, String> exifInfo = iterator.next();
          firstExifRow = new Pair<>(exifInfo.getKey(), exifInfo.getValue());
        } else {
          Map.Entry<String, String> exifInfo = iterator.next();
          secondExifRow = new Pair<>(exifInfo.getKey(), exifInfo.getValue());

          createRow( createExifView((String)firstExifRow.first, (String) firstExifRow.second),
                     createExifView((String)secondExifRow.first, (String) secondExifRow.second));

          // Reset the first and second EXIF rows.
          firstExifRow = secondExifRow = null;
        }
      }

      if(firstExifRow != null) {
        // The first EXIF row still has an element with no corresponding second row, add it anyway
        createRow(createExifView((String)firstExifRow.first, (String) firstExifRow.second), null);
      }
    }
  }

  /**
   * Extracts available EXIF information in a specified order.
   *
   * @return A {@link Map} containing pairs of {@link String String} keys and values of all the 'non-null' EXIF information.
   */
  private Map<String, String> getExifInformation(Exif exif) {

    // LinkedHashMap keeps insertion order, so the rows show in the order of the checks below. An
    // Exif with no usable field gives an empty map and no rows.
    Map<String, String> exifMap = new LinkedHashMap<>();

    // Image taken date
    if(exif.getTakenDate()!= null) {
      SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
      exifMap.put(AndroidUtils.getString(R.string.image_content_photo_taken), sdf.format(exif.getTakenDate().asDateTime().toDateInstance()));
    }

    // File size
    if(exif.getFileSize() > 0) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_file_size_title), AndroidUtils.getReadableFileSize(exif.getFileSize()));
    }

    // Image size
    if(exif.getWidth() > 0 && exif.getHeight() > 0) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_photo_size),
          String.format(AndroidUtils.getString(R.string.image_content_photo_size_value), exif.getWidth(), exif.getHeight()));
    }

    // Camera Manufacturer
    if(!TextUtils.isEmpty(exif.getMake())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_camera_manufacturer), exif.getMake());
    }

    // Camera Model
    if(!TextUtils.isEmpty(exif.getModel())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_camera_model), exif.getModel());
    }

    // Aperture
    if(!TextUtils.isEmpty(exif.getAperture())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_aperture), exif.getAperture());
    }

    // Focal length
    if(!TextUtils.isEmpty(exif.getFocalLength())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_focal_length), exif.getFocalLength());
    }

    // Flash
    if(exif.getFlash()!= null) {
      // Shown as String.valueOf of the flash value, so any non-null value is printed as it is.
      exifMap.put(AndroidUtils.getString(R.string.image_content_flash), String.valueOf(exif.getFlash()));
    }

    // Exposure Time
    if(!TextUtils.isEmpty(exif.getExposureTime())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_exposure_time), exif.getExposureTime());
    }

    // Shutter Speed
    if(!TextUtils.isEmpty(exif.getShutterSpeed())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_shutter_speed), exif.getShutterSpeed());
    }

    // Color Space
    if(!TextUtils.isEmpty(exif.getColorSpace())) {
      exifMap.put(AndroidUtils.getString(R.string.image_content_color_space), exif.getColorSpace());
    }

    return exifMap;
  }

  /**
   * Either view may be null, for example when createExifView rejected an empty title or body. If
   * both are null no row is added; if only one is null the row holds just the other.
   */
  private void createRow( ExifDataView firstRow, ExifDataView secondRow) {
    if(firstRow != null || secondRow != null) {
      LinearLayout linearLayout = new LinearLayout(getContext());
      linearLayout.setOrientation(HORIZONTAL);
      linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.WRAP_CONTENT));
      // Bottom padding spaces the rows apart.
      linearLayout.setPadding(0, 0, 0, AndroidUtils.getDimension(R.dimen.general_margin_x4));

      if (firstRow != null) {
        linearLayout.addView(firstRow);
      }
      if (secondRow != null) {
        linearLayout.addView(secondRow);
      }

      mExifLayout.addView(linearLayout);
    }
  }

  /**
   * Returns null when the title or body is null or empty, so such an entry takes no space in its
   * row.
   */
  private ExifDataView createExifView(String title, String body) {
    if(TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
      // Handling invalid cases.
      return null;
    }

    ExifDataView dataView = new ExifDataView(getContext());
    dataView.setTitle(title);
    dataView.setBody(body);

    return dataView;
  }

  /**
   * Reacts only to a loaded, non-null post whose ID matches the shown one. After the redraw it
   * posts an ActivityDataUpdateEvent.
   */
  public void onEventMainThread(PostLoadedEvent event) {
    if (event.getPostId().equals(mPostId) && event.getPost() != null) {
      updatePost(event.getPost());
      DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new ActivityDataUpdateEvent());
    }
  }
}
