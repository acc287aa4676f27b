/*
 * Shows a web wall page with an input box for posting talks through the connector. onCreate loads
 * the wall page and registers a talk-result callback on the connector, which onDestroy removes
 * again. doSendTalk checks the text and posts it, adding the m_FB_ name and photo when that login
 * flag is set. When the result arrives, the callback reloads the wall on success and shows the
 * server's message either way. The static isShown follows the foreground state.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanevex.PlusConnector;
import com.quanevex.PlusDefine;
import com.quanevex.R;

public class AMPlusWallActivity extends Activity implements PlusDefine {

	public static PlusConnector AMPlus;

	/**
	 * Static so other code can check whether the wall is in the foreground without holding an
	 * instance.
	 */
	public static boolean isShown = false;  

	WebView wallPage = null; 
	EditText IEditText_TalkContent = null;
	ImageView IButSend = null;
	
	/**
	 * The placeholder also works as a marker: a touch clears it, and doSendTalk refuses to post
	 * it.
	 */
	String defaultTalkMessage = "Write your talk here";
	
	String WALLPAGE_URL = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_wallpage);

		ImageView IVHeaderIcon = (ImageView) findViewById(R.id.imageView_headericon);
		IVHeaderIcon.setMaxHeight(30);
		IVHeaderIcon.setMaxWidth(30);
		// TalkContent Edit
		IEditText_TalkContent = (EditText) findViewById(R.id.editText_TalkContent);
		IEditText_TalkContent.setTextColor(Color.LTGRAY);
		IEditText_TalkContent.setText(defaultTalkMessage);
		IEditText_TalkContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (IEditText_TalkContent.getText().toString().equals(defaultTalkMessage)) {

					IEditText_TalkContent.setText("");
					IEditText_TalkContent.setTextColor(Color.BLACK);

				}

				return false;
			}
		});
		// TalkContent Send
		IButSend = (ImageView) findViewById(R.id.imageView_TalkSend);
		// A click listener, so the send runs once per completed tap.
		IButSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doSendTalk();
				 
			}
		});
		
		// Close
		ImageView IButClose = (ImageView) findViewById(R.id.appsmoacenter_close);
		IButClose.setOnTouchListener ( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				overridePendingTransition(R.anim.no_change, R.anim.slide_down);

				return false;
			}
		} );
		
		wallPage = (WebView) findViewById(R.id.webView_WallPage);

		// Loaded only here and again after a successful post; the callback reuses this stored
		// address.
		WALLPAGE_URL = "http://www.gamehub.example:30488/hub_api/"
				+ "/showWallPage" 
				+ "?appid=" + AMPlus.getAppid()					
				+ "&uniqid=" + AMPlus.getUniqID()				
				+ "&language=" + AMPlus.getDeviceLanguage()
				+ "&market=" + AMPlus.getMarketCode();
		
		wallPage.loadUrl(WALLPAGE_URL);

		wallPage.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    view.loadUrl(url);
			    return true;
			}
		});

		// The callback field is set when the object is constructed, before onCreate runs, so a
		// non-null listener is registered here.
		AMPlus.setOnQuanevexConnectorTalkCb(onQuanevexConnectorTalkCallBack);

		isShown = true;

	}

	public void doSendTalk() {

		String userMessage = IEditText_TalkContent.getText().toString();
		
		// The placeholder is checked before the length. For example, "hello" has 5 characters and
		// gets the length toast, while the unchanged placeholder gets the first toast.
		if(userMessage.equals(defaultTalkMessage)){
			
			Toast.makeText(AMPlusWallActivity.this, "Insert some message please", Toast.LENGTH_SHORT).show();
			
		}else if (userMessage.length() < 10) {
			
			Toast.makeText(AMPlusWallActivity.this, "More then 10 characters to submit your talk.", Toast.LENGTH_SHORT).show();
			
		} else {

			String USERNAME = "";
			String USERPHOTO = "";
			
			// Name and photo stay empty unless the user data exists and its m_FB_IsLogin flag is
			// set.
			if((AMPlus.m_UserData != null) && (AMPlus.m_UserData.m_FB_IsLogin) ){
				USERNAME = AMPlus.m_UserData.m_FB_UserName;
				USERPHOTO = AMPlus.m_UserData.m_FB_UserPhoto;
			}

			AMPlus.postTalk("talk", 30, 0, 0, USERNAME, USERPHOTO, "", "" + userMessage, 111);

			// Resets to the placeholder right after posting, before any result arrives. A
			// successful result then empties the box.
			IEditText_TalkContent.setTextColor(Color.LTGRAY);
			IEditText_TalkContent.setText(defaultTalkMessage);
			
		}
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			isShown = false;

			finish();
			overridePendingTransition(R.anim.no_change, R.anim.slide_down);

			result = true;
			break;
		}
		}

		return result;
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		isShown = true; 

	}

	@Override
	protected void onPause() {
		super.onPause();

		isShown = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The connector outlives this screen, so it lets go of the callback that holds it.
		AMPlus.setOnQuanevexConnectorTalkCb(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actalk, menu);
		return true;
	}

	// callback
	private PlusConnector.OnQuanevexConnectorTalkCb onQuanevexConnectorTalkCallBack = new PlusConnector.OnQuanevexConnectorTalkCb() {

		@Override
		public void OnTalkSendResult(boolean RESULT, String MESSAGE) {

			if (RESULT) {
				
				IEditText_TalkContent.setText("");
				
				if(wallPage != null) {
					wallPage.loadUrl(WALLPAGE_URL); // 리프레쉬
				}
			
			}

			Toast.makeText(getBaseContext(), MESSAGE, Toast.LENGTH_SHORT).show();

		}

	};

}
