/*
 * Receives phone-state and outgoing-call broadcasts and forwards each to bcService as an Intent
 * whose MessageType extra codes the event: 1 idle, 3 off-hook, 2 ringing with the caller, 6
 * outgoing with the target. Every broadcast first stores the device's Android ID in a shared
 * static field. Ringing and outgoing events first clear the static fields on callerdetailsinfo.
 */
package com.ixvara.procallernew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ixvara.procallernew.CommonUtilities;
import com.ixvara.procallernew.callerdetailsinfo;

public class Receiver extends BroadcastReceiver {
	public static final String ABORT_PHONE_NUMBER = "1231231234";

	/**
	 * Strips spaces, hyphens, parentheses and slashes, and plus signs only when asked; null comes
	 * back unchanged. Example: "+1 (555) 010-2030" with true gives "15550102030".
	 */
	public static String ReplaceSpecialChars(String x, boolean AlsoPlusChars) {
		if (x != null) {
			x = x.replace(" ", "");
			x = x.replace("-", "");
			x = x.replace("(", "");
			x = x.replace(")", "");
			x = x.replace("/", "");
			if (AlsoPlusChars) {
				x = x.replace("+", "");
			}
		}
		return x;
	}

	/**
	 * Any exception means false: null or empty input, letters, or more digits than a long holds.
	 */
	public static boolean CheckifNumber(String num) {
		try {
			Long.parseLong(ReplaceSpecialChars(num, true));
		} catch (Exception nfe) {
			return false;
		}
		return true;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSystemService(Context.TELEPHONY_SERVICE);

		CommonUtilities.devuid = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.i("BroadCast Receiver (onReceive Method) - ", "Device unique id :"
				+ CommonUtilities.devuid);
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent
				.getAction())) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			Intent intent1 = new Intent(context, bcService.class);

			// A state matching none of the three still starts the service, but with no MessageType
			// extra.
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				intent1.putExtra("MessageType", 1); // IDLE
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				intent1.putExtra("MessageType", 3); // OFFHOOK
			} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				String Caller = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// Cleared before the service starts, so the fields keep no values from an earlier
				// call.
				callerdetailsinfo.Name = "";
				callerdetailsinfo.inline_result_name = "";
				callerdetailsinfo.inline_result_phone = "";
				callerdetailsinfo.call_dir = "";
				intent1.putExtra("MessageType", 2).putExtra("Caller", Caller);
			}
			// Start the service
			context.startService(intent1);
		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			String Target = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

			// A target that fails the numeric check only shows a toast, and bcService is not
			// started.
			if (!CheckifNumber(Target)) {
				CharSequence text = "Outgoing Phone Number not numeric - DONT SEARCH";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {
				Intent intent1 = new Intent(context, bcService.class);
				intent1.putExtra("MessageType", 6).putExtra("Target", Target);
				callerdetailsinfo.Name = "";
				callerdetailsinfo.inline_result_name = "";
				callerdetailsinfo.inline_result_phone = "";
				callerdetailsinfo.call_dir = "";
				// Start the service
				context.startService(intent1);
			}
		}

	}
}
