/*
 * Provides a settings screen with four checkboxes, each backed by a "1" or "0" string in the
 * package-named preferences. On every start, onStart first seeds default values if the
 * chksharemylocation key is absent, then ticks each box whose value is "1". Save writes the state
 * of all four boxes and closes the screen. Cancel closes it without writing anything, so unsaved
 * box changes are lost.
 */
package com.ixvara.procallernew;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class settingsui extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingsui);
     
        
        // Both calls look up views, so they must run after setContentView.
        setBottomBarLayout();
		setBottomBarButtonsListeners();

    }
	private void setBottomBarLayout() {
		
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		Button settings_savebutton = findViewById(R.id.settings_savebutton);
		// Each button gets half the display width, so on a 1080-pixel display each is 540 wide and
		// together they fill the bar.
		settings_savebutton.setWidth(width/2);
		Button settings_cancelbutton = findViewById(R.id.settings_cancelbutton);	
		settings_cancelbutton.setWidth(width/2);
	}
	
	public void onStart() {
    	super.onStart();
    	Context context=getApplicationContext();
		SharedPreferences domainsession = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// The absence of this single key is taken to mean no settings were ever saved, and then
		// every default is written.
		if(!domainsession.contains("chksharemylocation")) {
			this.createthedefaultsettings();
			domainsession = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		}
		// The "0" default applies only if the key is still missing.
		String chksharemylocation = domainsession.getString("chksharemylocation", "0");
		// Boxes are only ever ticked here, so a box whose value is not "1" keeps the state the
		// layout gives it.
		if(chksharemylocation.equals("1")) {
			CheckBox chksharemylocation1  = findViewById(R.id.chksharemylocation);
			chksharemylocation1.setChecked(true);
		}
		
		String chkopencallerpopupaftercall = domainsession.getString("chkopencallerpopupaftercall", "0");
		if(chkopencallerpopupaftercall.equals("1")) {
			CheckBox mychkopencallerpopupaftercall  = findViewById(R.id.chkopencallerpopupaftercall);
			mychkopencallerpopupaftercall.setChecked(true);
		}

		String chkreceivenotificationaftercall = domainsession.getString("chkreceivenotificationaftercall", "0");
		if(chkreceivenotificationaftercall.equals("1")) {
			CheckBox mychkreceivenotificationaftercall  = findViewById(R.id.chkreceivenotificationaftercall);
			mychkreceivenotificationaftercall.setChecked(true);
		}
		
		String chkreceivewhatsnewnotifications = domainsession.getString("chkreceivewhatsnewnotifications", "0");
		if(chkreceivewhatsnewnotifications.equals("1")) {
			CheckBox mychkreceivewhatsnewnotifications  = findViewById(R.id.chkreceivewhatsnewnotifications);
			mychkreceivewhatsnewnotifications.setChecked(true);
		}
    }

private void createthedefaultsettings() {
		Context context=getApplicationContext();
		SharedPreferences domainsession = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = domainsession.edit();
		// Every default is "1", meaning enabled; chkautoupdatemyversion is also seeded, although
		// this screen has no box for it.
		editor.putString("chksharemylocation", "1");
		editor.putString("chkopencallerpopupaftercall", "1");
		editor.putString("chkreceivenotificationaftercall", "1");
		editor.putString("chkreceivewhatsnewnotifications", "1");
		editor.putString("chkautoupdatemyversion", "1");
		// commit writes synchronously, so onStart can read the values immediately after this
		// returns.
		editor.commit();
}

private void setBottomBarButtonsListeners() {
	Button SaveSettings_Button = findViewById(R.id.settings_savebutton);
	SaveSettings_Button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
			 
			Context context=getApplicationContext();
			SharedPreferences domainsession = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
			// Each of the four keys is overwritten from the current box state, whether or not the
			// user changed it.
			SharedPreferences.Editor editor = domainsession.edit();
			
			CheckBox chksharemylocation  = findViewById(R.id.chksharemylocation);
			if(chksharemylocation.isChecked()) {
				editor.putString("chksharemylocation", "1");
			} else {
				editor.putString("chksharemylocation", "0");
			}
		
			CheckBox chkopencallerpopupaftercall  = findViewById(R.id.chkopencallerpopupaftercall);
			if(chkopencallerpopupaftercall.isChecked()) {
				editor.putString("chkopencallerpopupaftercall", "1");
			} else {
				editor.putString("chkopencallerpopupaftercall", "0");
			}
			
			CheckBox chkreceivenotificationaftercall  = findViewById(R.id.chkreceivenotificationaftercall);
			if(chkreceivenotificationaftercall.isChecked()) {
				editor.putString("chkreceivenotificationaftercall", "1");
			} else {
				editor.putString("chkreceivenotificationaftercall", "0");
			}
			
			CheckBox chkreceivewhatsnewnotifications  = findViewById(R.id.chkreceivewhatsnewnotifications);
			if(chkreceivewhatsnewnotifications.isChecked()) {
				editor.putString("chkreceivewhatsnewnotifications", "1");
			} else {
				editor.putString("chkreceivewhatsnewnotifications", "0");
			}
			
			// The write completes before the screen closes; chkautoupdatemyversion is left
			// untouched.
			editor.commit();
			finish();
		}
	});
	
	Button CancelSettings_Button = findViewById(R.id.settings_cancelbutton);
	CancelSettings_Button.setOnClickListener(new View.OnClickListener() {
	
		
		public void onClick(View v) {
			// Closes the screen without writing anything.
			finish();
		}
	});
}

}
