/*
 * Shows a list of talks next to a web wall page and a box for sending new talks. onCreate attaches
 * an adapter over talkBuffer to the list and wires the send button and the input box. It then
 * loads the wall page, whose address includes the connector's unique ID. onResume starts a
 * download task to fill the list, but only while the buffer is empty and the connector is set.
 * isShown records whether the screen is in the foreground. The static AMPlus must be assigned
 * before onCreate, because building the address calls it with no null check.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.quanevex.PlusConnector;
import com.quanevex.R;
import com.quanevex.plus.data.TalkData;
import com.quanevex.plus.tool.DownloadTalkTask;
import com.quanevex.plus.tool.MyArrayAdapterForTalk;

import java.util.ArrayList;

public class ACTalkActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Connector shared by every instance of this screen. onCreate uses it without a check, while
	 * onResume skips the download when it is null.
	 */
	public static PlusConnector AMPlus;

	 /**
	  * True from onCreate or onResume until onPause or the back key.
	  */
	 public boolean isShown = false;
	SlidingDrawer slidingDrawer;

	ImageView mNewsBanner_Button = null;

	// For Talk Info
	public ArrayList<TalkData> talkBuffer = new ArrayList<TalkData>();
	public MyArrayAdapterForTalk m_AAForTalk = null;
	DownloadTalkTask m_DLTalkTask = null;
	public ListView m_ListViewTalk = null;
 
	WebView wallPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_actalk);

		// ListView 초기화 //
		m_ListViewTalk = ((ListView) findViewById(R.id.listView_MoreGame));

		// The adapter gets the same talkBuffer list that the download task is linked to through
		// setPapa, so entries added to the buffer are the ones this list draws.
		m_AAForTalk = new MyArrayAdapterForTalk(ACTalkActivity.this, R.layout.row_talk, talkBuffer);
		
		// 리스트 세팅 //
		m_ListViewTalk.setAdapter(m_AAForTalk);
		m_ListViewTalk.setOnItemClickListener(this);
		
		// Download Talk Information //
		m_DLTalkTask = new DownloadTalkTask();
		// Created and linked here but not started. onResume replaces it with a fresh task and runs
		// that one.
		m_DLTalkTask.setPapa(this);

		ImageView IButSend = (ImageView) findViewById(R.id.imageView_TalkSend);
		IButSend.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Sends only when the finger lifts, so one tap sends once rather than on both down
				// and up. Returning false lets the view still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					doSendTalk();
				}

				return false;
			}
		});

		final EditText IEditText_TalkContent = (EditText) findViewById(R.id.editText_TalkContent);
		IEditText_TalkContent.setTextColor(Color.LTGRAY);
		IEditText_TalkContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				String mystring = getResources().getString(R.string.text_talk_content_default);
				// Clears the placeholder on the first touch and switches the text from light gray
				// to black. Later touches find other text and leave it alone.
				if (IEditText_TalkContent.getText().toString().equals(mystring)) {

					IEditText_TalkContent.setText("");
					IEditText_TalkContent.setTextColor(Color.BLACK);

				}

				return false;
			}
		});

		wallPage = (WebView) findViewById(R.id.webView_WallPage);
		
		int AC_APP_ID = 102;
		
		// Besides the connector's unique ID, every value in this query is fixed: app ID 102,
		// keyword score_point, period 20, range 0 to 50, and local 0.
		String WALLPAGE_URL = "http://www.gamehub.example:30488/hub_plus/api/v1.0/showWallPage.jsp"
				+ "?appid=" + AC_APP_ID 
				+ "&uniqid=" + AMPlus.getUniqID() 
				+ "&keyword=score_point"
				+ "&period=20"
				+ "&range_min=0"
				+ "&range_max=50"
				+ "&local=0";
		
		wallPage.loadUrl(WALLPAGE_URL);

		// Loading each clicked link in this same WebView and returning true keeps navigation
		// inside the screen instead of handing it to another app.
		wallPage.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);

				return true;
			}
		});

		isShown = true;

	}

	public void doSendTalk() {

		final EditText IEditText_TalkContent = (EditText) findViewById(R.id.editText_TalkContent);

		// Fewer than 10 characters is rejected; for example, 9 characters show the toast and 10
		// characters are posted.
		if (IEditText_TalkContent.length() < 10) {
			Toast.makeText(ACTalkActivity.this, "More then 10 characters to submit your talk.", 3000).show();
		} else {

			AMPlus.m_UserData.getUserName();

			// Only the typed text varies; the kind, the numbers and the empty name and photo
			// fields are the same for every post.
			AMPlus.postTalk("talk", 30, 0, 0, "", "", "", "" + IEditText_TalkContent.getText().toString(), 111);

		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// Back finishes the screen with a slide-down animation and consumes the key. Other keys go
		// to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			isShown = false;

			finish();
			overridePendingTransition(R.anim.no_change, R.anim.slide_down);

			result = true;
			break;
		}
		}

		return result ? result : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		
		super.onResume();

		 isShown = true;
		
		 if(AMPlus != null){
			 // 리스트 갱신 //
			 if(talkBuffer.isEmpty()){
				 // An AsyncTask runs only once, so each resume with an empty list asks with a new one.
				 m_DLTalkTask = new DownloadTalkTask();
				 m_DLTalkTask.setPapa(this);
				 m_DLTalkTask.execute(new String[]{ "all", "0", "0", "20"});
			 }
		 }

	}

	@Override
	protected void onPause() {
		super.onPause();

		isShown = false;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actalk, menu);
		return true;
	}

	/**
	 * Taps on talk rows are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
