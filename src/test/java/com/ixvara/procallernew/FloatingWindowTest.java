/*
 * Robolectric tests of the floating caller window in quick_after_call_window, driven through
 * StandOutWindow's intents. The static StandOutWindow calls only queue started-service intents on
 * the shadow application. The helpers take each queued intent and hand it to the service, then
 * idle the main looper so posted work runs before any assertion. The tests cover the placeholder
 * texts, the size and place after request codes 2, 3 and 1, dragging by the body, and closing by
 * the button and the notification.
 */
package com.ixvara.procallernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<quick_after_call_window> controller;
	private int startId = 1;

	private Window show() {
		StandOutWindow.show(app, quick_after_call_window.class, StandOutWindow.DEFAULT_ID);
		// Builds a new service from the SHOW intent that was just queued, so each call to show
		// gets a fresh service and window.
		controller = Robolectric.buildService(quick_after_call_window.class, next()).create().startCommand(0, startId++);
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get().getWindow(StandOutWindow.DEFAULT_ID);
	}

	private Intent next() {
		return shadowOf(app).getNextStartedService();
	}

	private void deliver(Intent intent) {
		controller.withIntent(intent).startCommand(0, startId++);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(int requestCode) {
		StandOutWindow.sendData(app, quick_after_call_window.class, StandOutWindow.DEFAULT_ID, requestCode,
				new Bundle(), null, StandOutWindow.DEFAULT_ID);
		// sendData only queues an intent, and deliver passes it to the existing service, where
		// onReceiveData runs.
		deliver(next());
	}

	private static String text(Window window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	private static void assertPlace(Window window, int width, int height, int x, int y) {
		assertEquals(width, window.getWidth());
		assertEquals(height, window.getHeight());
		assertEquals(x, window.params.x);
		assertEquals(y, window.params.y);
	}

	@Test
	public void showsPlaceholdersUntilResultsAreSet() {
		// The caller results are static and earlier tests may have set them, so they are reset
		// first; the texts checked below are what the reset leaves.
		new callerdetailsinfo().resetme();
		Window window = show();
		assertTrue(window.isAttachedToWindow());
		assertEquals(160, window.getWidth());
		assertEquals(340, window.getHeight());
		assertEquals("+000000", text(window, R.id.txt_phone));
		assertEquals("Searching ... ", text(window, R.id.txt_name));
	}

	@Test
	public void opensOutThenRefreshesAndShrinks() {
		callerdetailsinfo.inline_result_phone = "+15550100";
		callerdetailsinfo.inline_result_name = "Jane Doe";
		callerdetailsinfo.w_width = 1080;
		Window window = show();
		assertEquals("+15550100", text(window, R.id.txt_phone));
		assertEquals("Jane Doe", text(window, R.id.txt_name));

		send(2);
		assertPlace(window, 1080, 600, 0, 2);
		send(3);
		// Request 3 leaves that size and place unchanged.
		assertPlace(window, 1080, 600, 0, 2);

		callerdetailsinfo.inline_result_phone = "+919800000001";
		callerdetailsinfo.inline_result_name = "Ravi Kumar";
		send(1);
		assertEquals("+919800000001", text(window, R.id.txt_phone));
		assertEquals("Ravi Kumar", text(window, R.id.txt_name));
		// Request 1 rereads the static texts and shrinks the window; with w_width 1080 it lands at
		// x 379.
		assertPlace(window, 700, 300, 379, 2);
	}

	@Test
	public void bodyDragMovesWindow() {
		Window window = show();
		int x = window.params.x, y = window.params.y;
		long now = SystemClock.uptimeMillis();
		// The move from (10,10) to (30,50) gives raw deltas of 20 and 40, which the window adds to
		// params.x and params.y; the up event moves nothing. This relies on the window having body
		// move enabled and no child taking the touch.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 50, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(x + 20, window.params.x);
		assertEquals(y + 40, window.params.y);
	}

	@Test
	public void closeButtonAndNotificationCloseWindow() {
		Window window = show();
		window.findViewById(R.id.close).performClick();
		// The click only queues a close intent, and delivering it runs the close.
		deliver(next());
		assertFalse(window.isAttachedToWindow());
		assertNull(controller.get().getWindow(StandOutWindow.DEFAULT_ID));

		// A second show builds a new service, so the window here is a different one.
		window = show();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(StandOutWindow.DEFAULT_ID);
		assertEquals("Close ProCaller", shadowOf(notification).getContentText());
		// The saved intent is the one wrapped in the notification's content intent; delivering it
		// closes the window, and the close cancels the notification.
		deliver(shadowOf(notification.contentIntent).getSavedIntent());
		assertFalse(window.isAttachedToWindow());
		assertNull(shadowOf(manager).getNotification(StandOutWindow.DEFAULT_ID));
	}
}
