/*
 * Holds the current caller lookup result and after-call window state in static fields shared
 * across the app. LongOperation writes the lookup fields, and quick_after_call_window reads the
 * inline_result values, w_width and Name.
 */
package com.ixvara.procallernew;

public class callerdetailsinfo {
	public static String id ;
	public static  String Name ;
	public static String CountryCode ;
	public static String Phone ;
	public static String email ;
	public static String lastlocation ;
	public static String gender ;
	public static String avatarimg ;
	public static String countryflag;	
	public static String address;
	public static String inline_result_phone = "";
	public static String inline_result_name = "";
	public static int w_width = 0;
	public static int w_height = 0;
	public static String call_dir = "";
		
	/**
	 * Although this is an instance method, it clears the shared static fields; w_width and
	 * w_height are left unchanged, and Name becomes "Caller Not Found" rather than "".
	 */
	public void resetme() {
 	id = "";
	Name = "Caller Not Found"; 
	CountryCode = "";
	Phone = "";
	email = "";
	lastlocation = "";
	gender = "";
	avatarimg = "";
	countryflag = "";
	address = "";
	inline_result_phone = "";
	inline_result_name = "";
	call_dir = "";
	}
}
