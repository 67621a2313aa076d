// Stand-in for com.wasabeef.richeditor.LinkFragment (the link dialog of the rich editor fork this
// project used, which is not served), written from the members this project calls: a dialog with a
// text and a URL field that posts its LinkEvent on the app's event bus, where the editor picks it
// up.
package com.wasabeef.richeditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;

/**
 * Builds an AlertDialog whose two fields are prefilled from the arguments, with an empty string
 * when an argument is absent. OK posts a LinkEvent that is not cancelled, holding the trimmed URL
 * and the untrimmed text. Cancel, or cancelling the dialog, posts a LinkEvent that is cancelled
 * and has a null link. Every event goes through the shared event bus and reaches no listener
 * directly.
 */
public class LinkFragment extends DialogFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_LINK_TEXT = "linkText";

    public static LinkFragment newInstance(String url, String linkText) {
        LinkFragment fragment = new LinkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_LINK_TEXT, linkText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        final EditText linkText = new EditText(context);
        linkText.setHint("Text");
        linkText.setSingleLine(true);
        linkText.setText(args.getString(ARG_LINK_TEXT, ""));

        final EditText url = new EditText(context);
        url.setHint("URL");
        url.setSingleLine(true);
        url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        url.setText(args.getString(ARG_URL, ""));

        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        fields.setPadding(padding, padding / 2, padding, 0);
        fields.addView(linkText);
        fields.addView(url);

        return new AlertDialog.Builder(context)
                .setTitle("Insert link")
                .setView(fields)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(new LinkEvent(new Link(url.getText().toString().trim(),
                                linkText.getText().toString()), false));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(new LinkEvent(null, true));
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        post(new LinkEvent(null, true));
    }

    private static void post(LinkEvent event) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(event);
    }

    public static class Link {
        private final String mUrl;
        private final String mLinkText;

        public Link(String url, String linkText) {
            mUrl = url;
            mLinkText = linkText;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getLinkText() {
            return mLinkText;
        }
    }

    public static class LinkEvent extends AppContextEvent {
        private final Link mLink;
        private final boolean mCancelled;

        public LinkEvent(Link link, boolean cancelled) {
            mLink = link;
            mCancelled = cancelled;
        }

        public Link getLink() {
            return mLink;
        }

        public boolean wasCancelled() {
            return mCancelled;
        }
    }
}
