/*
 * Runs whole calls through the app under Robolectric. Phone-state and outgoing-call broadcasts
 * reach the app's receiver, which starts bcService. bcService shows quick_after_call_window and
 * runs LongOperation against a LookupServer that serves stubs/lookup/callers.tsv over loopback.
 * Started-service intents pile up in the shadow application until runServices hands them to one
 * instance of each service. Because the lookup is a real HTTP request, ring waits in real time
 * before driving the looper on.
 */
package com.ixvara.procallernew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ixvara.procallernew.LongOperation;
import com.ixvara.procallernew.R;
import com.ixvara.procallernew.callerdetailsinfo;
import com.ixvara.procallernew.information;
import com.ixvara.procallernew.quick_after_call_window;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import lookup.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class CallLookupTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private ServiceController<bcService> calls;
	private ServiceController<quick_after_call_window> window;

	@Before
	public void startServer() throws Exception {
		server = LookupServer.start(0, "stubs/lookup/callers.tsv");
		// XMLUrl is static, so the LongOperation that bcService starts posts to this server.
		information.XMLUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Idling runs the receiver's onReceive, which only queues service intents.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void phoneState(String state, String number) {
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	// Hands every intent that was sent to a service to its one instance, as Android would.
	private void runServices() {
		Intent intent;
		// Loops until the queue is empty, because handling one intent can queue another, as when
		// bcService shows the window.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(bcService.class.getName())) {
				// The first intent builds and creates the service, and later ones reuse the
				// controller so the service keeps its state.
				calls = calls == null ? Robolectric.buildService(bcService.class, intent).create().startCommand(0, 1)
						: calls.withIntent(intent).startCommand(0, 2);
			} else {
				window = window == null ? Robolectric.buildService(quick_after_call_window.class, intent).create().startCommand(0, 1)
						: window.withIntent(intent).startCommand(0, 2);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Runs the call until the lookup has answered and the window has been told.
	private Window ring(String number) throws InterruptedException {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		runServices();
		// The window is already attached before the lookup answers.
		assertTrue(window.get().getWindow(StandOutWindow.DEFAULT_ID).isAttachedToWindow());
		// Polls for at most 300 × 50 ms = 15 s, idling the looper so results posted back to the
		// main thread are applied.
		for (int i = 0; i < 300 && !LongOperation.curprogress.equals("ready"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Moves the looper clock 1 s so bcService's poll, which reposts every 200 ms, sees "ready"
		// and queues request 1, which runServices then delivers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		runServices();
		return window.get().getWindow(StandOutWindow.DEFAULT_ID);
	}

	private static String name(Window shown) {
		return ((TextView) shown.findViewById(R.id.txt_name)).getText().toString();
	}

	@Test
	public void ringingCallerInDataIsShown() throws Exception {
		Window shown = ring("+15550100");
		assertEquals("Jane Doe", name(shown));
		// The name and address come from the matching row of callers.tsv, and ringing sets the
		// direction to "in".
		assertEquals("12 High Street, Springfield", callerdetailsinfo.address);
		assertEquals("in", callerdetailsinfo.call_dir);
	}

	@Test
	public void unknownCallerIsNotFound() throws Exception {
		// A number with no row gives an empty caller list, which shows "Couldn't be found" while
		// Phone still holds the number.
		assertEquals("Couldn't be found", name(ring("+15559999")));
		assertEquals("+15559999", callerdetailsinfo.Phone);
	}

	@Test
	public void stoppedServerOrReplyWithoutCallersIsNotResolved() throws Exception {
		server.stop(0);
		// With the server stopped the request fails, and the name becomes "Couldn't be resolved".
		assertEquals("Couldn't be resolved", name(ring("+15550100")));
		assertEquals("+15550100", callerdetailsinfo.Phone);

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The length 2 matches the two bytes of "{}", a reply with no caller list.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		server.start();
		information.XMLUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The window still shows the first result, so the second is read where the lookup left it.
		ring("+15550100");
		// A reply without the list is treated like an unreachable server.
		assertEquals("Couldn't be resolved", callerdetailsinfo.Name);
	}

	@Test
	public void outgoingCalls() {
		broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*#06#"));
		// "*#06#" fails the number check, so only a toast is shown and no service is started.
		assertEquals("Outgoing Phone Number not numeric - DONT SEARCH", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+1 555-0100"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(6, started.getIntExtra("MessageType", 0));
		// A formatted number passes and is forwarded unchanged as "Target" with type 6.
		assertEquals("+1 555-0100", started.getStringExtra("Target"));
	}

	@Test
	public void afterCallWindowOpensOutOrCloses() throws Exception {
		Window shown = ring("+15550100");
		// Both broadcasts are queued before runServices; the idle one, with the preference at its
		// default "1", opens the window to w_width by 600.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		runServices();
		assertEquals(callerdetailsinfo.w_width, shown.getWidth());
		assertEquals(600, shown.getHeight());

		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("chkopencallerpopupaftercall", "0").commit();
		// With the preference at "0", idle closes the window instead.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		runServices();
		assertFalse(shown.isAttachedToWindow());
	}

	@Test
	public void numberHelpers() {
		// Spaces, brackets and hyphens are removed; with true the '+' and the '/' go as well.
		assertEquals("+15551234567", Receiver.ReplaceSpecialChars("+1 (555) 123-4567", false));
		assertEquals("15551234567", Receiver.ReplaceSpecialChars("+1 (555) 123/4567", true));
		assertTrue(Receiver.CheckifNumber("+1 (555) 123-4567"));
		assertFalse(Receiver.CheckifNumber("*#06#"));
		// A lone "+" and null both fail the check.
		assertFalse(Receiver.CheckifNumber("+"));
		assertFalse(Receiver.CheckifNumber(null));
	}
}
