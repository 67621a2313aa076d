package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

import java.util.List;

/**
 * Reply to an existing direct message. Unlike CreateDirectMessageEvent it carries no body.
 */
public class CreateReplyDirectMessageEvent extends AppContextEvent {

    private String mParentId;
    private String mSubject;
    private List<String> mParticipants;

    /**
     * @param subject      of the reply direct message
     * @param participants of the reply direct message
     * @param parentId     for reply on direct message
     */
    public CreateReplyDirectMessageEvent(String parentId, String subject, List<String> participants) {
        // Arguments are stored as given. The participants list is not copied.
        mParentId = parentId;
        mSubject = subject;
        mParticipants = participants;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getSubject() {
        return mSubject;
    }

    public List<String> getParticipants() {
        return mParticipants;
    }
}
