/*
 * Holds per-option vote counts that Gson reads from the "list" key, and derives the highest count,
 * the positions that hold it and the total.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PollVoteResult {

	@SerializedName("list")
	List<PollVote> pollVoteList;

	public static class PollVote {
		@SerializedName("option")
		private String option;

		@SerializedName("count")
		private int count;

		public int getCount() {
			return count;
		}

		public String getOption() {
			return option;
		}
	}

	public List<PollVote> getVotes() {
		return pollVoteList;
	}

	/**
	 * Starts at 0, so an empty list gives 0; a null list throws when iterated.
	 */
	public int getTopVoteCount() {
		int topVoteCount = 0;
		for (PollVote pollVote : pollVoteList) {
			if (pollVote.getCount() > topVoteCount) topVoteCount = pollVote.getCount();
		}
		return topVoteCount;
	}

	/**
	 * Returns every index whose count equals the maximum, so ties yield several positions: counts
	 * [3, 5, 5] give [1, 2]. If all counts are zero, every index is returned.
	 */
	public List<Integer> getTopVotesPositions() {
		int topVoteCount = getTopVoteCount();

		List<Integer> topPositions = new ArrayList<>();
		for (int i = 0; i < pollVoteList.size(); i++) {
			if (pollVoteList.get(i).getCount() == topVoteCount) {
				topPositions.add(i);
			}
		}
		return topPositions;
	}

	public int getTotalVotes() {
		int totalVoteCount = 0;
		for (PollVote pollVote : pollVoteList) {
			totalVoteCount += pollVote.getCount();
		}
		return totalVoteCount;
	}
}
