/*
 * Lets the user crop an image named by a URI string from the launching intent.
 * createIntentWithParams packs the path, output size, aspect ratio and oval flag under string
 * keys. onCreateSafe reads them back with defaults, loads the image and configures the crop view.
 * onCropClicked writes the cropped bitmap as a JPEG into the app cache and returns its absolute
 * path under the same "path_key" extra with RESULT_OK. Each creation also deletes cache entries
 * older than a day, so a returned file can vanish on a later launch.
 */
package com.cytaza.android.common.widget;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class ImageCropActivity extends ActivityBase {
  private static final Logger log = LoggerManager.getLogger(ImageCropActivity.class);

  private CropImageView mCropImageView;
  private int mReqSize;

  public ImageCropActivity() {
    super(null, true);
  }

  /**
   * Create intent of parms
   * @param path path to image
   * @param desiredSize desired size (in px) for image
   * @param aspectX x of aspectRatio (ie 10 for 10:7)
   * @param aspectY y of aspectRatio (ie 7 for 10:7)
   * @param oval is the crop area oval
   * @return intent with specified parms set
   */
  static public Intent createIntentWithParams(final String path, final int desiredSize,
                                              final int aspectX, final int aspectY,
                                              final boolean oval) {
    // These keys must match those read in onCreateSafe. "path_key" is also reused for the result
    // path in onCropClicked.
    Intent intent = ActivityUtils.createIntent(ImageCropActivity.class);
    intent.putExtra("path_key", path);
    intent.putExtra("request_size_key", desiredSize);
    intent.putExtra("aspect_x_key", aspectX);
    intent.putExtra("aspect_y_key", aspectY);
    intent.putExtra("is_round_key", oval);

    return intent;
  }

  @Override
  protected void onCreateSafe(final Bundle savedInstanceState) {
    setContentView(R.layout.main_image_crop_activity);
    setDisplayHomeAsUpEnabled(true);

    mCropImageView = (CropImageView)findViewById(R.id.main_imageCrop_cropImageView);
    mCropImageView.setGuidelines(0);
    mCropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    // A fixed ratio makes the crop box keep aspectX:aspectY while the user drags it.
    mCropImageView.setFixedAspectRatio(true);

    // get values from intent
    Intent intent = getIntent();
    // The defaults apply when an extra is absent, e.g. an intent not built by
    // createIntentWithParams gets 512 px and a square 10:10 ratio.
    mReqSize = intent.getIntExtra("request_size_key", 512);
    if (intent.getBooleanExtra("is_round_key", false)) {
      mCropImageView.setCropShape(CropImageView.CropShape.OVAL);
    }
    final int aspectX = intent.getIntExtra("aspect_x_key", 10);
    final int aspectY = intent.getIntExtra("aspect_y_key", 10);
    mCropImageView.setAspectRatio(aspectX, aspectY);

    final Uri imageURI = Uri.parse(intent.getStringExtra("path_key"));
    try {
      // Load failures surface here as a RuntimeException. Both dialog branches below close the
      // activity on dismissal, since there is nothing to crop.
      mCropImageView.setImageUri(imageURI);
    } catch (final RuntimeException e) {
      log.error("Failed to load the image from " + imageURI, e);

      // Show a more informative error message when the storage
      // permission is missing
      DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          finish();
        }
      };
      // Without read-storage permission the dialog explains that the permission is missing.
      // Otherwise a generic access error is shown.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
              PackageManager.PERMISSION_GRANTED) {
        AndroidUtils.showPermissionMissingError(this, R.string.permission_missing_storage_message,
                listener);
      } else {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(ImageCropActivity.this)
                .setTitle(R.string.general_error).setMessage(R.string.image_access_error)
                .setNeutralButton(android.R.string.ok, null).setCancelable(true);
        dialog.setOnDismissListener(listener);
        dialog.create().show();
      }
    }

    // Cleanup runs whether or not the image loaded.
    cleanCache();
  }

  /**
   * Remove any files in our cache dir that were not modified in more than a day.
   */
  private void cleanCache() {
    File cacheDir = AppApplication.application().getCacheDir();
    // This method returns null if this path (cacheDir) doesn't represent a directory.
    File[] files = cacheDir.listFiles();
    if (files == null)
      return;
    // clearTime is now minus 86,400,000 ms. A file last modified 25 hours ago falls below it and
    // is deleted, while one from 23 hours ago is kept. Only top-level entries are examined.
    long clearTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
    for (File f : files) {
      if (f.lastModified() < clearTime) {
        //noinspection ResultOfMethodCallIgnored
        f.delete(); // getting rid of the file
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.main_image_crop, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int itemId = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (itemId == R.id.main_imageCrop_rotate) {
      // Each tap on the rotate item turns the image by another 90 degrees, so four taps return it
      // to the start.
      mCropImageView.rotateImage(90);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The single View parameter is the signature an android:onClick layout attribute requires.
   */
  public  void onCropClicked(final View v) {
    // The size passed is mReqSize in both dimensions.
    Bitmap cropped = mCropImageView.getCroppedImage(mReqSize, mReqSize);
    if (cropped != null) {
      String directoryPath = AppApplication.application().getCacheDir().getPath();
      // A random UUID name keeps successive crops from overwriting each other in the shared cache
      // directory.
      File outFile = new File(directoryPath, UUID.randomUUID().toString() + "-cropped.jpeg");
      ImageUtils.writeImageToFile(cropped, outFile);
      // The bitmap is recycled right after writing, so it must not be touched afterwards.
      cropped.recycle();

      Intent data = new Intent();
      data.putExtra("path_key", outFile.getAbsolutePath());
      setResult(RESULT_OK, data);
      finish();
    } else {
      // On a failed crop the activity stays open, so the user can retry.
      AndroidUtils.makeToast(this, null, AndroidUtils.getString(R.string.general_error));
    }
  }

}
