/*
 * Shows one person or page in the add-people list and toggles its selection on tap. The adapter
 * rebinds the view through setData with the shared list of selected ids, and the highlight is
 * restored from that list, so a recycled view shows the state of its new item. A tap flips the
 * local flag and colour, then posts a select event carrying the item's id, name and new state. The
 * list of ids itself changes only in the handler of that event.
 */
package com.cytaza.android.daily.app.components.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.events.DirectMessageAddPeopleItemSelectEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class DirectMessageAddPeopleListItemView extends LinearLayout implements View.OnClickListener {

	private DailyAvatarImageView mAvatar;

	private RobotoTextView mName;

	private RobotoTextView mTitle;

	private Followable mData;

	private boolean mSelected = false;

	public DirectMessageAddPeopleListItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.direct_message_add_people_list_item, this);

		mAvatar = (DailyAvatarImageView) findViewById(R.id.direct_message_add_people_list_item_avatar);
		mName = (RobotoTextView) findViewById(R.id.direct_message_add_people_list_item_name);
		mTitle = (RobotoTextView) findViewById(R.id.direct_message_add_people_list_item_title);
		setOnClickListener(this);
	}

	/**
	 * Must run before any tap, since the click handler reads mData. The selected flag comes only
	 * from selectedIds, so a view reused for another item drops its earlier state.
	 */
	public void setData(Followable data, List<String> selectedIds) {
		this.mData = data;
		mSelected = false;
		mAvatar.setRounded(data.getType() == EntityType.USER);
		// Pages without an avatar get a fixed group icon. Every other item loads an avatar from
		// its avatar value, name and disabled flag.
		if (mData.getAvatar() == null && mData.getType() == EntityType.PAGE) {
			mAvatar.setImageResource(R.drawable.ic_group_avatar);
		}
		else {
			mAvatar.loadAvatar(mData.getAvatar(), mData.getName(), mData.isDisabled(), ImageSpecs.AVATAR);
		}
		mName.setText(mData.getName());
		// INVISIBLE rather than GONE keeps the title's space in the layout when the subname is
		// empty or whitespace.
		mTitle.setVisibility(StringUtils.isEmptyOrWhitespace(mData.getSubName()) ? View.INVISIBLE : View.VISIBLE);
		mTitle.setText(mData.getSubName());
		mSelected = selectedIds.contains(mData.getId());
		setBackgroundColor();
	}

	private void setBackgroundColor() {
		this.setBackgroundColor(AndroidUtils.getColor(mSelected ? R.color.direct_message_add_people_item_selected : R.color.theme_background_gray));
	}

	private void changeBackgroundColor() {
		if (mSelected) {
			// The event carries the state after the tap: a selected item posts false and turns
			// grey, and an unselected one posts true and turns highlighted. The flag flips only
			// afterwards, so a first tap posts true and leaves mSelected true.
			DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new DirectMessageAddPeopleItemSelectEvent(mData.getId(), mData.getName(), false));
			this.setBackgroundColor(AndroidUtils.getColor(R.color.theme_background_gray));
		}
		else {
			DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new DirectMessageAddPeopleItemSelectEvent(mData.getId(), mData.getName(), true));
			this.setBackgroundColor(AndroidUtils.getColor(R.color.direct_message_add_people_item_selected));
		}
		mSelected = !mSelected;
	}

	@Override
	public void onClick(View view) {
		changeBackgroundColor();
	}
}
