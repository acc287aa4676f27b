/*
 * Renders each TalkData row, reusing a recycled row when one is given and otherwise inflating the
 * layout passed to the constructor.
 */
package com.quanevex.plus.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanevex.R;
import com.quanevex.plus.data.TalkData;

import java.util.ArrayList;

/**
 * Shows each talk in a row_talk row: the writer's name and the talk.
 */
public class MyArrayAdapterForTalk extends ArrayAdapter<TalkData> {

	/**
	 * This layout must contain the labelTitle and txtContent TextViews.
	 */
	int m_Resource;

	public MyArrayAdapterForTalk(Context CONTEXT, int RESOURCE, ArrayList<TalkData> ITEMS) {

		super(CONTEXT, RESOURCE, ITEMS);
		m_Resource = RESOURCE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// attachToRoot is false, so the row takes the parent's layout params without being added;
		// the list adds it itself.
		if (row == null) row = LayoutInflater.from(getContext()).inflate(m_Resource, parent, false);

		// Only user_name and content are shown; the other TalkData fields are ignored.
		TalkData talk = getItem(position);
		((TextView) row.findViewById(R.id.labelTitle)).setText(talk.user_name);
		((TextView) row.findViewById(R.id.txtContent)).setText(talk.content);
		return row;
	}
}
