/*
 * Shows a full-width promotion screen anchored to the bottom of the display. Its logo, picture,
 * text, button colors and download link all come from resource ids passed as intent extras.
 * Callers build the launch intent with the static getIntent, and onCreate reads every extra back.
 * onClick either opens the resolved link in another app or just closes, and both paths finish the
 * activity. Slide animations are swapped in on resume and pause.
 */
package com.cytaza.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class InstallOtherJiveAppActivity extends Activity implements View.OnClickListener {
    private ImageView mLogo;
    private ImageView mMainImage;
    private TextView mText;
    private Button mButton;
    private ImageView mCloseView;

    /**
     * Holds a string resource id, not the URL text; onClick resolves it with getString only when
     * the button is pressed.
     */
    private int mDownloadUrl;

    public InstallOtherJiveAppActivity() {
    }

    /**
     * Each argument is a resource id stored under its own extra key, and onCreate reads back the
     * same keys, so renaming a key here means changing it there too. This static overload differs
     * from the inherited no-argument getIntent used in onCreate.
     */
    public static Intent getIntent(final Context context, final int drawableLogoResourceId, final int drawableMainImageResourceId,
                                   final int stringResourceId, final int downloadUrlResourceId, final int downloadButtonTextColorResourceId,
                                   final int downloadButtonBackgroundColorResourceId) {
        return new Intent(context, InstallOtherJiveAppActivity.class)
                .putExtra("logo_res", drawableLogoResourceId)
                .putExtra("image_res", drawableMainImageResourceId)
                .putExtra("text", stringResourceId)
                .putExtra("download_url", downloadUrlResourceId)
                .putExtra("download_text_color", downloadButtonTextColorResourceId)
                .putExtra("download_text_background_color", downloadButtonBackgroundColorResourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_install_jive_app);

        setDimensions();

        mLogo = (ImageView) findViewById(R.id.logo);
        mMainImage = (ImageView) findViewById(R.id.main_image);
        mText = (TextView) findViewById(R.id.text);
        mButton = (Button) findViewById(R.id.btn_get_it);
        mCloseView = (ImageView) findViewById(R.id.iv_close);

        Intent intent = getIntent();
        mLogo.setImageResource(intent.getIntExtra("logo_res", 0));
        mMainImage.setImageResource(intent.getIntExtra("image_res", 0));
        mText.setText(intent.getIntExtra("text", 0));

        mButton.setTextColor(AndroidUtils.getColor(intent.getIntExtra("download_text_color", 0)));
        mButton.setBackgroundColor(AndroidUtils.getColor(intent.getIntExtra("download_text_background_color", 0)));

        mButton.setOnClickListener(this);
        mCloseView.setOnClickListener(this);

        mDownloadUrl = intent.getIntExtra("download_url", 0);
    }

    @Override
    public void onClick(View v) {
        // The button and the close icon both land here; only the button starts a view intent, and
        // either one closes the screen.
        if (v == mButton) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(mDownloadUrl))));
        }
        finish();
    }

    /**
     * Stretches the window to the display's width and pins it to the bottom edge; the window
     * height keeps its current value.
     */
    private void setDimensions() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = size.x;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.animator.slide_in_up, R.animator.slide_out_up);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.animator.slide_in_down, R.animator.slide_out_down);
    }
}
