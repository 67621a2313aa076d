/*
 * Hosts an ItemsSpecialListScreen that lists the people linked to one item, such as likers,
 * helpful markers, viewers, followers, owners or followed accounts. createIntentWithParams stores
 * the item id and list type in the intent. onCreateSafe and onNewIntentSafe both pass these to the
 * screen through showList. The window title is built from the screen's item count and list type.
 * The screen calls onDataUpdated whenever its count changes, so the title follows it. A search
 * menu is added only when the API handler reports search support, and each query is forwarded to
 * the screen.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public final class ItemsSpecialListActivity extends ActivityBase implements ToolbarSearchHandler.OnRunSearchListener, UpdateableActivity {

    public ItemsSpecialListActivity() {
        super(null);
    }

    /**
     * The type is stored by its enum name so that showList can rebuild it with Enum.valueOf. A
     * null type throws here at type.name(). globalSource is stored as its ordinal and is left out
     * of the extras when it is null.
     */
    public static Intent createIntentWithParams(Context context, String id, ItemsSpecialListType type, GlobalSource globalSource) {
        Intent intent = new Intent(context, ItemsSpecialListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type.name());
        if (globalSource != null) {
            intent.putExtra("globalSource", globalSource.ordinal());
        }
        return intent;
    }

    /**
     * Set only when onCreateOptionsMenu builds the search menu, so it stays null when search is
     * unsupported. onDestroy closes it and clears it.
     */
    private ToolbarSearchHandler mSearchHandler;
    private ItemsSpecialListScreen mScreen;

    @Override
    public ViewScreen getMainScreen() {
        return mScreen;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.about_items_special_list_activity);
        // mScreen has to be assigned before showList, because showList and getTitleString both
        // dereference it.
        mScreen = (ItemsSpecialListScreen) findViewById(R.id.mainScreen);
        setDisplayHomeAsUpEnabled(true);
        showList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without search support the activity falls back to the base menu, and runSearch is never
        // wired up.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportSearchLikesViewsFollowsOwners()) {
            getMenuInflater().inflate(R.menu.menu_search_only, menu);
            mSearchHandler = new ToolbarSearchHandler(menu, this, this);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchHandler != null) {
            mSearchHandler.close();
            mSearchHandler = null;
        }
    }

    @Override
    protected void onNewIntentSafe() {
        // Re-runs showList, so the screen gets the id and type again from getIntent() and the
        // title is rebuilt.
        showList();
    }

    private void showList() {
        Intent intent = getIntent();
        // Enum.valueOf throws NullPointerException if the "type" extra is missing. It throws
        // IllegalArgumentException if the extra does not name an ItemsSpecialListType constant.
        mScreen.setItemIdAndType(intent.getStringExtra("id"), Enum.<ItemsSpecialListType>valueOf(ItemsSpecialListType.class,
                intent.getStringExtra("type")));
        setTitle(getTitleString());
    }

    @Override
    public void onDataUpdated() {
        // Called by the screen's updateParentActivity after its item count changes, so the title
        // shows the new number.
        setTitle(getTitleString());
    }

    @Override
    public void runSearch(String query) {
        mScreen.setSearchToken(query);
    }

    /**
     * A negative count means the screen does not know the total yet; -1 is its initial value and
     * its fallback. For likes and helpful marks, 0 gets a dedicated string. The other counted
     * types pass 0 to the plural resource. For example, POST_LIKES with count 3 calls
     * getQuantityString(likesTitle, 3, 3), which picks the plural form and fills in 3. Any list
     * type not listed here yields null.
     */
    private String getTitleString() {
        final int count = mScreen.getItemsCount();

        switch (mScreen.getListType()) {
        case POST_LIKES:
        case COMMENT_LIKERS:
        case MESSAGE_LIKERS:
            if (count < 0) {
                return String.format(AndroidUtils.getString(R.string.about_itemsSpecialList_likesTitle_likes_not_initialized));
            } else if (count == 0) {
                return getString(R.string.about_itemsSpecialList_likesTitle_zero_likes);
            }
            return getResources().getQuantityString(R.plurals.about_itemsSpecialList_likesTitle, count, count);

        case COMMENT_HELPFUL_MARKERS:
        case MESSAGE_HELPFUL_MARKERS:
            if (count < 0) {
                return String.format(AndroidUtils.getString(R.string.about_itemsSpecialList_helpfulTitle_helpful_not_initialized));
            } else if (count == 0) {
                return getString(R.string.about_itemsSpecialList_helpfulTitle_zero_helpful);
            }
            return getResources().getQuantityString(R.plurals.about_itemsSpecialList_helpfulTitle, count, count);

        case POST_VIEWERS:
            if (count < 0) {
                return String.format(AndroidUtils.getString(R.string.about_itemsSpecialList_viewersTitle_not_initialized));
            }
            return getResources().getQuantityString(R.plurals.about_itemsSpecialList_viewersTitle, count, count);

        case USER_FOLLOWERS:
        case CHANNEL_FOLLOWERS:
            if (count < 0) {
                return String.format(AndroidUtils.getString(R.string.about_itemsSpecialList_followersTitle_not_initialized));
            }
            return getResources().getQuantityString(R.plurals.about_itemsSpecialList_followersTitle, count, count);

        case USER_FOLLOWS_ALL:
            if (count < 0) {
                return String.format(AndroidUtils.getString(R.string.about_itemsSpecialList_followsTitle_not_initialized));
            }
            return getResources().getQuantityString(R.plurals.about_itemsSpecialList_followsTitle, count, count);

        case CHANNEL_OWNERS:
            if (count < 0) {
                return String.format(AndroidUtils.getString(R.string.about_itemsSpecialList_ownersTitle_not_initialized));
            }
            return getResources().getQuantityString(R.plurals.about_itemsSpecialList_ownersTitle, count, count);

        // These two types use a fixed title that ignores the count.
        case USER_FOLLOWS_USERS:
            return AndroidUtils.getString(R.string.about_itemsSpecialList_followsUsersTitle);

        case USER_FOLLOWS_CHANNELS:
            return AndroidUtils.getString(R.string.about_itemsSpecialList_followsChannelsTitle);
        }

        return null;
    }

}
