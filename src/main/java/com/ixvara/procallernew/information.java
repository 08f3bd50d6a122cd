/*
 * Collects app-wide static values: store page links, ad unit identifiers, a support email address,
 * and feed and social URLs that start empty.
 */
package com.ixvara.procallernew;

public class information {
	
	public static String XMLUrl = "";
	public static String fbUrl = ""; 
	public static String twUrl = "";
	public static String PkgUrl ="https://play.google.com/store/apps/details?id=com.ixvara.procallernew";
	public static String admob_banner_id = "ADMOB_BANNER_ID_PLACEHOLDER";
	public static String admob_full_screen_id = "ADMOB_FULL_SCREEN_ID_PLACEHOLDER";
	public static String Goplay = "market://details?id=com.ixvara.procallernew";
	public static String Email = "support@mail.example";
}
