package com.cytaza.android.daily.app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

/**
 * A one-time hint laid over a screen. The host adds {@link #getLayout()} over its content; a tap
 * anywhere on the hint removes it from the host and stores true under the preference key, which
 * hosts read to not show the hint again.
 */
public final class CoachmarkLayout {
  private final ViewGroup mHost;
  private final String mPrefKey;
  private final View mLayout;

  public CoachmarkLayout(ViewGroup host, int textRes, String prefKey) {
    mHost = host;
    mPrefKey = prefKey;
    mLayout = LayoutInflater.from(host.getContext()).inflate(R.layout.coachmark_layout, host, false);
    ((TextView) mLayout.findViewById(R.id.coachmark_text)).setText(textRes);
    mLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  public View getLayout() {
    return mLayout;
  }

  private void dismiss() {
    AndroidUtils.setSharedPreferencesBooleanValue(mPrefKey, true);
    mHost.removeView(mLayout);
  }
}
