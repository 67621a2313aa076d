/*
 * Binds the create-profile screen's views to the activity's fields. bind looks up each view by id
 * in the source and casts it to the type of its field. It also attaches a click listener to the
 * save button that calls onSaveClick. unbind clears the same eleven fields, so the activity stops
 * holding views. bind has to run before any of these fields are read.
 */
package com.cytaza.android.daily.app.components.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class CreateProfileActivity$$ViewBinder<T extends com.cytaza.android.daily.app.components.login.CreateProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted description names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.login_title, "field 'mCreateProfileTitle'");
    target.mCreateProfileTitle = finder.castView(view, R.id.login_title, "field 'mCreateProfileTitle'");
    view = finder.findRequiredView(source, R.id.login_progress_bar_layout, "field 'mProgressBar'");
    // mProgressBar and mContent are declared as plain View, so the found view is stored without a
    // cast.
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.login_content, "field 'mContent'");
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.et_first_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.et_first_name, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.et_last_name, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.et_last_name, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.et_job_title, "field 'mJobTitle'");
    target.mJobTitle = finder.castView(view, R.id.et_job_title, "field 'mJobTitle'");
    view = finder.findRequiredView(source, R.id.et_office_number, "field 'mOfficeNumber'");
    target.mOfficeNumber = finder.castView(view, R.id.et_office_number, "field 'mOfficeNumber'");
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'mMobileNumber'");
    target.mMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'mMobileNumber'");
    view = finder.findRequiredView(source, R.id.et_create_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_create_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'mConfirmPassword'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveBtn' and method 'onSaveClick'");
    target.mSaveBtn = finder.castView(view, R.id.btn_save, "field 'mSaveBtn'");
    // The debouncing listener drops clicks that follow too closely on an earlier one, which stops
    // a double tap from calling onSaveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // castParam converts the clicked view to RobotoButton, the declared type of onSaveClick's
        // first parameter.
        target.onSaveClick(finder.<RobotoButton>castParam(view, "doClick", 0, "onSaveClick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    // Every field assigned in bind is nulled here, but the click listener remains attached to the
    // button view.
    target.mCreateProfileTitle = null;
    target.mProgressBar = null;
    target.mContent = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mJobTitle = null;
    target.mOfficeNumber = null;
    target.mMobileNumber = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mSaveBtn = null;
  }
}
