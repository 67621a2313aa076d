/*
 * Shows a ViewScreen in a bottom sheet dialog. setupDialog wraps the screen in a full-size scroll
 * view, applies the optional background color, stretches the sheet to full height with a peek of
 * half the display height, and dismisses the fragment when the sheet is dragged to hidden. The
 * setters must be called before the dialog is set up, since setupDialog reads their values then.
 */
package com.cytaza.android.daily.app.components.create;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class ViewScreenBottomSheetFragment extends BottomSheetDialogFragment {

    private NestedScrollView nestedScrollView;
    private ViewScreen contentViewScreen;
    /**
     * Holds a color resource id once set; while it still equals the Color.WHITE default, no
     * background is applied.
     */
    private int backgroundColor = Color.WHITE;
    private DialogInterface.OnDismissListener onDismissListener;
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Without this, hiding the sheet would leave the fragment and its dialog open with
            // nothing visible.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public void setContentViewScreen(ViewScreen contentViewScreen) {
        this.contentViewScreen = contentViewScreen;
    }

    public void setBackgroundColor(@ColorRes int colorRes) {
        this.backgroundColor = colorRes;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        nestedScrollView = new NestedScrollView(getContext());
        nestedScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentViewScreen != null) {
            nestedScrollView.addView(contentViewScreen);
        }
        if (backgroundColor != Color.WHITE) {
            nestedScrollView.setBackgroundColor(getResources().getColor(backgroundColor));
        }

        dialog.setOnDismissListener(onDismissListener);
        dialog.setContentView(nestedScrollView);

        // Reaches the library's sheet container by its design_bottom_sheet id to make it full
        // height.
        CoordinatorLayout.LayoutParams layoutParams =
            (CoordinatorLayout.LayoutParams) ((View) dialog.findViewById(R.id.design_bottom_sheet)).getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // The sheet opens at half the display height and can be dragged up to the full height
            // set above.
            bottomSheetBehavior.setPeekHeight(AndroidUtils.getDisplaySize().y/2);
        }
    }

}
