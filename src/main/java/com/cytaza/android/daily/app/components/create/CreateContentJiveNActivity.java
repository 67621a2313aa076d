/*
 * Hosts the create and edit editor screen. Its static factories pack all parameters into intent
 * extras, and initScreen unpacks them into CreateContentJiveNScreen.setData. Enums travel as
 * ordinals and are rebuilt with values()[n], so the sender and the receiver depend on the same
 * EntityType and GlobalSource constant order. Which extras are read depends on the mode. Comments,
 * edits and direct-message replies read parent data; new content reads either a shared URI or the
 * full set of prefilled publish fields. The options menu then labels its send item according to
 * the mode.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.PublishContent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

import java.io.File;
import java.util.List;

public class CreateContentJiveNActivity extends ActivityBase {

    /**
     * Assigned in onCreateSafe from the inflated layout, so getMainScreen returns null before that
     * point.
     */
    private CreateContentJiveNScreen mScreen;
    private String                             mEditContentId;
    private EntityType                         mCreateContentType;

    @Override public ViewScreen getMainScreen() {
        return mScreen;
    }

    /**
     * Delegates to the ten-argument overload and adds globalSource only when source is non-null;
     * initScreen reads it only on the comment, edit and direct-message path.
     */
    public static Intent createIntentWithParams(final String editContentId,
                                                final EntityType createContentType,
                                                final String createParentId,
                                                final EntityType createParentType,
                                                final String createParentPostId,
                                                final String externalShareSourceContent,
                                                final PublishContent publishContent,
                                                final UploadFile file,
                                                final Channel channel,
                                                final Uri externalShareSourceContentUri,
                                                final GlobalSource source) {
        Intent i = createIntentWithParams(editContentId, createContentType, createParentId, createParentType, createParentPostId, externalShareSourceContent, publishContent, file, channel, externalShareSourceContentUri);
        if (source != null)
            i.putExtra("globalSource", source.ordinal());
        return i;
    }

    public static Intent createIntentWithParams(final String editContentId,
                                                final EntityType createContentType,
                                                final String createParentId,
                                                final EntityType createParentType,
                                                final String createParentPostId,
                                                final String externalShareSourceContent,
                                                final PublishContent publishContent,
                                                final UploadFile file,
                                                final Channel channel,
                                                final Uri externalShareSourceContentUri) {
        final Intent intent = ActivityUtils.createIntent(CreateContentJiveNActivity.class);

        // Optional strings are stored only when non-empty, so an empty editContentId reads back as
        // null and is treated as new content by initScreen and the menu.
        if (!TextUtils.isEmpty(editContentId)) {
            intent.putExtra("EditContentId", editContentId);
        }

        // createContentType must not be null, because its ordinal is taken unconditionally.
        intent.putExtra("CreateContentType", createContentType.ordinal());
        if (!TextUtils.isEmpty(createParentId)) {
            intent.putExtra("CreateParentId", createParentId);
        }

        if (createParentType != null) {
            intent.putExtra("CreateParentType", createParentType.ordinal());
        }

        if (!TextUtils.isEmpty(createParentPostId)) {
            intent.putExtra("CreateParentPostId", createParentPostId);
        }

        if (!TextUtils.isEmpty(externalShareSourceContent)) {
            intent.putExtra("CreateExternalShareContent", externalShareSourceContent);
        }

        if (publishContent != null) {
            intent.putExtra("subject", publishContent.subject);
            intent.putExtra("description", publishContent.getText());
            intent.putExtra("visibility", publishContent.getVisibility());
            intent.putExtra("parentId", publishContent.getParent());

            // A null tag list is stored as a null array extra, which reads back as null in
            // initScreen.
            intent.putExtra("tags", publishContent.getTags() != null ? (String[]) publishContent.getTags()
                    .toArray(new String[publishContent.getTags().size()]) : null);

            // User entries are reduced to their id strings; a null or empty array leaves the extra
            // out entirely.
            if (publishContent.getUserIds() != null && publishContent.getUserIds().length > 0) {
                String[] userIds = new String[publishContent.getUserIds().length];
                for (int i = 0; i < userIds.length; i++) {
                    userIds[i] = publishContent.getUserIds()[i].getId();
                }
                intent.putExtra("userIds", userIds);
            }
        }

        if (file != null) {
            // The file is stored as a Serializable extra and read back with getSerializableExtra
            // as a File.
            intent.putExtra("file", file.file());
            intent.putExtra("fileMimeType", file.mimeType());
        }
        if (channel != null) {
            intent.putExtra("channelName", channel.getName());
            intent.putExtra("channelIsDisabled", channel.isDisabled());
        }

        if (externalShareSourceContentUri != null) {
            // Any non-null URI is stored, and its mere presence sends initScreen down the
            // shared-URI path, where all other prefilled fields are ignored.
            intent.putExtra("CreateExternalShareContentUri", externalShareSourceContentUri);
        }

        return intent;

    }


    /**
     * Sets both the content type and the parent type to N_COMMENT_DIRECT_MESSAGE. The parent type
     * is what makes initScreen load the reply subject and users. directMessageReplyUsers must be
     * non-null because it is converted to an array unconditionally.
     */
    public static Intent createIntentForDirectMessageReply(final String createParentId,
                                                           final String directMessageReplySubject,
                                                           final List<String> directMessageReplyUsers,
                                                           final GlobalSource source) {
        final Intent intent = ActivityUtils.createIntent(CreateContentJiveNActivity.class);

        intent.putExtra("CreateParentId", createParentId);
        intent.putExtra("CreateContentType", EntityType.N_COMMENT_DIRECT_MESSAGE.ordinal());
        intent.putExtra("CreateParentType", EntityType.N_COMMENT_DIRECT_MESSAGE.ordinal());
        intent.putExtra("dms_reply_users", directMessageReplyUsers
            .toArray(new String[directMessageReplyUsers.size()]));
        intent.putExtra("dms_reply_subject", directMessageReplySubject);
        if (source != null)
            intent.putExtra("globalSource", source.ordinal());

        return intent;

    }

    public CreateContentJiveNActivity() {
        super(null);
    }

    /**
     * Views must be inflated before findViewById, and the title is read only after initScreen has
     * passed the data to the screen.
     */
    @Override protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.create_content_activity);

        mScreen = (CreateContentJiveNScreen) findViewById(R.id.mainScreen);

        setDisplayHomeAsUpEnabled(true);

        initScreen();

        setTitle(mScreen.getTitle());
    }

    private void initScreen() {

        // Null when the extra was never set, which marks the screen as creating new content rather
        // than editing.
        mEditContentId = getIntent().getStringExtra("EditContentId");

        String createParentId = null;
        EntityType createParentType = null;
        String externalShareSourceContent = null;
        Uri externalShareSourceContentUri = null;
        String createParentPostId = null;
        String subject = null;
        String description = null;
        String visibility = null;
        String parentId = null;
        String fileMimeType = null;
        File file = null;
        String channelName = null;
        boolean channelIsDisabled = false;
        String[] directMessageReplyUsers = null;
        String directMessageReplySubject = null;
        String[] userIds = null;
        String[] tags = null;

        // A missing extra defaults to ordinal 0, which maps to the first EntityType constant.
        mCreateContentType = EntityType.values()[getIntent().getIntExtra("CreateContentType", 0)];

        // Comments, edits and direct-message replies all read only parent data here; prefilled
        // publish fields are never read on this path.
        if (mCreateContentType.isComment() || mEditContentId != null || mCreateContentType == EntityType.N_COMMENT_DIRECT_MESSAGE) {

            createParentId = getIntent().getStringExtra("CreateParentId");

            // A value of -1 marks an absent parent type, so createParentType stays null.
            int createParentTypeInt = getIntent().getIntExtra("CreateParentType", -1);
            if (createParentTypeInt != -1) {
                createParentType = EntityType.values()[createParentTypeInt];
            }

            createParentPostId = getIntent().getStringExtra("CreateParentPostId");

            // Only the edit id, the type and the parent fields are passed; every prefilled field
            // is null and channelIsDisabled is false.
            mScreen.setData(mEditContentId, mCreateContentType, createParentId, createParentType, createParentPostId, null, null, null, null, null, null, null, null, null, null, false, null);

            // This matches only intents built by createIntentForDirectMessageReply, which is the
            // only factory that sets this parent type.
            if (createParentType == EntityType.N_COMMENT_DIRECT_MESSAGE) {
                directMessageReplySubject = getIntent().getStringExtra("dms_reply_subject");
                directMessageReplyUsers = getIntent().getStringArrayExtra("dms_reply_users");
                mScreen.getViewModel().setDirectMessageReply(directMessageReplySubject, directMessageReplyUsers);
            }

            if (getIntent().hasExtra("globalSource")) {
                // A missing globalSource leaves the view model's source unchanged; the default of
                // 0 is never used because hasExtra is checked first.
                mScreen.getViewModel().setGlobalSource(GlobalSource.values()[getIntent().getIntExtra("globalSource", 0)]);
            }


        } else {

            // A shared image URI excludes all other prefilled fields, including shared text.
            if (getIntent().hasExtra("CreateExternalShareContentUri")) {
                externalShareSourceContentUri = (Uri) getIntent().getParcelableExtra("CreateExternalShareContentUri");
                mScreen.setData(mEditContentId, mCreateContentType, null, null, null, null, null, null, null, null, null, null, null, null, null, false, externalShareSourceContentUri);

            } else {
                // The parent id, parent type and parent post id stay null on this path, because
                // they are only read in the comment branch.
                subject = getIntent().getStringExtra("subject");
                description = getIntent().getStringExtra("description");
                visibility = getIntent().getStringExtra("visibility");
                parentId = getIntent().getStringExtra("parentId");
                fileMimeType = getIntent().getStringExtra("fileMimeType");
                channelName = getIntent().getStringExtra("channelName");
                channelIsDisabled = getIntent().getBooleanExtra("channelIsDisabled", false);
                userIds = getIntent().getStringArrayExtra("userIds");
                tags = getIntent().getStringArrayExtra("tags");
                file = (File) getIntent().getSerializableExtra("file");
                externalShareSourceContent = getIntent().getStringExtra("CreateExternalShareContent");

                mScreen.setData(mEditContentId,
                        mCreateContentType,
                        createParentId,
                        createParentType,
                        null,
                        externalShareSourceContent,
                        subject,
                        description,
                        visibility,
                        file,
                        fileMimeType,
                        parentId,
                        userIds,
                        tags,
                        channelName,
                        channelIsDisabled, null);
            }
        }



    }

    /**
     * The send item reads "send" for a new comment, "next" for new non-comment content, and "edit"
     * whenever an edit id is present. The search action is always hidden here.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_content, menu);
        menu.findItem(R.id.toolbar_action_search).setVisible(false);
        if (mEditContentId == null) {
            menu.findItem(R.id.send_icon).setTitle(mCreateContentType.isComment() ? R.string.send : R.string.next);
        } else {
            menu.findItem(R.id.send_icon).setTitle(R.string.edit);
        }
        return super.onCreateOptionsMenu(menu);
    }

}
