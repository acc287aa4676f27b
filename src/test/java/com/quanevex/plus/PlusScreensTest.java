/*
 * Robolectric tests drive the Plus screens (agreement, rank page, wall page and talk list) with
 * touches, clicks and the back key. They check what each screen shows and what requests reach the
 * server, which WithPlusServer starts once for the whole class. Before each test, startGame
 * registers a Google account, launches the game's main activity and fixes the uniq id, so every
 * URL and request carries "P-screens". Static flags on the activity classes and the shared
 * connector carry over from one step to the next, so the order of steps inside a test matters.
 */
package com.quanevex.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melmedex.gloryofsparta.google.global.GloryOfSparta;
import com.quanevex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.PlusServerStandIn;
import standin.TestRig;
import standin.WithPlusServer;

/**
 * The talk-screen test replaces the inherited static server partway through, so any later test and
 * the class-level stopServer use that new instance.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusScreensTest extends WithPlusServer {

    /** The screens get their connector from the game's start. */
    @Before
    public void startGame() {
        // The agreement test expects this account's address as the key once personal-info use is
        // agreed, so the account must exist before any screen is built.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@example.com", "com.google"));
        // setup() runs create, start and resume on the main activity, which gives the Plus screens
        // their connector.
        Robolectric.buildActivity(GloryOfSparta.class).setup();
        // A fixed id makes the loaded URLs exact, as in uniqid=P-screens in the rank and wall
        // URLs.
        ACTalkActivity.AMPlus.setUniqID("P-screens");
    }

    static void touchUp(View view) {
        // Only an ACTION_UP at (0,0) is sent, straight to the view rather than through the window,
        // with no DOWN before it; the tests use it on buttons they expect to act on this one
        // event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A finger down, then up, at the middle of the view, through the screen's window. */
    static void tap(Activity screen, View view) {
        // A slide of 0 lifts the finger where it went down, so the view gets an ordinary click.
        press(screen, view, 0);
    }

    /** A finger down at the middle of the view, moved down by slide, then lifted there; a click runs. */
    static void press(Activity screen, View view, float slide) {
        int[] at = new int[2];
        // The events go through the activity's window, so the view's centre is taken in window
        // coordinates; a 80x40 view at (100, 200) is pressed at (140, 220).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // With a slide of five view heights, the finger is lifted well outside the view, so no
        // click should register.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + slide, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + slide, 0));
        // Idling the main looper runs any work the touch posted, such as a click handler, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertClosed(Activity screen) {
        assertTrue(screen.isFinishing());
        // The shadow records the exit animation passed to overridePendingTransition; a closing
        // screen must slide down.
        assertEquals(R.anim.slide_down, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void agreementAsksForTheUniqIdAndCloses() {
        // A one-element array lets the lambda store the result; it stays null until the callback
        // runs.
        Boolean[] told = new Boolean[1];
        AMPlusAgreementActivity.setOnResultCB(agree -> told[0] = agree);
        AMPlusAgreementActivity.setTermsOfUse(true);
        AMPlusAgreementActivity.setPersonalInfoUse(true);
        AMPlusAgreementActivity.hidePersonalInfoUse();
        AMPlusAgreementActivity screen = Robolectric.buildActivity(AMPlusAgreementActivity.class).setup().get();
        // The flag is set back to true only after the first screen is built, so that screen still
        // has the personal-info panel hidden (checked on the next lines) while the second screen
        // is built with it shown.
        AMPlusAgreementActivity.showPersonalInfoUse = true;
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_TermsOfUse_Pan).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_PersonalInfo_Pan).getVisibility());

        // The boxes open as the flags were set, and each flag follows its box: after a tap, after a
        // finger lifted off the box, and after a click by key or accessibility.
        CheckBox terms = screen.findViewById(R.id.checkBox_TermsOfUse);
        CheckBox personal = screen.findViewById(R.id.checkBox_PersonalInfo);
        assertTrue(terms.isChecked());
        assertTrue(personal.isChecked());
        tap(screen, terms);
        assertFalse(terms.isChecked());
        assertFalse(AMPlusAgreementActivity.isTermsOfUseAgreed);
        // The finger is lifted far below the box, so it must stay unchecked and the terms flag
        // must stay false.
        press(screen, terms, 5 * terms.getHeight());
        assertFalse(terms.isChecked());
        assertFalse(AMPlusAgreementActivity.isTermsOfUseAgreed);
        // A click by key or accessibility goes through performClick, with no touch at all.
        personal.performClick();
        assertFalse(AMPlusAgreementActivity.isPersonalInfoUseAgreed);
        // By now the callback must already have been called with false, because assertFalse on a
        // null Boolean would throw.
        assertFalse(told[0]);

        // Back is consumed but the screen keeps running, so the agreement cannot be dismissed this
        // way.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());

        // Without consent a time id is sent instead of the email.
        touchUp(screen.findViewById(R.id.button_GotoGame));
        // Exactly 13 digits is the length System.currentTimeMillis() has for a current clock, so a
        // time-based id passes and the email does not.
        assertTrue(lastReceived("getUniqID").get("key").matches("\\d{13}"));
        assertClosed(screen);

        // Only personal-info use is agreed again, while the terms flag is still false from the
        // taps above, yet the email is sent.
        AMPlusAgreementActivity.setPersonalInfoUse(true);
        AMPlusAgreementActivity agreed = Robolectric.buildActivity(AMPlusAgreementActivity.class).setup().get();
        touchUp(agreed.findViewById(R.id.button_GotoGame));
        assertEquals("player@example.com", lastReceived("getUniqID").get("key"));
        assertClosed(agreed);
    }

    @Test
    public void rankPageLoadsTheRankUrlAndCloses() {
        // The URL is fixed when the screen is created: the values set after setup (score_point,
        // 20, 0, 50) do not show up in the loaded URL.
        AMPlusRankActivity.setGlobalRankPage("stage_point", 30, 5, 10);
        AMPlusRankActivity screen = Robolectric.buildActivity(AMPlusRankActivity.class).setup().get();
        AMPlusRankActivity.setGlobalRankPage("score_point", 20, 0, 50);

        String url = shadowOf((WebView) screen.findViewById(R.id.webView_WallPage)).getLastLoadedUrl();
        assertEquals("http://www.gamehub.example:30488/hub_api//showRankPage?appid=0&uniqid=P-screens&language=en"
                + "&market=20&keyword=stage_point&period=30&range_min=5&range_max=10&local=0", url);
        touchUp(screen.findViewById(R.id.appsmoacenter_close));
        assertClosed(screen);

        // This screen is built with the later values, but only its back-key behaviour is checked.
        AMPlusRankActivity back = Robolectric.buildActivity(AMPlusRankActivity.class).setup().get();
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertClosed(back);
    }

    @Test
    public void wallPageSendsATalkAndReloads() {
        AMPlusWallActivity screen = Robolectric.buildActivity(AMPlusWallActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.webView_WallPage);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only this part of the URL is checked, because the host part is not compared here.
        assertTrue(url, url.contains("/showWallPage?appid=0&uniqid=P-screens&language=en&market=20"));
        EditText field = screen.findViewById(R.id.editText_TalkContent);
        View send = screen.findViewById(R.id.imageView_TalkSend);
        // The count taken before sending lets the test prove that neither rejected attempt posted
        // anything.
        int posted = server.received("postTalk").size();

        send.performClick();
        assertEquals("Insert some message please", ShadowToast.getTextOfLatestToast());
        field.setText("Too short");
        send.performClick();
        // "Too short" has 9 characters, one under the 10 that the toast asks for, whereas "This is
        // Sparta!" has 15.
        assertEquals("More then 10 characters to submit your talk.", ShadowToast.getTextOfLatestToast());
        assertEquals(posted, server.received("postTalk").size());

        // Blanking the page first means the final URL check can only pass if sending the talk
        // loads the wall page again.
        page.loadUrl("about:blank");
        // With the Facebook login set, the posted talk is expected to carry this user name.
        ACTalkActivity.AMPlus.m_UserData.m_FB_IsLogin = true;
        ACTalkActivity.AMPlus.m_UserData.m_FB_UserName = "Leonidas";
        field.setText("This is Sparta!");
        send.performClick();
        assertEquals("This is Sparta!", lastReceived("postTalk").get("content"));
        assertEquals("Leonidas", lastReceived("postTalk").get("user_name"));
        assertEquals("talk posted", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // After a successful send, the field is expected to show the hint text again.
        assertEquals("Write your talk here", field.getText().toString());
    }

    @Test
    public void talkScreenListsTheServersTalksAndSendsOne() throws Exception {
        // With no talks on the server, leaving the screen and coming back asks for the list again.
        server.stop();
        server = new PlusServerStandIn().start();
        ActivityController<ACTalkActivity> empty = Robolectric.buildActivity(ACTalkActivity.class).setup();
        TestRig.idleUntil(() -> server.received("").size() == 1);
        // Pausing and resuming must cause a second list request, counted as 2.
        empty.pause().resume();
        TestRig.idleUntil(() -> server.received("").size() == 2);
        assertTrue(empty.get().talkBuffer.isEmpty());

        // The talk is posted through the shared connector before the screen exists, so the
        // screen's first list request finds it.
        ACTalkActivity.AMPlus.postTalk("talk", 30, 0, 0, "Gorgo", "", "", "Come back with your shield", 111);
        ACTalkActivity screen = Robolectric.buildActivity(ACTalkActivity.class).setup().get();
        // The list arrives asynchronously, so the main looper runs until the buffer fills or ten
        // seconds pass.
        TestRig.idleUntil(() -> !screen.talkBuffer.isEmpty());

        assertEquals("Come back with your shield", screen.talkBuffer.get(0).content);
        // The row is inflated from the list's adapter with no recycled view, just as the list
        // would request it.
        View row = screen.m_ListViewTalk.getAdapter().getView(0, null, screen.m_ListViewTalk);
        assertEquals("Gorgo", ((TextView) row.findViewById(R.id.labelTitle)).getText().toString());
        assertEquals("Come back with your shield", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());

        EditText field = screen.findViewById(R.id.editText_TalkContent);
        field.setText("Short");
        // Here the send icon is pressed through the window, not with performClick as on the wall
        // page.
        tap(screen, screen.findViewById(R.id.imageView_TalkSend));
        assertEquals("More then 10 characters to submit your talk.", ShadowToast.getTextOfLatestToast());
        field.setText("Molon labe, Persians");
        tap(screen, screen.findViewById(R.id.imageView_TalkSend));
        assertEquals("Molon labe, Persians", lastReceived("postTalk").get("content"));

        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertClosed(screen);
    }
}
