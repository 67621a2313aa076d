/*
 * Immutable event asking to open a single post view, carrying the post id and a GlobalSource. It
 * can also carry an instance URL, notification, edit and new-task flags, or a list of
 * shared-element View/name pairs. The overloads funnel into three constructors that assign fields:
 * one with every flag false, one taking every flag, and one taking a transition list. Any field a
 * given path does not accept is left null or false.
 */
package com.cytaza.android.daily.common.events;

import android.support.v4.util.Pair;
import android.view.View;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

import java.util.List;

public final class OpenPostViewEvent extends AppContextEvent {
    private final String mPostId;
    private final boolean mFromNotification;
    private final GlobalSource mGlobalSource;
    /**
     * Shared-element View and transition-name pairs; only the list constructor sets this, and
     * every other path leaves it null.
     */
    private final List<Pair<View, String>> mTransitionList;
    private final boolean mFromEdit;
    /**
     * Null unless one of the instanceUrl overloads supplied it; the list constructor always sets
     * it to null.
     */
    private final String mInstanceUrl;
    private final boolean mNewTask;

    public OpenPostViewEvent(String postId, GlobalSource globalSource) {
        this(null, postId, globalSource);
    }

    public OpenPostViewEvent(String instanceUrl, String postId, GlobalSource globalSource) {
        mPostId = postId;
        mGlobalSource = globalSource;
        mFromNotification = false;
        mFromEdit = false;
        mTransitionList = null;
        mInstanceUrl = instanceUrl;
        mNewTask = false;
    }

    /**
     * Delegates with a null instance URL, so (id, src, true, false) ends in the six-argument
     * constructor with newTask false.
     */
    public OpenPostViewEvent(String postId, GlobalSource globalSource, boolean fromNotification, boolean fromEdit) {
        this(null, postId, globalSource, fromNotification, fromEdit);
    }

    public OpenPostViewEvent(String instanceUrl, String postId, GlobalSource globalSource, boolean fromNotification,
        boolean fromEdit) {
        this(instanceUrl, postId, globalSource, fromNotification, fromEdit, false);
    }

    public OpenPostViewEvent(String instanceUrl, String postId, GlobalSource globalSource, boolean fromNotification,
        boolean fromEdit, boolean newTask) {
        mPostId = postId;
        mGlobalSource = globalSource;
        mFromNotification = fromNotification;
        mFromEdit = fromEdit;
        mTransitionList = null;
        mInstanceUrl = instanceUrl;
        mNewTask = newTask;
    }

    /**
     * Transition-list form: the instance URL is null and all flags are false, whatever the other
     * constructors would allow.
     */
    public OpenPostViewEvent(String postId, GlobalSource globalSource, List<Pair<View, String>> transitionList) {
        mPostId = postId;
        mGlobalSource = globalSource;
        mFromNotification = false;
        mTransitionList = transitionList;
        mFromEdit = false;
        mInstanceUrl = null;
        mNewTask = false;
    }

    public String getPostId() {
        return mPostId;
    }

    public boolean isFromNotification() {
        return mFromNotification;
    }

    public boolean isFromEdit() {
        return mFromEdit;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }

    /**
     * Includes the inherited mUuid and the post id but none of the flags or the source.
     */
    @Override
    public String toString() {
        return "OpenPostViewEvent{" + mUuid + ", mPostId='" + mPostId + '\'' + '}';
    }
}
