/*
 * Fills a document-viewer tile from DocumentViewerTileData in one constructor pass. It sets header
 * and footer visibility and the title. When the tile has content, it also sets the subject,
 * coloured created-by and modified-by lines, the body, and the share, like and comment state. The
 * constructor also starts an asynchronous getPostsByTypeAndId lookup whose first result supplies
 * postId. The content, share, like and comment handlers depend on that id and show a toast until
 * it arrives. The author click handlers use creator and editor ids captured synchronously. All
 * actions are posted as events on the shared bus.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenCreateShareEvent;
import com.cytaza.android.daily.common.events.OpenPostResponsesEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostResponsesOpenTab;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.DocumentViewerContentItem;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.DocumentViewerTileData;

import java.text.DateFormat;

import retrofit.client.Response;

/**
 * Document Viewer Binding Model
 */
public class DocumentViewerBindingModel {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> content = new ObservableField<>();
    /**
     * Both start hidden; the constructor shows each unless its suppress flag is set.
     */
    public ObservableInt headerVisibility = new ObservableInt(View.GONE);
    public ObservableInt footerVisibility = new ObservableInt(View.GONE);
    public ObservableField<String> subject = new ObservableField<>();
    public ObservableField<Spanned> createdBy = new ObservableField<>();
    public ObservableField<Spanned> modifiedBy = new ObservableField<>();
    public ObservableBoolean shareable = new ObservableBoolean();
    public ObservableBoolean likable = new ObservableBoolean();
    public ObservableField<String> likeCount = new ObservableField<>();
    public ObservableBoolean commentsAllowed = new ObservableBoolean();
    public ObservableField<String> commentCount = new ObservableField<>();

    /**
     * Written by the REST callback, possibly long after the constructor returns. It stays null if
     * the lookup fails or returns no rows, and checkPostId then blocks the post actions.
     */
    private String postId;
    private final GlobalSource globalSource;
    private String creatorId;
    private String editorId;

    public DocumentViewerBindingModel(DocumentViewerTileData data, GlobalSource globalSource) {
        this.globalSource = globalSource;
        // A tile with suppressTitle true keeps the header GONE; false makes it VISIBLE. The footer
        // follows suppressSocial the same way.
        headerVisibility.set(data.isSuppressTitle() ? View.GONE : View.VISIBLE);
        footerVisibility.set(data.isSuppressSocial() ? View.GONE : View.VISIBLE);
        title.set(data.getTitle());

        DocumentViewerContentItem documentViewerContentItem = data.getContent();
        // Without a content item only the visibility flags and title are set. The ids stay null
        // and no post lookup starts.
        if (documentViewerContentItem != null) {
            subject.set(documentViewerContentItem.getSubject());

            // The medium date format follows the device locale, so both dates render in the user's
            // local style.
            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(AppApplication.application());
            String creationDate = dateFormat.format(documentViewerContentItem.getCreationDate());
            String modificationDate = dateFormat.format(documentViewerContentItem.getModificationDate());

            // Names default to empty strings so the formatted lines still render when the author
            // or modifier is missing.
            String creatorName = "";
            String modifierName = "";
            // getColor returns a packed ARGB int, including the alpha byte.
            int color = AppApplication.application().getResources().getColor(R.color.document_viewer_author_color);
            // keep only the RGB part of the color for use in HTML
            String htmlColor = Integer.toHexString(color);
            // Integer.toHexString drops leading zeros. An opaque 0xFF336699 gives "ff336699",
            // which is cut to its last six characters, "336699". A string of six characters or
            // fewer passes through unchanged.
            if (htmlColor.length() > 6) {
                htmlColor = htmlColor.substring(htmlColor.length() - 6);
            }

            if (documentViewerContentItem.getAuthor() != null) {
                creatorName = documentViewerContentItem.getAuthor().getDisplayName();
            }
            // The format resource receives the name, the date and the hex colour in that order.
            // fromHtml turns the resulting markup into a Spanned for the text view.
            createdBy.set(Html.fromHtml(AndroidUtils.getString(R.string.document_viewer_created_by_format, creatorName,
                                                               creationDate, htmlColor)));
            if (documentViewerContentItem.getModifiedBy() != null) {
                modifierName = documentViewerContentItem.getModifiedBy().getDisplayName();
            }
            modifiedBy.set(Html.fromHtml(AndroidUtils.getString(R.string.document_viewer_modified_by_format, modifierName,
                                                                modificationDate, htmlColor)));

            // Uses an empty string rather than null when there is no author or modifier; the
            // profile click handlers send these values as they are.
            creatorId = documentViewerContentItem.getAuthor() != null ? documentViewerContentItem.getAuthor().getUserId() : "";
            editorId = documentViewerContentItem.getModifiedBy() != null ? documentViewerContentItem.getModifiedBy().getUserId() : "";

            content.set(documentViewerContentItem.getBody());
            shareable.set(documentViewerContentItem.isShareable());
            // Without like info, likable keeps its default false and likeCount stays null.
            if (documentViewerContentItem.getLikeInfo() != null) {
                likable.set(documentViewerContentItem.getLikeInfo().isLikeable());
                likeCount.set(Integer.toString(documentViewerContentItem.getLikeInfo().getLikeCount()));
            }

            commentsAllowed.set(documentViewerContentItem.isCommentsAllowed());
            // A count of zero is shown as "0", not hidden.
            commentCount.set(Integer.toString(documentViewerContentItem.getCommentCount()));

            // The lookup result arrives on a callback, so postId may still be null when the view
            // first binds and the user taps.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getPostsByTypeAndId(documentViewerContentItem.getType(),
                                                                                             documentViewerContentItem.getId(),
                                                                                             new RestCallback<NPagination<Content>>() {
                @Override
                public void success(NPagination<Content> nPagination, Response response) {
                    // Guards against a null page, a null list and an empty list. Only the first
                    // matching post supplies the id.
                    if (nPagination != null && nPagination.getData() != null && !nPagination.getData().isEmpty()) {
                        Content content = nPagination.getData().get(0);
                        postId = content.getContentId();
                    }
                }

                @Override
                public void failure(RestError restError) {
                    // postId will not be set
                }
            });
        }
    }

    public GlobalSource getGlobalSource() {
        return globalSource;
    }

    public void onContentClick(View view) {
        if (!checkPostId()) {
            return;
        }

        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(postId, globalSource));
    }

    public void onShareClick(View view) {
        if (!checkPostId()) {
            return;
        }

        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenCreateShareEvent(postId));
    }

    public void onLikeClick(View view) {
        if (!checkPostId()) {
            return;
        }

        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                new OpenPostResponsesEvent(postId, PostResponsesOpenTab.LIKES, false));
    }

    public void onCommentClick(View view) {
        if (!checkPostId()) {
            return;
        }

        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                new OpenPostResponsesEvent(postId, PostResponsesOpenTab.COMMENTS, false));
    }

    /**
     * Not gated by checkPostId. creatorId is null when the tile had no content and "" when there
     * was no author, and the event is posted either way.
     */
    public void onCreatedByClick(View view) {
        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(creatorId, globalSource));
    }

    public void onModifiedByClick(View view) {
        DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(editorId, globalSource));
    }

    /**
     * Returns true when postId is set. Otherwise it shows a "not loaded" toast and returns false,
     * which makes the caller skip its event.
     */
    private boolean checkPostId() {
        boolean isEmpty = TextUtils.isEmpty(postId);
        if (isEmpty) {
            AndroidUtils.makeToast(AppApplication.application(), null, R.string.document_viewer_post_not_loaded);
        }
        return !isEmpty;
    }
}
