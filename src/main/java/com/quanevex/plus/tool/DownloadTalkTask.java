/*
 * Fetches talks on a background thread through the connector shared on ACTalkActivity, then
 * refills that activity's list and redraws it on the main thread.
 */
package com.quanevex.plus.tool;

import android.os.AsyncTask;

import com.quanevex.plus.ACTalkActivity;
import com.quanevex.plus.data.TalkData;

import java.util.ArrayList;

/**
 * Downloads the talk list for ACTalkActivity. Run as execute(command, group_no, type, range_max);
 * the list starts at 0.
 */
public class DownloadTalkTask extends AsyncTask<String, Void, ArrayList<TalkData>> {

	/**
	 * Must be set by setPapa before execute, because onPostExecute uses it directly.
	 */
	ACTalkActivity papa = null;

	public void setPapa(ACTalkActivity PAPA) {

		papa = PAPA;
	}

	@Override
	protected ArrayList<TalkData> doInBackground(String... params) {

		// Params 1 to 3 must parse as ints, or parseInt throws NumberFormatException.
		ACTalkActivity.AMPlus.getTalkList(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]),
				0, Integer.parseInt(params[3]));
		// The list is read back from the connector after the request call returns.
		return ACTalkActivity.AMPlus.getTalkList();
	}

	@Override
	protected void onPostExecute(ArrayList<TalkData> talkList) {

		// The buffer is cleared even when no list came back, so a failed fetch leaves the screen
		// empty.
		papa.talkBuffer.clear();
		if (talkList != null) papa.talkBuffer.addAll(talkList);
		papa.m_AAForTalk.notifyDataSetChanged();
	}
}
