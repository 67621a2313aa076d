/*
 * Share-target picker made of three ShareWithLine rows: followers or community, chosen people, and
 * a group, with one row marked as checked at a time. A row click only notifies the
 * OnShareWithClick listener. The check mark and the row's summary change when the host calls back
 * one of the setXChecked methods. Which rows appear depends on the current identity's enabled
 * features.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public class ShareWith extends LinearLayout {
    public interface OnShareWithClick {
        public void onYourFollowersClick();
        public void onSpecificPeopleClick();
        public void onGroupClick();
    }

    /**
     * Dereferenced by every row click without a null check, so it must be set before the rows can
     * be tapped.
     */
    private OnShareWithClick onShareWithClick;

    private ShareWithLine mYourFollowers;
    private ShareWithLine mChoosePeople;
    private ShareWithLine mGroup;

    public ShareWith(Context context) {
        super(context);
        init();
    }

    public ShareWith(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareWith(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.share_with, this);

        mYourFollowers = (ShareWithLine) v.findViewById(R.id.yourFollowers);
        mChoosePeople = (ShareWithLine) v.findViewById(R.id.specificPeople);
        mGroup = (ShareWithLine) v.findViewById(R.id.group);

        setChecked(mYourFollowers);

        mYourFollowers.setArrowVisible(false);
        mYourFollowers.setShareCount("");
        // The label reads the entire community when the API handler supports posting to it, and
        // your followers otherwise.
        mYourFollowers.setShareName(
            DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportPostingToEntireCommunity() ?
                R.string.the_entire_community : R.string.your_followers
        );

        mYourFollowers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareWithClick.onYourFollowersClick();
            }
        });

        // With the document feature off, the followers row is hidden. With the thread feature off,
        // both followers and choose-people are hidden, leaving only the group row, which is always
        // shown.
        if(!DailyCommonModuleServiceImpl.getInstance().getIdentity().isUserContainerDocumentEnabled()) {
            mYourFollowers.setVisibility(GONE);
        }

        mChoosePeople.setShareCount("");
        mChoosePeople.setShareName(R.string.choose_people);
        mChoosePeople.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareWithClick.onSpecificPeopleClick();
            }
        });

        if(!DailyCommonModuleServiceImpl.getInstance().getIdentity().isUserContainerThreadEnabled()) {
            mChoosePeople.setVisibility(GONE);
            mYourFollowers.setVisibility(GONE);
        }

        mGroup.setShareCount("");
        mGroup.setShareName(R.string.a_group);
        mGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareWithClick.onGroupClick();
            }
        });
    }

    /**
     * Puts the check mark on the given row only. It also clears the summary of whichever of the
     * people and group rows is not chosen, so a stale count or group name does not linger.
     */
    private void setChecked(View checkedLine){
        boolean yourFollowersChecked = mYourFollowers == checkedLine;
        boolean specificPeopleChecked = mChoosePeople == checkedLine;
        boolean groupChecked = mGroup == checkedLine;

        mYourFollowers.setChecked(yourFollowersChecked);
        mChoosePeople.setChecked(specificPeopleChecked);
        mGroup.setChecked(groupChecked);

        if(!specificPeopleChecked){
            mChoosePeople.setShareCount("");
        }
        if(!groupChecked){
            mGroup.setShareCount("");
        }
    }

    public void setSpecificPeopleChecked(int count){
        setChecked(mChoosePeople);
        // The plural resource gets count both as the quantity and as the format argument, so 3
        // selects the plural form for 3 and fills in 3.
        mChoosePeople.setShareCount(getResources().getQuantityString(R.plurals.shared_people_count, count, count));
    }

    public void setGroupChecked(String groupName){
        setChecked(mGroup);
        // The group row shows the group's name in its summary slot.
        mGroup.setShareCount(groupName);
    }

    public void setYourFollowersChecked(){
        setChecked(mYourFollowers);
    }

    public void setOnShareWithClick(OnShareWithClick listener) {
        onShareWithClick = listener;
    }
}
