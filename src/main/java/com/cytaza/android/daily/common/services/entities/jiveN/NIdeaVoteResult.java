/*
 * Holds an idea vote's promote flag and the person who voted.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

public class NIdeaVoteResult {
    public boolean promote;
    public Person voter;
}
