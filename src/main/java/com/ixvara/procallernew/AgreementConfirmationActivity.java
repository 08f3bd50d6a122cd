/*
 * Tapping the agree button writes the consent flag to the app's private preferences and moves on
 * to MainActivity.
 */
package com.ixvara.procallernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the agreement; Agree stores "user_agreed", which SplashActivity checks, and opens the
 * main screen.
 */
public class AgreementConfirmationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		findViewById(R.id.agree_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before the main screen
				// starts.
				getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("user_agreed", "1").commit();
				startActivity(new Intent(AgreementConfirmationActivity.this, MainActivity.class));
				// finish drops this screen, so Back from the main screen does not return here.
				finish();
			}
		});
	}
}
