package com.cytaza.android.daily.common.events;

import com.cytaza.android.common.context.AppContextEvent;

import java.util.List;

/**
 * This is the event gets published when need to create a new direct message
 */
public class CreateDirectMessageEvent extends AppContextEvent {

    private final String parentId;
    private final String subject;
    private final String body;
    private final List<String> participants;

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public List<String> getParticipants() {
        return participants;
    }

    /**
     * @param subject      of the direct message
     * @param body         of the direct message
     * @param participants of the direct message
     */
    public CreateDirectMessageEvent(String subject, String body, List<String> participants) {
        // Passes a null parentId, which makes this a new message rather than a reply.
        this(null, subject, body, participants);
    }

    /**
     * @param subject      of the direct message
     * @param body         of the direct message
     * @param participants of the direct message
     * @param parentId     for create a reply direct message
     */
    public CreateDirectMessageEvent(String parentId, String subject, String body, List<String> participants) {
        // All values are stored as given. The participants list is not copied, so later changes by
        // the caller show through.
        this.parentId = parentId;
        this.subject = subject;
        this.body = body;
        this.participants = participants;
    }
}
