/*
 * Screen opened when the instance version reports a cloud version. It inflates its layout before
 * ButterKnife binds the button, because binding needs the views to exist. Tapping the button opens
 * the download web page named by a string resource.
 */
package com.cytaza.android.daily.app.components.login;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.daily.R;

public class VersionUpdateActivityWrongInstance extends ActivityBase {

    public VersionUpdateActivityWrongInstance() {
        super(null, true);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.update_wrong_jive_instance_activity);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.getTheAppBtn)
    protected void getTheAppClick() {
        ExternalAppApiUtil.openWebPage(AndroidUtils.getString(R.string.daily_download_url));
    }
}
