/*
 * Shows one image that the user can zoom and pan. The image is loaded by ZoomPhotoView from a URL
 * in the intent, and a loading callback switches between the progress bar and the error text. The
 * toolbar's state lives in mToolbarVisible and changes two ways: a tap toggles it, and a zoom
 * change shows it near scale 1 and hides it otherwise. mZoomChangedFromTap is set by the tap
 * handler and makes the matrix listener skip the event that follows the tap, so zoom logic does
 * not immediately undo the toggle.
 */
package com.cytaza.android.common.widget;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;

import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.image.ImageSpec;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows an image which the user can zoom in on.
 */
public class ImageZoomActivity extends ActivityBase {
  private static final Logger log = LoggerManager.getLogger(ImageZoomActivity.class);

  private ZoomPhotoView mPhotoView;
  private boolean mToolbarVisible = true;

  /**
   * Boolean that is only used so we don't handle the onMatrixChange event that follows
   * a tap which toggled the toolbar via {@link #showHideToolbar(boolean)}.
   */
  private boolean mZoomChangedFromTap = false;

  public ImageZoomActivity() {
    super(null);
  }

  static public Intent createIntentWithParams(final String title, final String url,
                                              @Nullable final ImageSpec imageSpec,
                                              final boolean isGif) {
    // onCreateSafe reads these extras back under the same keys. The image spec is read with
    // getSerializableExtra.
    Intent intent = ActivityUtils.createIntent(ImageZoomActivity.class);
    intent.putExtra("back.title", title);
    intent.putExtra("uri", url);
    intent.putExtra("imageSpec", imageSpec);
    intent.putExtra("isGif", isGif);
    return intent;
  }

  @Override
  protected void onCreateSafe(Bundle savedInstanceState) {
    setContentView(R.layout.activity_image_zoom);
    setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    final String imageUrl = intent.getStringExtra("uri");
    final ImageSpec imageSpec  = (ImageSpec) intent.getSerializableExtra("imageSpec");

    // finish does not end onCreateSafe, so the return is needed to skip the setup that follows.
    if (imageUrl == null) {
      log.error("onCreateSafe but mImageUrl is null");
      finish();
      return;
    }

    setTitle(intent.getStringExtra("back.title"));

    final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
    // The progress bar and error text start hidden, and only the loading callback reveals them.
    progressBar.setVisibility(View.GONE);

    final RobotoTextView errorText = (RobotoTextView) findViewById(R.id.error);
    errorText.setVisibility(View.GONE);

    mPhotoView = (ZoomPhotoView) findViewById(R.id.photoview);
    setPhotoViewListeners();
    // The callback captures the final local views, so they stay reachable after onCreateSafe
    // returns.
    mPhotoView.loadImage(new ZoomPhotoView.LoadingCallback() {
      @Override
      public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
      }

      @Override
      public void onLoadSuccess() {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
      }

      @Override
      public void onLoadFailed(String failureMsg) {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(failureMsg);
      }
    }, imageUrl, imageSpec, intent.getBooleanExtra("isGif", false));
  }

  //
  // Listeners
  //

  private void setPhotoViewListeners() {
    setTapListener();
    setMatrixChangedListener();
  }

  private void setTapListener() {
    mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        log.debug("onPhotoTap");
        // With no action bar, a tap does nothing and the skip flag stays unset.
        if (getSupportActionBar() != null) {
          if (mToolbarVisible) {
            log.debug("onPhotoTap hide");
            mZoomChangedFromTap = true;
            showHideToolbar(false);
          } else {
            showHideToolbar(true);
            mZoomChangedFromTap = true;
            log.debug("onPhotoTap show");
          }
        }
      }
    });
  }

  private void setMatrixChangedListener() {
    mPhotoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
      @Override
      public void onMatrixChanged(RectF rect) {
        // Only one matrix event is skipped per tap, because the flag is cleared here before
        // returning.
        if (mZoomChangedFromTap) {
          log.debug("onMatrixChanged due to tap skip...");
          mZoomChangedFromTap = false;
          return;
        }

        log.debug("onMatrixChanged scale: = {}", mPhotoView.getScale());
        // Scales between 0.99 and 1.01 count as fit-to-page. For example, 1.005 shows the toolbar,
        // while 1.2 or 0.8 hides it.
        if (mPhotoView.getScale() < 1.01 && mPhotoView.getScale() > 0.99) {
          if (!mToolbarVisible) {
            // user scrolled back to fit page, show toolbar
            log.debug("onMatrixChanged fitToPage");
            showHideToolbar(true);
          } else {
            log.debug("onMatrixChanged already visible");
          }
        } else {
          if (mToolbarVisible) {
            // user zoomed in, hide toolbar
            log.debug("onMatrixChanged zoomed");
            showHideToolbar(false);
          } else {
            log.debug("onMatrixChanged already hidden");
          }
        }
      }
    });
  }

  //
  // Other
  //

  private void showHideToolbar(boolean showToolbar) {
    log.debug("showHideToolbar show: {}", showToolbar);

    // When there is no action bar, mToolbarVisible is left unchanged, so it keeps its last value.
    ActionBar toolbar = getSupportActionBar();
    if (toolbar != null) {
      if (showToolbar) {
        toolbar.show();
        mToolbarVisible = true;
      } else {
        toolbar.hide();
        mToolbarVisible = false;
      }
    }
  }

}
