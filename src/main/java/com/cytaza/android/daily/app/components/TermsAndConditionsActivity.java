/*
 * Shows terms and conditions in a WebView and lets the user accept them once a check box is
 * ticked. Callers build the launch intent with createIntentWithParams. onCreateSafe reads its two
 * extras and loads either raw HTML or a URL, and it binds the activity to the layout with setView
 * so the layout can call checkBoxChangeListener and acceptTermsAndConditions. The accept button
 * switches between an outlined look and a filled look as the box toggles. After a successful
 * accept call the activity posts an OpenMainEvent on the shared event bus instead of starting a
 * screen itself.
 */
package com.cytaza.android.daily.app.components;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoCheckBox;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.databinding.ActivityTermsAndConditionsBinding;

import java.nio.charset.StandardCharsets;

import retrofit.client.Response;

@SuppressLint("SetJavaScriptEnabled")
public class TermsAndConditionsActivity extends ActivityBase {

  /**
   * Either argument may be null. onCreateSafe uses the text extra first and falls back to the URL
   * only when the text is null, so passing both shows the HTML text.
   */
  public static Intent createIntentWithParams(String text, String url) {
    Intent intent = ActivityUtils.createIntent(TermsAndConditionsActivity.class);
    intent.putExtra("param.text", text);
    intent.putExtra("param.url", url);
    return intent;
  }

  private ActivityTermsAndConditionsBinding mBinding;

  private RobotoCheckBox mCheckBox;
  private RobotoButton mAcceptButton;

  private DailyCommonModuleServiceImpl mDailyCommonModuleService;

  /**
   * Passes null and true to ActivityBase, which decides what those values mean.
   */
  public TermsAndConditionsActivity() {
    super(null, true);
  }

  @Override
  protected void onCreateSafe(Bundle savedInstanceState) {
    // Binding the activity as the view lets layout expressions call the public listener methods
    // below.
    mBinding = DataBindingUtil.setContentView(this, R.layout.activity_terms_and_conditions);
    mBinding.setView(this);
    setDisplayHomeAsUpEnabled(false);
    setTitle(AndroidUtils.getString(R.string.terms_and_conditions));

    mCheckBox = mBinding.cbAcceptTermsConditions;
    mAcceptButton = mBinding.btnAcceptTermsConditions;

    // Starts the button outlined, with a 5px primary-colored stroke and a 5px corner radius, which
    // matches the unchecked style that checkBoxChangeListener restores.
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(5);
    drawable.setStroke(5, AndroidUtils.getColor(R.color.theme_primary));
    mAcceptButton.setBackground(drawable);

    // JavaScript is enabled for whatever page or HTML is shown, which is why the class suppresses
    // the SetJavaScriptEnabled lint warning.
    mBinding.webView.getSettings().setJavaScriptEnabled(true);
    mBinding.webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
      }
    });

    String text = getIntent().getStringExtra("param.text");
    String url = getIntent().getStringExtra("param.url");
    // loadData takes the HTML as a string with the given MIME type and encoding. If neither extra
    // is set, the WebView stays blank.
    if (text != null) {
      mBinding.webView.loadData(text, "text/html", StandardCharsets.UTF_8.name());
    } else if (url != null) {
      mBinding.webView.loadUrl(url);
    }
  }

  /**
   * Runs when the check box changes. When checked, the button gets a solid primary background and
   * white text. When unchecked, it gets primary-colored text and the same outlined drawable that
   * onCreateSafe builds.
   */
  public void checkBoxChangeListener() {
    if (mCheckBox.isChecked()) {
      int white = AndroidUtils.getColor(R.color.white);
      int primary = AndroidUtils.getColor(R.color.theme_primary);

      mAcceptButton.setBackgroundColor(primary);
      mAcceptButton.setTextColor(white);
    } else {
      int primary = AndroidUtils.getColor(R.color.theme_primary);
      mAcceptButton.setTextColor(primary);

      GradientDrawable drawable = new GradientDrawable();
      drawable.setCornerRadius(5);
      drawable.setStroke(5, AndroidUtils.getColor(R.color.theme_primary));
      mAcceptButton.setBackground(drawable);
    }
  }

  /**
   * Sends the acceptance only when the box is ticked; otherwise it shows a toast asking the user
   * to agree. On success it posts OpenMainEvent(true). On failure nothing happens, so the user
   * stays on this screen and can tap again.
   */
  public void acceptTermsAndConditions() {
    if (mCheckBox.isChecked()) {
      getDailyCommonModuleService()
          .getDailyService()
          .acceptTermsAndConditions(new RestCallback<Response>() {
            @Override
            public void success(Response response2, Response response) {
              CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenMainEvent(true));
            }

            @Override
            public void failure(RestError restError) {
            }
          });
    } else {
      AndroidUtils.makeToast(this, mBinding.getRoot(), R.string.you_must_agree_to_terms_and_conditions);
    }
  }

  /**
   * Fetches the service singleton on first use and caches it in the field for later calls.
   */
  private DailyCommonModuleServiceImpl getDailyCommonModuleService() {
    if (mDailyCommonModuleService == null) {
      mDailyCommonModuleService = DailyCommonModuleServiceImpl.getInstance();
    }
    return mDailyCommonModuleService;
  }
}
