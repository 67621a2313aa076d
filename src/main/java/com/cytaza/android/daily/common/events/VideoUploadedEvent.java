/*
 * Reports the end of a video upload. On success it carries the resulting Post; on failure it
 * carries a RestError together with the PublishContent, UploadFile and Channel that were being
 * published, so a listener has those inputs at hand.
 */
package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

public final class VideoUploadedEvent extends AppContextEvent {

    private final String mUploadId;

    private final Post mPost;

    private final RestError mError;

    /**
     * Set only by the failure constructor; on success this stays null, and so do mFile and
     * mChannel.
     */
    private PublishContent mPublishContent;

    private UploadFile mFile;

    private Channel mChannel;

    /**
     * Success path: the upload id must be non-empty and the post must be non-null.
     */
    public VideoUploadedEvent(String uploadId, Post post) {
        ArgChecker.notNullOrEmpty(uploadId, "postId");
        ArgChecker.notNull(post, "article");
        mUploadId = uploadId;
        mPost = post;
        mError = null;
    }

    /**
     * The staging post id goes into the same mUploadId field that the success path uses for the
     * upload id.
     */
    public VideoUploadedEvent(String stagingPostId, RestError error, PublishContent publishContent, UploadFile file, Channel channel) {
        ArgChecker.notNullOrEmpty(stagingPostId, "postId");
        ArgChecker.notNull(error, "error");
        mUploadId = stagingPostId;
        mError = error;
        mPost = null;
        mPublishContent = publishContent;
        mFile = file;
        mChannel = channel;
    }

    public Post getPost() { return mPost; }

    public PublishContent getPublishContent() { return mPublishContent; }

    public UploadFile getFile() { return mFile; }

    public Channel getChannel() { return mChannel; }

    @Override
    public String toString() {
        // Shows only whether a post exists and the error, leaving out the content, file and
        // channel.
        return  "PostLoadedEvent{" +
                "mUploadId='" + mUploadId + '\'' +
                ", mPost=" + (mPost != null) +
                ", mError=" + mError +
                '}';
    }

}
