/*
 * Drives the popstar activity under Robolectric with the billing and engine stubs, checking
 * launch, the pay flow, the billing answer, the back-key dialog and the volume stream. Stub
 * callbacks are posted to the main looper, so a test must idle or step that looper before it can
 * see their results.
 */
package com.briribex.popstarny;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class popstarTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test starts with a freshly
	 * set-up activity.
	 */
	private final ActivityController<popstar> controller = Robolectric.buildActivity(popstar.class).setup();
	private final popstar activity = controller.get();

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each smsOrder call logs under this tag, so the list holds one entry per order, in the order
	 * they were placed.
	 */
	private List<ShadowLog.LogItem> orders() {
		return ShadowLog.getLogsForTag("SMSPurchase");
	}

	@Test
	public void launchShowsTitleInitResultAndEngineView() {
		idle();
		assertEquals(activity.getString(R.string.app_name) + "(APPID:YOUR_APP_ID)", activity.getTitle().toString());
		// This toast appears only after idle() runs the init answer that the SMS stub posted to
		// the main looper.
		assertEquals("初始化结果：" + SMSPurchase.getReason(SMSPurchase.INIT_FINISHED), ShadowToast.getTextOfLatestToast());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void payOrdersItemWhileDialogShows() {
		assertSame(activity, popstar.getActivity());
		popstar engineSide = (popstar) popstar.getActivity();

		// Item 7 is expected to show no dialog and place no order.
		engineSide.pay(7);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, orders().size());

		engineSide.pay(1);
		// Runs just one queued task, so the stub's unpaid answer, posted behind the order, has not
		// run yet and the progress dialog is still up; the idle() below runs that answer and
		// closes the dialog.
		shadowOf(Looper.getMainLooper()).runOneTask();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("smsOrder " + popstar.LEASE_PAYCODE1, orders().get(0).msg);
		idle();
		assertFalse(progress.isShowing());

		// islibao is static and outlives a single test, so it is cleared before checking that item
		// 3 sets it.
		popstar.islibao = false;
		engineSide.pay(3);
		idle();
		assertTrue(popstar.islibao);
		assertEquals("smsOrder " + popstar.LEASE_PAYCODE3, orders().get(1).msg);
	}

	@Test
	public void paidAnswerNamesPaycodeAndTradeId() {
		activity.pay(2);
		shadowOf(Looper.getMainLooper()).runOneTask();
		Dialog progress = ShadowDialog.getLatestDialog();
		HashMap<String, String> answer = new HashMap<>();
		answer.put("Paycode", popstar.LEASE_PAYCODE2);
		answer.put("TradeID", "T42");
		// The success result is expected on standard output rather than as a toast, so output is
		// captured here and restored in finally even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			new IAPListener(activity, new IAPHandler(activity)).onBillingFinish(1001, answer);
		} finally {
			System.setOut(out);
		}
		assertEquals("订购结果：订购成功,Paycode:" + popstar.LEASE_PAYCODE2 + ",tradeid:T42", printed.toString().trim());
		assertFalse(progress.isShowing());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出游戏", shadowOf(dialog).getTitle().toString());
		assertEquals("是", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Any other key is left unhandled and opens no new dialog.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void afterPauseVolumeKeysStayOnTheGameMusic() {
		controller.pause().resume();
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}
}
