/*
 * Caches users by id and keeps a separate signed-in user, mMe, stored as JSON in shared
 * preferences under "persist_user_me". The constructor restores mMe from that value, or builds it
 * from the current identity when none is stored. A fetched user whose id the identity handler
 * reports as its own is merged into mMe. Identity changes, avatar uploads and profile uploads also
 * update mMe. Every path that changes mMe writes it back to preferences, and avatar and profile
 * uploads also post a UserLoadedEvent.
 */
package com.cytaza.android.daily.common.handlers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DataHandlerBase;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.events.UploadAvatarResultEvent;
import com.cytaza.android.common.identity.Identity;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.UploadMeResultEvent;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import retrofit.client.Response;

public class UsersDataHandler extends DataHandlerBase<User> {

	private static final Logger log = LoggerManager.getLogger(UsersDataHandler.class);

    /**
     * Null after an anonymous identity change, or when nothing was stored and there is no identity
     * handler.
     */
    private User mMe;

    protected UsersDataHandler() {
        super(200);
        // Reading here lets getMe return a user before any network call.
        readPersistedMe();
    }
    
    public User getMe() {
        return mMe;
    }

    @Override
    protected void loadObject(final String objectId, int objectType) {
        mLoading.add(objectId);
        final DailyContext context = DailyContext.getContext();
        context.getDailyService().getUser(objectId, new RestCallback<User>() {
            @Override
            public void success(User user, Response response) {
                mLoading.remove(objectId);
                User cachedUser = updateToCachedItem(user, false);
                context.postEvent(new UserLoadedEvent(objectId, cachedUser));
                IdentityHandlerService identityHandler = CommonModuleImpl.getInstance().getIdentity();
                if(identityHandler != null && identityHandler.isMe(cachedUser.getId())) {
					// Merges into the existing mMe instead of replacing it, so objects already
					// holding mMe see the change.
					mMe.update(cachedUser);
                    writePersistedMe();
                }
            }
            @Override
            public void failure(RestError error) {
                mLoading.remove(objectId);
                checkErrorForDeletedData(objectId, error);
                context.postEvent(new UserLoadedEvent(objectId, error));
            }
        });
    }

    public User getUser(String objectId, int objectType, boolean forceRefresh) {
        return getCachedObject(objectId, objectType, forceRefresh);
    }

    public void updateMyFollowingCount(boolean toFollow, boolean wasFollowing) {
        // Looks up the signed-in user's cached entry by the identity's user id; does nothing if
        // that user is not cached.
        CachedItem<User> wrapper = mCache.get(CommonModuleImpl.getInstance().getIdentity().getIdentity().getUserId());
		if(wrapper != null) {
			wrapper.mItem.updateFollowsCount(toFollow, wasFollowing);
		}
    }

	public void onEventMainThread(IdentityChangedEvent ev) {
        // An anonymous identity clears mMe and stores an empty string. Otherwise mMe is replaced
        // only when the event carries data; with no data it keeps its value.
        if(CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
            mMe = null;
            writePersistedMe();
        } else if(ev.getData() != null) {
            mMe = (User) ev.getData();
            writePersistedMe();
        }
	}

    public void onEvent(UploadAvatarResultEvent ev) {
        // Needs both a new avatar URL and an existing mMe; otherwise nothing changes and no event
        // is posted.
        if(ev.getAvatarWebUrl() != null && mMe != null) {
            mMe.setAvatar(ev.getAvatarWebUrl());
            CommonModuleImpl.getInstance().getEventBus().postEvent(new UserLoadedEvent(mMe.getId(), mMe));
            writePersistedMe();
        }
    }

    public void onEventMainThread(UploadMeResultEvent ev) {
        if(ev.getError() == null && ev.getUser() != null) {
            User me = ev.getUser();
            // The first uploaded user becomes mMe; later ones are merged into the same instance.
            if(mMe == null) {
                mMe = me;
            } else {
                mMe.update(me);
            }
            CommonModuleImpl.getInstance().getEventBus().postEvent(new UserLoadedEvent(mMe.getId(), mMe));
            writePersistedMe();
        }
    }

    private void readPersistedMe() {
        String jsonString = AndroidUtils.getSharedPreferencesStringValue("persist_user_me");
        // TextUtils.isEmpty treats null and "" alike, so a cleared value falls through to the
        // identity-based fallback.
        if(!TextUtils.isEmpty(jsonString)) {
            mMe = new Gson().fromJson(jsonString, NUser.class);
        } else {
            IdentityHandlerService identityHandler = CommonModuleImpl.getInstance().getIdentity();
            if(identityHandler != null) {
                Identity identity = identityHandler.getIdentity();
				mMe = new NUser(identity.getUserId(), identity.getDisplayName(), null, identity.getEmail(), null, false, false);
            }
        }
    }

    private void writePersistedMe() {
        // A null mMe is stored as an empty string, which readPersistedMe treats as nothing stored.
        AndroidUtils.setSharedPreferencesStringValue("persist_user_me", mMe != null ? new Gson().toJson(mMe) : "");
    }
}
