/*
 * Wires one button that opens the settings screen.
 */
package com.ixvara.procallernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main screen, from which the settings open.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This screen is not finished, so Back from settings returns here.
				startActivity(new Intent(MainActivity.this, settingsui.class));
			}
		});
	}
}
