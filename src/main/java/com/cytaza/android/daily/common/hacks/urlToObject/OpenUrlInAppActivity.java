/*
 * Resolves a web link into an in-app deep link when it can, and opens it in a browser otherwise.
 * The activity reads the URL and an optional GlobalSource ordinal from its intent, then sends one
 * GET request on a background thread without following redirects. It takes the nativeURL query
 * parameter from the redirect's Location header. If that value uses the app's external scheme,
 * onPostExecute posts an OpenDeepLinkEvent on the module event bus; otherwise the original URL
 * goes to ExternalAppApiUtil.openWebPage. The activity finishes itself in both cases.
 */
package com.cytaza.android.daily.common.hacks.urlToObject;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenDeepLinkEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OpenUrlInAppActivity extends ActivityBase
{
    /**
     * Stores the source as its enum ordinal, and getGlobalSource turns it back into a constant by
     * index. The extra is left out when the source is null, which is how getGlobalSource knows to
     * return null.
     */
    public static Intent createIntent(final String url, final GlobalSource globalSource)
    {
        Intent intent = new Intent(AppApplication.application(), OpenUrlInAppActivity.class);
        intent.putExtra("URL", url);
        if (globalSource != null)
        {
            intent.putExtra("global_source", globalSource.ordinal());
        }
        return intent;
    }

    public OpenUrlInAppActivity()
    {
        super(null, false);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState)
    {
        setContentView(R.layout.open_url_in_app_activity);
        String url = getIntent().getStringExtra("URL");

        new AsyncTask<Void, Void, Uri>()
        {
            @Override
            protected Uri doInBackground(Void... voids)
            {
                Uri uri = null;
                HttpURLConnection huc = null;

                try
                {
                    URL u = new URL(url);
                    huc = (HttpURLConnection) u.openConnection(); //to get redirectInfo
                    huc.setRequestMethod("GET");
                    huc.addRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Mobile Safari/537.36");
                    // Redirects must not be followed, so that the Location header of the first
                    // response can be read here; following them would replace that header with the
                    // final page's response.
                    huc.setInstanceFollowRedirects(false);
                    huc.connect();

                    String location = huc.getHeaderField("Location");
                    // A missing Location header or a missing nativeURL parameter makes one of
                    // these calls, or the startsWith below, throw a RuntimeException. The catch
                    // then leaves uri null, so the link falls back to the browser.
                    String deepUrl = Uri.parse(location).getQueryParameter("nativeURL");
                    String appScheme = AndroidUtils.getString(R.string.app_external_scheme);

                    // Only deep links in the app's own external scheme are accepted; a nativeURL
                    // with any other scheme leaves uri null.
                    if (deepUrl.startsWith(appScheme))
                    {
                        uri = Uri.parse(deepUrl);
                    }
                }
                catch (RuntimeException | IOException e)
                {
                    //ignore
                }
                finally
                {
                    if (huc != null)
                    {
                        huc.disconnect();
                    }
                }

                return uri;
            }

            @Override
            protected void onPostExecute(Uri uri)
            {
                // A null uri covers every failed case: network errors, no redirect, no nativeURL,
                // or a foreign scheme.
                if (uri != null)
                {
                    DailyCommonModuleServiceImpl.getInstance()
                        .getEventBus()
                        .postEvent(new OpenDeepLinkEvent(uri, url, getGlobalSource()));
                }
                else
                {
                    ExternalAppApiUtil.openWebPage(url);
                }

                // Finishing in both branches means the activity only stays on screen while the
                // link is being resolved.
                finish();
            }
        }.execute();
    }

    private GlobalSource getGlobalSource()
    {
        if (!getIntent().hasExtra("global_source"))
        {
            return null;
        }

        // The fallback 0 is never used, because the hasExtra check above returns first.
        return GlobalSource.values()[getIntent().getIntExtra("global_source", 0)];
    }
}
