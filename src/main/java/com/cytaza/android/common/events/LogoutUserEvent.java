/*
 * Logout request that records the identity current at construction, plus either an optional email
 * or an optional LogoutReason. Each constructor sets at most one of the two, and the other stays
 * null.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.identity.Identity;
import com.cytaza.android.common.injection.CommonModuleImpl;

public final class LogoutUserEvent extends AppContextEvent
{

    private Identity identity;
    private String mEmail;
    private LogoutReason mReason = null;

    public LogoutUserEvent()
    {
        init(null);
    }

    public LogoutUserEvent(LogoutReason reason)
    {
        init(null);
        mReason = reason;
    }

    public LogoutUserEvent(String email)
    {
        init(email);
    }

    /**
     * Reads the identity from the CommonModuleImpl singleton as the event is created, so the event
     * keeps the identity object returned at that moment.
     */
    private void init(String email)
    {
        mEmail = email;
        identity = CommonModuleImpl.getInstance().getIdentity().getIdentity();
    }

    public String getEmail()
    {
        return mEmail;
    }

    public Identity getCurrentIdentity()
    {
        return identity;
    }

	@Override
	public String toString()
	{
		return "LogoutUserEvent{" +
				"mEmail=" + mEmail +
				'}';
	}

    public LogoutReason getReason()
    {
        return mReason;
    }
}
