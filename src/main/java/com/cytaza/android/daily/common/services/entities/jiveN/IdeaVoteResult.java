/*
 * Bundles a list of IdeaVote objects with the isFullResult boolean. Both are set in the
 * constructor and stay public.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import java.util.List;

public class IdeaVoteResult {
    public boolean isFullResult;
    public List<IdeaVote> votes;

    public IdeaVoteResult(boolean isFullResult, List<IdeaVote> votes) {
        this.isFullResult = isFullResult;
        this.votes = votes;
    }
}
