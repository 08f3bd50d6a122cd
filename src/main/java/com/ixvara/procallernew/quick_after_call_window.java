/*
 * Defines a floating window, built on the StandOut library, that shows the phone number and name
 * held in callerdetailsinfo. createAndAttachView fills the window once. After that, onReceiveData
 * with request code 1 refreshes the text and shrinks the window to a 700x300 box near the
 * top-right corner. Request code 2 expands the window to full width and 600 tall at the top. The
 * window never takes focus and can be dragged by its body.
 */
package com.ixvara.procallernew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

@SuppressLint("CutPasteId") public class quick_after_call_window extends StandOutWindow {
	/* 
	 * A note on cross-app communication.
	 * 
	 * StandOutWindow has broadcast-receiver functions that allow simple
	 * communication across apps that use StandOutWindow. See:
	 * - StandOutWindow#sendData(Context, Class, int, int, Bundle,
	 *   Class, int)
	 * - StandOutWindow#onReceiveData(int, int, Bundle, Class, int)
	 */



	@Override
	public String getAppName() {
		return "ProCaller Smart Window";
	}

	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		// create a new layout from floating_icon.xml
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Passing true adds the inflated layout straight into the frame that StandOut supplies.
		inflater.inflate(R.layout.floating_icon, frame, true);

		// set any listeners

		TextView txt_phone = frame.findViewById(R.id.txt_phone);
		txt_phone.setText(callerdetailsinfo.inline_result_phone);
		if(callerdetailsinfo.inline_result_phone == "") {
			txt_phone.setText("+000000");
		}
			
		TextView txt_name = frame.findViewById(R.id.txt_name);
		txt_name.setText(callerdetailsinfo.inline_result_name);
		if(callerdetailsinfo.inline_result_name == "") {
			txt_name.setText("Searching ... ");
		} 
		
		ImageView btnclose = frame.findViewById(R.id.close);
		btnclose.setOnClickListener(new View.OnClickListener() {
		
		@Override
	    public void onClick(View v) {
	    	// closeAll closes every window of this class, not only the one with this id.
	    	closeAll(quick_after_call_window.this,quick_after_call_window.class);
	    }
		});

			
		// Name has no initializer, so it stays null until other code assigns it; this turns that
		// into "".
		if(callerdetailsinfo.Name==null) {callerdetailsinfo.Name = "";}
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// From Lollipop on, the window sits lower, at y=850 instead of y=320.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The arguments are id, width, height, x and y: half the display width, 340 tall, at
			// the left edge, so a 1080-pixel display gives a 540-wide window.
			return new StandOutLayoutParams(id, width/2, 340,
					0, 850); } else {
						return new StandOutLayoutParams(id, width/2, 340,
								0, 320);
					}

	}
	@Override
	public int getFlags(int id) {
		// Keeps the library's default flags and adds dragging by the body and a window that never
		// takes input focus.
		return super.getFlags(id)
				| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
	}
	@Override
	public String getPersistentNotificationMessage(int id) {
		return "Close ProCaller";
	}
	
	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification sends the close intent for this window id.
		return StandOutWindow.getCloseIntent(this, quick_after_call_window.class, id);
	}
	
	@Override
	public boolean onClose(int id, Window window) {
		return false;
	}
	
	@Override
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
		// Code 1 collapses and refreshes the window, code 2 expands it, and any other code is only
		// logged.
		switch (requestCode) {
		case 1:
			// get the existing window or adjust accordingly
			Window window = getWindow(id);
			if (window != null) {
				TextView txt_phone = window.findViewById(
						R.id.txt_phone);
				txt_phone.setText(callerdetailsinfo.inline_result_phone);
				if(callerdetailsinfo.inline_result_phone == "") {
					txt_phone.setText("+000000");
				} 
				if(callerdetailsinfo.inline_result_name != ""){
					TextView txt_name = window.findViewById(
							R.id.txt_name);
					txt_name.setText(callerdetailsinfo.inline_result_name); 
				}
				
				// 600 is the height that case 2 sets, so a height of at least 600 means the window
				// is currently expanded.
				if(window.getHeight() >= 600) {
				// shrink the expanded window back to the corner
				Window.Editor edtr = window.edit();
				edtr.setSize(700,300);
				// With w_width 1080 the x position is 379, so the 700-wide window ends one pixel
				// short of the right edge.
				edtr.setPosition(callerdetailsinfo.w_width - 701, 2);
				edtr.commit();	
				}
			}
			break;
		case 2:
			// get the existing window or adjust accordingly
			Window window2 = getWindow(id);
			if (window2 != null) {
				if(callerdetailsinfo.Name==null) {callerdetailsinfo.Name = "";}
		     
				Window.Editor edtr = window2.edit();
				// The width comes from callerdetailsinfo.w_width rather than the display, and the
				// height of 600 matches the threshold that case 1 tests.
				edtr.setSize(callerdetailsinfo.w_width, 600);
				edtr.setPosition(0, 2);
				edtr.commit();	

				} 
			break;
		 default:
			 Log.d("MultiWindow", "Unexpected data received.");
		}
	}
	
}
