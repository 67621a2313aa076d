/*
 * Connects the option screen's layout to its fields and click handlers. bind finds each required
 * view by id in the source, casts it into the matching public field on the screen, and where a
 * handler is named, attaches a DebouncingOnClickListener that calls it. Each radio button and its
 * surrounding row share one handler, so a tap on either selects the same option. unbind clears the
 * fields it set.
 */
package com.cytaza.android.daily.app.components.create;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

/**
 * ButterKnife.bind(this) in the screen's onCreate finds this class by its Target$$ViewBinder name.
 * The type bound lets the binder serve subclasses of the screen as well.
 */
public class CreateContentJiveNOptionsScreen$$ViewBinder<T extends CreateContentJiveNOptionsScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id. The quoted text names the field and
    // method for that error, so a layout change fails at bind time rather than with a later null
    // field.
    view = finder.findRequiredView(source, R.id.community_radio, "field 'mCommunityRadio' and method 'onCommunityClick'");
    target.mCommunityRadio = finder.castView(view, R.id.community_radio, "field 'mCommunityRadio'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been released, so a fast double tap calls onCommunityClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommunityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hidden_radio, "field 'mHiddenRadio' and method 'onHiddenClick'");
    target.mHiddenRadio = finder.castView(view, R.id.hidden_radio, "field 'mHiddenRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHiddenClick();
      }
    });
    view = finder.findRequiredView(source, R.id.people_radio, "field 'mPeopleRadio' and method 'choosePeopleClick'");
    target.mPeopleRadio = finder.castView(view, R.id.people_radio, "field 'mPeopleRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choosePeopleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.place_radio, "field 'mPlaceRadio' and method 'choosePlaceClick'");
    target.mPlaceRadio = finder.castView(view, R.id.place_radio, "field 'mPlaceRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choosePlaceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_blog_radio, "field 'mPesonalBlogRadio' and method 'onPersonalBlogClick'");
    target.mPesonalBlogRadio = finder.castView(view, R.id.personal_blog_radio, "field 'mPesonalBlogRadio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPersonalBlogClick();
      }
    });
    // These labels and containers are display-only: they get fields but no listeners.
    view = finder.findRequiredView(source, R.id.people_count, "field 'mPeopleCount'");
    target.mPeopleCount = finder.castView(view, R.id.people_count, "field 'mPeopleCount'");
    view = finder.findRequiredView(source, R.id.place_name, "field 'mPlaceName'");
    target.mPlaceName = finder.castView(view, R.id.place_name, "field 'mPlaceName'");
    view = finder.findRequiredView(source, R.id.choose_people_container, "field 'choosePeopleContainerLayout'");
    target.choosePeopleContainerLayout = finder.castView(view, R.id.choose_people_container, "field 'choosePeopleContainerLayout'");
    // The hidden row and the hidden radio bound above both route to onHiddenClick, so a tap
    // anywhere on the row selects the option.
    view = finder.findRequiredView(source, R.id.hidden, "field 'mChooseHiddenContainerLayout' and method 'onHiddenClick'");
    target.mChooseHiddenContainerLayout = finder.castView(view, R.id.hidden, "field 'mChooseHiddenContainerLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHiddenClick();
      }
    });
    // Same pairing as the hidden row: the community row and the community radio both call
    // onCommunityClick.
    view = finder.findRequiredView(source, R.id.community, "field 'mChooseEntireCommunityContainerLayout' and method 'onCommunityClick'");
    target.mChooseEntireCommunityContainerLayout = finder.castView(view, R.id.community, "field 'mChooseEntireCommunityContainerLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommunityClick();
      }
    });
    // The personal blog row and its radio both call onPersonalBlogClick.
    view = finder.findRequiredView(source, R.id.personal_blog, "field 'mChoosePersonalBlogContainerLayout' and method 'onPersonalBlogClick'");
    target.mChoosePersonalBlogContainerLayout = finder.castView(view, R.id.personal_blog, "field 'mChoosePersonalBlogContainerLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPersonalBlogClick();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_tags, "field 'chooseTagsContainerLayout'");
    target.chooseTagsContainerLayout = finder.castView(view, R.id.choose_tags, "field 'chooseTagsContainerLayout'");
    view = finder.findRequiredView(source, R.id.selected_tags, "field 'selectedTagsContainer'");
    target.selectedTagsContainer = finder.castView(view, R.id.selected_tags, "field 'selectedTagsContainer'");
    // Publish and save-as-draft each call their own handler, and both feed the screen's
    // doPublishContent.
    view = finder.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'publishContent'");
    target.mPublish = finder.castView(view, R.id.publish, "field 'mPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishContent();
      }
    });
    view = finder.findRequiredView(source, R.id.saveAsDraft, "field 'mSaveAsDraft' and method 'saveAsDraft'");
    target.mSaveAsDraft = finder.castView(view, R.id.saveAsDraft, "field 'mSaveAsDraft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveAsDraft();
      }
    });
    // The next three ids get a listener but no field, so the screen never holds a reference to
    // these views.
    view = finder.findRequiredView(source, R.id.choose_people, "method 'choosePeopleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choosePeopleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_place, "method 'choosePlaceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choosePlaceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_tags_button, "method 'chooseTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseTags();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCommunityRadio = null;
    target.mHiddenRadio = null;
    target.mPeopleRadio = null;
    target.mPlaceRadio = null;
    target.mPesonalBlogRadio = null;
    target.mPeopleCount = null;
    target.mPlaceName = null;
    target.choosePeopleContainerLayout = null;
    target.mChooseHiddenContainerLayout = null;
    target.mChooseEntireCommunityContainerLayout = null;
    target.mChoosePersonalBlogContainerLayout = null;
    target.chooseTagsContainerLayout = null;
    target.selectedTagsContainer = null;
    target.mPublish = null;
    target.mSaveAsDraft = null;
  }
}
