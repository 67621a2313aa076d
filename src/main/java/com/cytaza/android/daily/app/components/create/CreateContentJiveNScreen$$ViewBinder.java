/*
 * Fills and clears the view fields of CreateContentJiveNScreen. bind looks up each view in the
 * source by resource id, requires it to exist, casts it to the field's declared type and stores it
 * on the target. unbind sets every one of those same fields back to null. The screen calls
 * ButterKnife.bind(this) right after setContentView in onCreate, so the layout must already be
 * inflated for these lookups to succeed.
 */
package com.cytaza.android.daily.app.components.create;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.app.image.SmartImageView;

/**
 * The bound T may be the screen or any subclass of it, because only fields declared on
 * CreateContentJiveNScreen are written.
 */
public class CreateContentJiveNScreen$$ViewBinder<T extends CreateContentJiveNScreen> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // The trailing string on each lookup describes the field; the finder puts it in the error
        // it raises when the id is absent from the layout or the view has an unexpected type, so a
        // layout change fails here rather than later as a null field.
        target.mTopLayout = (CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'"), R.id.top_layout, "field 'mTopLayout'");
        // mSubjectLayout is declared as plain View, so the found view needs no castView step.
        target.mSubjectLayout = (View) finder.findRequiredView(source, R.id.subject_wrapper, "field 'mSubjectLayout'");
        target.mSubjectContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.create_content_subject_container, "field 'mSubjectContainer'"), R.id.create_content_subject_container, "field 'mSubjectContainer'");
        target.mEditorHeader = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.editorHeader, "field 'mEditorHeader'"), R.id.editorHeader, "field 'mEditorHeader'");
        target.mSubject = (RobotoEditText) finder.castView((View) finder.findRequiredView(source, R.id.subject, "field 'mSubject'"), R.id.subject, "field 'mSubject'");
        target.mAttachedImagesRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.status_update_images_recycler, "field 'mAttachedImagesRecyclerView'"), R.id.status_update_images_recycler, "field 'mAttachedImagesRecyclerView'");
        target.mDmParticipants = (ContactAutoCompleteLayout) finder.castView((View) finder.findRequiredView(source, R.id.dm_participants, "field 'mDmParticipants'"), R.id.dm_participants, "field 'mDmParticipants'");
        target.mVideoFrameContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_frame_container, "field 'mVideoFrameContainer'"), R.id.video_frame_container, "field 'mVideoFrameContainer'");
        target.mImageFrameContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.image_frame_container, "field 'mImageFrameContainer'"), R.id.image_frame_container, "field 'mImageFrameContainer'");
        target.mVideoLayoutContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_options_layout, "field 'mVideoLayoutContainer'"), R.id.video_options_layout, "field 'mVideoLayoutContainer'");
        target.mVideoTakeVideoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_options_take_a_video, "field 'mVideoTakeVideoLayout'"), R.id.video_options_take_a_video, "field 'mVideoTakeVideoLayout'");
        target.mVideoEmbedFromUrlLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_options_embed_from_url, "field 'mVideoEmbedFromUrlLayout'"), R.id.video_options_embed_from_url, "field 'mVideoEmbedFromUrlLayout'");
        target.mVideoAddedLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_added_layout, "field 'mVideoAddedLayout'"), R.id.video_added_layout, "field 'mVideoAddedLayout'");
        target.mChangeImageLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.change_image_layout, "field 'mChangeImageLayout'"), R.id.change_image_layout, "field 'mChangeImageLayout'");
        target.mVideoChangeSource = (RobotoTextView) finder.castView((View) finder.findRequiredView(source, R.id.video_change_source, "field 'mVideoChangeSource'"), R.id.video_change_source, "field 'mVideoChangeSource'");
        target.mImageChangeSource = (RobotoTextView) finder.castView((View) finder.findRequiredView(source, R.id.image_change_source, "field 'mImageChangeSource'"), R.id.image_change_source, "field 'mImageChangeSource'");
        target.mVideoSelectedBackground = (SmartImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_selected_background, "field 'mVideoSelectedBackground'"), R.id.video_selected_background, "field 'mVideoSelectedBackground'");
        target.mSelectedImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.selected_image, "field 'mSelectedImage'"), R.id.selected_image, "field 'mSelectedImage'");
        // mEditor is protected and the two fields below are package-private in the screen, so this
        // binder can write them directly only while it stays in the same package.
        target.mEditor = (JiveNRichEditor) finder.castView((View) finder.findRequiredView(source, R.id.editor, "field 'mEditor'"), R.id.editor, "field 'mEditor'");
        target.mCreateContentToolbar = (CreateContentToolbar) finder.castView((View) finder.findRequiredView(source, R.id.edit_post_rte_tools, "field 'mCreateContentToolbar'"), R.id.edit_post_rte_tools, "field 'mCreateContentToolbar'");
        target.mCreateMentionView = (CreateMentionView) finder.castView((View) finder.findRequiredView(source, R.id.edit_post_mention_screen, "field 'mCreateMentionView'"), R.id.edit_post_mention_screen, "field 'mCreateMentionView'");
    }

    @Override
    public void unbind(T target) {
        target.mTopLayout = null;
        target.mSubjectLayout = null;
        target.mSubjectContainer = null;
        target.mEditorHeader = null;
        target.mSubject = null;
        target.mAttachedImagesRecyclerView = null;
        target.mDmParticipants = null;
        target.mVideoFrameContainer = null;
        target.mImageFrameContainer = null;
        target.mVideoLayoutContainer = null;
        target.mVideoTakeVideoLayout = null;
        target.mVideoEmbedFromUrlLayout = null;
        target.mVideoAddedLayout = null;
        target.mChangeImageLayout = null;
        target.mVideoChangeSource = null;
        target.mImageChangeSource = null;
        target.mVideoSelectedBackground = null;
        target.mSelectedImage = null;
        target.mEditor = null;
        target.mCreateContentToolbar = null;
        target.mCreateMentionView = null;
    }
}
