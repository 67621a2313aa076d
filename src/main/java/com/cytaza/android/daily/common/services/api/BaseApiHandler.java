/*
 * Describes what a backend handler offers: the boolean support methods let screens branch on the
 * features available, and the remaining methods receive HTML on load, rewrite it for publishing,
 * route link clicks, rewrite image URLs, and supply the FAQ link, default stream name, image spec
 * adapter and request interceptor.
 */
package com.cytaza.android.daily.common.services.api;

import android.net.Uri;

import com.cytaza.android.common.image.ImageSpecAdapter;
import com.cytaza.android.common.network.AuthorizationRequestInterceptor;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

public interface BaseApiHandler {
    boolean supportPrivateGroups();
    boolean supportEmbeddedContentInPostListItem();
    boolean supportPostsSave();
    boolean supportShare();
    boolean supportComplexNotification();
    boolean supportFollowChannelOwners();
    ImageSpecAdapter getSupportedImageSpecAdapter();
    boolean supportPostViewers();
    boolean supportHtmlComment();
    boolean supportExplore();
    boolean supportLocalDatabase();
    boolean supportEditProfile();
    boolean supportChannelN();
    boolean supportPostToSpecificPeople();
    boolean supportLikeYourContent();
    boolean supportPostingToEntireCommunity();
    boolean supportCommentReply();
    void handleHtmlLoad(String contents);
    /**
     * Returns the content to publish, produced from the content passed in.
     */
    String handleHtmlPublish(String originalContent);
    void handleLinkClick(String uriString, GlobalSource globalSource);
    /**
     * Overload that carries fileType and mimeType in addition to the URL and GlobalSource.
     */
    void handleLinkClick(String url, String fileType, String mimeType, GlobalSource globalSource);
    String getDefaultFAQLink();
    boolean supportContentMention();
    boolean alwaysRefreshUnreadNotificationsCount();
    boolean supportUnreadNotificationsDisplay();
    boolean supportMultipleFollows();
    boolean supportSearchFilter();
    String manipulateImageUrl(Uri uri);
    boolean supportPostsCount();
    String getDefaultStreamName();
    boolean isDailySettings();
    boolean supportSearchLikesViewsFollowsOwners();
    boolean supportCommentEdit();
    /**
     * The result is an AuthorizationRequestInterceptor, the base class that
     * DailyRequestInterceptor extends.
     */
    AuthorizationRequestInterceptor getRequestInterceptor();
    boolean clearNotificationsWhenDrawerOpen();
}
