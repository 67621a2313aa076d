/*
 * Shows a full-screen, cancelable dialog that explains a security-policy logout. The constructor
 * inflates the layout, looks up three text views, and fills them according to the LogoutReason it
 * receives. For a rooted device it sets both explanatory texts and hides the settings link. For an
 * unencrypted device it turns the link text into a tappable span that opens the system security
 * settings. Any other reason leaves the layout's own texts in place.
 */
package com.cytaza.android.common.Security;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.events.LogoutReason;

public class HipaaSecurityDialog extends Dialog {

    TextView mTopText = null;
    TextView mBottomText = null;
    TextView mSecuritySettingsLink = null;
    LogoutReason mLogoutReason;

    public HipaaSecurityDialog(Activity activity, LogoutReason logoutReason) {
        super(activity, android.R.style.Theme_Light);
        mLogoutReason = logoutReason;
        // Window features must be requested before setContentView; requesting one after content is
        // added throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hipaa_security_dialog);
        mTopText = (TextView) findViewById(R.id.top_text);
        mBottomText = (TextView) findViewById(R.id.bottom_text);
        mSecuritySettingsLink = (TextView) findViewById(R.id.link_to_security_settings);
        setCancelable(true);
        // A null reason throws NullPointerException here. There is no default branch, so unlisted
        // reasons change nothing.
        switch (mLogoutReason) {
            case HIPAA_ROOTED_DEVICE:
                mTopText.setText(AndroidUtils.getString(R.string.hipaa_rooted_device_not_supported));
                mBottomText.setText(AndroidUtils.getString(R.string.hipaa_rooted_device_contact_your_admin));
                mSecuritySettingsLink.setVisibility(View.GONE);
                break;
            case HIPAA_DEVICE_NOT_ENCRYPTED:
                SpannableString ss = new SpannableString(AndroidUtils.getString(R.string.hippa_link_security_dialog));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityUtils.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link colour applied by the superclass but drops its underline.
                        ds.setUnderlineText(false);
                    }
                };
                // The searched string is the whole text, so lastIndexOf returns 0 and the span
                // covers the text from start to end.
                ss.setSpan(clickableSpan, ss.toString().lastIndexOf(AndroidUtils.getString(R.string.hippa_link_security_dialog)), ss.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This is the same view already held in mSecuritySettingsLink.
                TextView textView = (TextView) findViewById(R.id.link_to_security_settings);
                textView.setText(ss);
                // Without LinkMovementMethod the ClickableSpan never receives taps. The
                // transparent highlight stops a coloured box from flashing on press.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(Color.TRANSPARENT);
                break;
        }
    }
}
