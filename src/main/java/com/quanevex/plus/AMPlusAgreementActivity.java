/*
 * Agreement screen with two checkboxes, one for the terms of use and one for personal information
 * use. Their state lives in static flags, so other code can preset it with the setters before or
 * while the screen is up. The hide methods must be called before onCreate to drop a panel. The
 * go-to-game button, on release, asks the connector for a unique ID and closes the screen. It
 * passes the device email if personal information use is agreed, and otherwise the current time in
 * milliseconds. Only the personal information box reports to the optional static callback.
 */
package com.quanevex.plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanevex.PlusConnector;
import com.quanevex.PlusDefine;
import com.quanevex.R;

public class AMPlusAgreementActivity extends Activity implements PlusDefine {

	public static PlusConnector AMPlus;

	/**
	 * Static so that an agreement survives the activity being recreated and can be set before the
	 * screen exists.
	 */
	public static boolean isTermsOfUseAgreed = false;
	public static boolean isPersonalInfoUseAgreed = false;

	/**
	 * Read only in onCreate, so a hide call changes only the next screen created.
	 */
	public static boolean showTermsOfUse = true;
	public static boolean showPersonalInfoUse = true;

	/**
	 * Views are kept statically so the static setters can update the visible boxes; they are null
	 * before onCreate and after onDestroy.
	 */
	static LinearLayout TermsOfUse_PAN = null;
	static LinearLayout PersonalInfo_PAN = null;

	static CheckBox checkBox_TermsOfUse = null;
	static CheckBox checkBox_PersonalInfoUse = null;
	
	/**
	 * Receives the new state of the personal information box after each click on it.
	 */
	public interface OnResultCB {
	    void OnAgree(boolean agree);
	}
	/**
	 * One listener at a time: setting a new one replaces the old, and null means nobody is told.
	 */
	private static OnResultCB myOnResultCB = null;
	
	public static void setOnResultCB(OnResultCB callback) {
		myOnResultCB = callback;
    }
	AMPlusAgreementActivity THIS = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_agreement);

		THIS = this;
		TermsOfUse_PAN = (LinearLayout)findViewById(R.id.linearLayout_TermsOfUse_Pan);
		PersonalInfo_PAN = (LinearLayout)findViewById(R.id.linearLayout_PersonalInfo_Pan);
		
		// 사용하지 않는 메뉴는 숨김
		if(showTermsOfUse == false) TermsOfUse_PAN.setVisibility(View.GONE);  
		if(showPersonalInfoUse == false) PersonalInfo_PAN.setVisibility(View.GONE);
		
		ImageView IVHeaderIcon = (ImageView) findViewById(R.id.imageView_headericon);
		IVHeaderIcon.setMaxHeight(30);
		IVHeaderIcon.setMaxWidth(30);
		
		ImageView IButClose = (ImageView) findViewById(R.id.appsmoacenter_close);
		// The close button is hidden. Together with the consumed back key, this leaves the
		// go-to-game button as the only way off the screen.
		IButClose.setVisibility(View.GONE); 
		IButClose.setOnTouchListener ( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				finish();
				overridePendingTransition(R.anim.no_change, R.anim.slide_down);
				
				return false;
			}
		} );

		// 체크박스 동작 설정
		checkBox_TermsOfUse = (CheckBox) findViewById(R.id.checkBox_TermsOfUse);
		// Each box starts from its static flag, so a choice made earlier or through a setter shows
		// again after recreation.
		checkBox_TermsOfUse.setChecked(isTermsOfUseAgreed);
		checkBox_TermsOfUse.setOnClickListener ( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A click comes after the box toggles, by touch, key or accessibility, so the flag
				// takes the box's new state.
				isTermsOfUseAgreed = checkBox_TermsOfUse.isChecked();
			}
		} );
		
		// 체크박스 동작 설정
		checkBox_PersonalInfoUse = (CheckBox) findViewById(R.id.checkBox_PersonalInfo);
		checkBox_PersonalInfoUse.setChecked(isPersonalInfoUseAgreed);
		checkBox_PersonalInfoUse.setOnClickListener ( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				isPersonalInfoUseAgreed = checkBox_PersonalInfoUse.isChecked();
					
				// The terms box has no matching callback; only this box reports its choice.
				if(myOnResultCB != null) myOnResultCB.OnAgree(isPersonalInfoUseAgreed);

				System.out.println("개인정보 이용에 동의힙니다.(" + isPersonalInfoUseAgreed + ")");
			}
		} );
		
		Button but_GotoGame = (Button)findViewById(R.id.button_GotoGame);
		but_GotoGame.setOnTouchListener ( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Acts only on the finger lifting; down and move events pass through.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				
				if(isPersonalInfoUseAgreed){
					
					System.out.println("AMPlus.getDeviceUserEmail() =" + AMPlus.getDeviceUserEmail()); 
					// The device email is passed as both the second and the third argument.
					AMPlus.getUniqID("getUniqID", AMPlus.getDeviceUserEmail(), AMPlus.getDeviceUserEmail());
					
				}else {
					
					// Without consent, the digits of the millisecond clock stand in for the email
					// in both arguments.
					String tempID = System.currentTimeMillis() + "";
					System.out.println("AMPlus.getDeviceUserEmail(tempID) = " + tempID); 
					AMPlus.getUniqID("getUniqID", tempID, tempID);
					
				}
				
				finish();
				overridePendingTransition(R.anim.no_change, R.anim.slide_down);
				
				return false;
			}
		} );
		
	}

	/**
	 * Updates the flag and, while the screen exists, its box. setChecked does not trigger the
	 * click listener, so the result callback is not called from here.
	 */
	public static void setTermsOfUse(boolean agree) {
		
		isTermsOfUseAgreed = agree;

		if(checkBox_TermsOfUse != null) checkBox_TermsOfUse.setChecked(agree);
		
	}
	
	public static void setPersonalInfoUse(boolean agree) {
		
		isPersonalInfoUseAgreed = agree;

		if(checkBox_PersonalInfoUse != null) checkBox_PersonalInfoUse.setChecked(agree);
		
	}

	/**
	 * Takes effect only at the next onCreate; it does not hide a panel already on screen.
	 */
	public static void hideTermsOfUse() {
		
		showTermsOfUse = false;

	}
	
	public static void hidePersonalInfoUse() {
		
		showPersonalInfoUse = false;

	}
	
	// Back key is consumed so the agreement screen cannot be skipped
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			result = true;
			break;
		}
		}

		// Keys other than back go to the default handling.
		return result ? result : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The setters go back to storing the flags only, as before onCreate.
		TermsOfUse_PAN = PersonalInfo_PAN = null;
		checkBox_TermsOfUse = checkBox_PersonalInfoUse = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actalk, menu);
		return true;
	}

}
