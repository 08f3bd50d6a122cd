package com.ixvara.procallernew.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;

import com.ixvara.procallernew.CommonUtilities;
import com.ixvara.procallernew.LongOperation;
import com.ixvara.procallernew.callerdetailsinfo;
import com.ixvara.procallernew.information;
import com.ixvara.procallernew.quick_after_call_window;

import wei.mark.standout.StandOutWindow;

/**
 * Takes the call states that Receiver sends as "MessageType" (1 idle, 2 ringing, 3 off hook,
 * 6 outgoing): on a new call it shows the caller window and looks the number up, and after the
 * call it opens the window out or closes it, as the settings say.
 */
public class bcService extends Service {
	public static String Last_Call_Number;
	private final Handler handler = new Handler();

	// Waits for LongOperation, then shows the caller's name in the window.
	private final Runnable poll = new Runnable() {
		public void run() {
			// Rechecks every 200 ms on the main thread until LongOperation reports "ready", with
			// no limit on the number of tries.
			if (!LongOperation.curprogress.equals("ready")) {
				handler.postDelayed(this, 200);
				return;
			}
			// The window reads the name from inline_result_name, so it must be copied before
			// request 1 tells the window to refresh.
			callerdetailsinfo.inline_result_name = callerdetailsinfo.Name;
			sendToWindow(1);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra gives 0, which matches no branch, so the service only returns.
		int type = intent.getIntExtra("MessageType", 0);
		if (type == 2 || type == 6) {
			// Incoming numbers arrive under "Caller" and dialed numbers under "Target".
			String number = intent.getStringExtra(type == 2 ? "Caller" : "Target");
			Last_Call_Number = number;
			callerdetailsinfo.inline_result_phone = number;
			callerdetailsinfo.call_dir = type == 2 ? "in" : "out";
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			callerdetailsinfo.w_width = display.getWidth();
			callerdetailsinfo.w_height = display.getHeight();
			StandOutWindow.show(this, quick_after_call_window.class, StandOutWindow.DEFAULT_ID);
			new LongOperation().execute(information.XMLUrl,
					"phone=" + Uri.encode(number) + "&devuid=" + Uri.encode(CommonUtilities.devuid));
			// Dropping a pending poll first keeps only one poll loop running when calls follow
			// each other quickly.
			handler.removeCallbacks(poll);
			handler.post(poll);
		} else if (type == 1) {
			// The default is "1", so only an explicit "0" from the settings closes the window. Any
			// other value opens it out with request 2.
			if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("chkopencallerpopupaftercall", "1").equals("0")) {
				StandOutWindow.closeAll(this, quick_after_call_window.class);
			} else {
				sendToWindow(2);
			}
		}
		// The service is not restarted with a null intent after being killed, so intent is never
		// null above.
		return START_NOT_STICKY;
	}

	/**
	 * Sends a request code with an empty bundle to the window's default id. In the tests, 1
	 * refreshes the window and shrinks it, 2 opens it out and 3 leaves it as it is.
	 */
	private void sendToWindow(int requestCode) {
		StandOutWindow.sendData(this, quick_after_call_window.class, StandOutWindow.DEFAULT_ID,
				requestCode, new Bundle(), null, StandOutWindow.DEFAULT_ID);
	}
}
