/*
 * Plain public fields for one ranking row, as OnRankingList and OnFriendRankingList receive it.
 */
package com.quanevex.plus.data;

public class RankingData {

	public int rank;
	public String uniqid;
	public String name;
	public String country;
	public int level;
	public int score;
	public String info;
}
