package com.cytaza.android.daily.common.services.entities.jiveN;

import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public class IdeaVote extends EntityBase {

    public boolean promote;
    public User user;

    /**
     * The base entity id is taken from the voter, so a vote carries its user's id.
     */
    public IdeaVote(boolean promote, User user) {
        super(user.getId());

        this.promote = promote;
        this.user = user;
    }

}
