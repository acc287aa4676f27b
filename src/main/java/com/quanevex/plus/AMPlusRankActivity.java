/*
 * Shows a ranking web page whose address combines connector values with a static keyword, period
 * and range. setGlobalRankPage changes those static values, and because the address is built only
 * in onCreate, it must be called before the screen opens. The close button and the back key both
 * finish the screen with a slide-down animation.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quanevex.PlusConnector;
import com.quanevex.PlusDefine;
import com.quanevex.R;

public class AMPlusRankActivity extends Activity implements PlusDefine {

	public static PlusConnector AMPlus;

	WebView rankPage = null; 
	
	/**
	 * Defaults used until setGlobalRankPage replaces them; being static, they are shared by every
	 * later instance.
	 */
	static String m_KEYWORD			= "score_point";
	static int m_PERIOD = 20; 							// 기간
	static int m_RANGE_MIN = 0;							// 전체 중  단계부터 
	static int m_RANGE_MAX = 50;						// 전체 중  단계까지

	String RANKPAGE_URL = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_rankpage);

		ImageView IVHeaderIcon = (ImageView) findViewById(R.id.imageView_headericon);
		IVHeaderIcon.setMaxHeight(30);
		IVHeaderIcon.setMaxWidth(30);
		
		ImageView IButClose = (ImageView) findViewById(R.id.appsmoacenter_close);
		// Finishes on any touch event, including the first touch down, not only on release.
		IButClose.setOnTouchListener ( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				finish();
				overridePendingTransition(R.anim.no_change, R.anim.slide_down);
				
				return false;
			}
		} );
		
		rankPage = (WebView) findViewById(R.id.webView_WallPage);
		
		// Connector values fill app ID, unique ID, language and market; the static settings fill
		// the rest, with local fixed at 0.
		RANKPAGE_URL = "http://www.gamehub.example:30488/hub_api/" + "/showRankPage" 
				+ "?appid=" + AMPlus.getAppid()					
				+ "&uniqid=" + AMPlus.getUniqID()				
				+ "&language=" + AMPlus.getDeviceLanguage()		
				+ "&market=" 	+ AMPlus.getMarketCode() 		
				+ "&keyword=" 	+ m_KEYWORD						
				+ "&period=" 	+ m_PERIOD		
				+ "&range_min=" + m_RANGE_MIN		
				+ "&range_max=" + m_RANGE_MAX		
				+ "&local=0";									
		
		rankPage.loadUrl(RANKPAGE_URL);

		// Clicked links load in this same WebView rather than leaving the app.
		rankPage.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);

				return true;
			}
		});
		
	}
	
	// 글로벌 랭킹 페이지 설정
	public static void setGlobalRankPage(String KEYWORD, int PERIOD, int RANGE_MIN, int RANGE_MAX) {
		
		// 설정값 입력
		m_KEYWORD = KEYWORD;
		m_PERIOD = PERIOD;
		m_RANGE_MIN = RANGE_MIN;
		m_RANGE_MAX = RANGE_MAX;
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			finish();
			overridePendingTransition(R.anim.no_change, R.anim.slide_down);
	
			result = true;
			break;
		}
		}

		// Back is consumed after finishing; other keys go to the default handling.
		return result ? result : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actalk, menu);
		return true;
	}

}
