/*
 * Shows a splash layout, then after a short delay picks the next screen. If the "user_agreed"
 * value in the package-named preferences is missing or empty, the agreement screen opens;
 * otherwise the main screen opens, and the splash finishes either way. The remaining methods are
 * independent getters for the SIM country, its dialling code, the language, stored preference
 * values, a readable device name and the Android ID.
 */
package com.ixvara.procallernew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before the next screen opens.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 100;

	@SuppressLint("ServiceCast") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Show the splash screen briefly, then open the agreement or the main screen
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// This is the same package-named preferences file that settingsui writes.
				SharedPreferences domainsession = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
				String user_agreed= "";
				if(domainsession.contains("user_agreed")) {
					user_agreed = domainsession.getString("user_agreed", "");
				}
				// A missing key and a stored empty string both lead to the agreement screen.
				if(user_agreed.equalsIgnoreCase("")) {
					Intent firstIntent = new Intent(SplashActivity.this, AgreementConfirmationActivity.class);
					SplashActivity.this.startActivity(firstIntent);
					// Finishing here keeps Back from returning to the splash.
					SplashActivity.this.finish();
				} else {
					Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					SplashActivity.this.finish();
				}
		}
		}, SPLASH_DISPLAY_LENGTH);

	}
	public String getSimCountryISO() {
		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String sim_country_iso = telephonyManager.getSimCountryIso();
		return sim_country_iso;

	}
	public String getSimCountryISO_ccode() {
		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String sim_country_iso = telephonyManager.getSimCountryIso();
		// For a SIM country "us" this looks up "US", gets 1 and returns "+1"; for an empty or
		// unknown region libphonenumber returns 0, giving "+0".
		int country_ccode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(sim_country_iso.toUpperCase());
		return "+" + country_ccode;

	}
	public String getlocallanguage() {
		String lang = Locale.getDefault().getLanguage();
		return lang;
	}
	public String get_inptsrvuid() {
		// Return the stored inptsrvuid, or "" if none is stored
		Context context=getApplicationContext();
		SharedPreferences domainsession = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		if(!domainsession.contains("inptsrvuid")) {
			return "";
		} else {
			return domainsession.getString("inptsrvuid", "");
		}	
	}
	public String get_lang() {
		Context context=getApplicationContext();
		String local_lang = getlocallanguage();
		SharedPreferences domainsession = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		if(domainsession.contains("lang")) {
			// A stored "lang" takes priority over the device language.
			String inptlang = domainsession.getString("lang", local_lang);
			return inptlang;
		} else {
			return local_lang;
		}


	}
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive: manufacturer "samsung" with model "samsung Galaxy" gives
		// "Samsung Galaxy", while model "SM-G900" gives "Samsung SM-G900".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}


	/**
	 * Only the first character is changed; null or empty input returns "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	} 
	public String getUuid() {
		// Returns the device's ANDROID_ID from secure settings.
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return android_id;
	}
}
