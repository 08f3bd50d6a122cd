/*
 * Sends a request body to a URL on a background thread, reads the whole reply as text, and on the
 * UI thread turns it into caller details stored in the static fields of callerdetailsinfo. The
 * static curprogress is "busy" from onPreExecute until onPostExecute finishes filling those
 * fields, when it becomes "ready". doInBackground only records Content or Error, and onPostExecute
 * reads them afterwards. Every failure path writes the same fallback record, which keeps the last
 * call number from bcService when one is set.
 */
package com.ixvara.procallernew;

import android.os.AsyncTask;

import com.ixvara.procallernew.service.bcService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects params[0] to be the URL and params[1] to be the body; the result goes out through static
 * fields, not through the Void return value.
 */
public class LongOperation extends AsyncTask<String, Void, Void> {
	String data = "";
	int sizeData = 0;
	/**
	 * A non-null value routes onPostExecute straight to the "Couldn't be resolved" record.
	 */
	private String Error = null;
	private String Content;
	/**
	 * Static and shared by every instance, so it reflects whichever task last started or finished.
	 */
	public static String curprogress = "";

	/**
	 * Runs on the UI thread before doInBackground.
	 */
	protected void onPreExecute() {
		curprogress = "busy";
	}

	@Override
	protected Void doInBackground(String... params) {
		// Declared outside the try so the finally block can close it.
		BufferedReader reader = null;
		try {
			// Set up HTTP post
			URL url = new URL(params[0]);
			String sentdata = params[1];
			// Execute HTTP Post Request
			URLConnection conn = url.openConnection();
			// This must be set before getOutputStream is called; for an HTTP URL it makes the
			// request a POST.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(sentdata);
			wr.flush();
			// The body has to be written and closed before getInputStream, which completes the
			// request and opens the reply.
			wr.close();
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so a reply sent as "{\"t\":" then "[]}" becomes
			// "{\"t\":[]}", which the JSON parser still accepts.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			Content = sb.toString();

		}

		catch (Exception e) {
			// getMessage can be null, so Error may stay null; Content is then also null and
			// onPostExecute still ends on the "Couldn't be resolved" record.
			Error = e.getMessage();

		} finally {
			try {
				// If the failure came before reader was assigned, this throws
				// NullPointerException, which the empty catch swallows.
				reader.close();
			} catch (Exception ex) {
			}
		}
		return null;

	}

	/**
	 * Runs on the UI thread after doInBackground, and every branch ends by setting curprogress to
	 * "ready".
	 */
	@Override
	protected void onPostExecute(Void unused) {
		// NOTE: You can call UI Element here.
		if (Error != null) {
			callerdetailsinfo.id = "0";
			callerdetailsinfo.Name = "Couldn't be resolved";
			callerdetailsinfo.address = "";
			callerdetailsinfo.Phone = "";
			if (bcService.Last_Call_Number != null) {
				callerdetailsinfo.Phone = bcService.Last_Call_Number;
			}
			callerdetailsinfo.countryflag = "";
			callerdetailsinfo.CountryCode = "";
			callerdetailsinfo.avatarimg = "";
			callerdetailsinfo.email = "";
			callerdetailsinfo.gender = "";
			curprogress = "ready";
		}

		else {
			try {
				if (Content != null) {
					if (Content != "") {
						// The reply is expected to look like {"t":[{"ID":...,"Name":...}]}.
						JSONObject jsonResponse = new JSONObject(Content);
						// getJSONArray throws JSONException when "t" is missing or is not an array,
						// so such a reply ends as "Couldn't be resolved".
						JSONArray jsonMainNode = jsonResponse.getJSONArray("t");
						int lengthJsonArr = jsonMainNode.length();
						// An empty array is reported as "Couldn't be found" rather than "Couldn't
						// be resolved"; the loop below then runs zero times.
						if (lengthJsonArr == 0) {
							callerdetailsinfo.id = "0";
							callerdetailsinfo.Name = "Couldn't be found";
							callerdetailsinfo.address = "";
							callerdetailsinfo.Phone = "";
							if (bcService.Last_Call_Number != null) {
								callerdetailsinfo.Phone = bcService.Last_Call_Number;
							}
							callerdetailsinfo.countryflag = "";
							callerdetailsinfo.CountryCode = "";
							callerdetailsinfo.avatarimg = "";
							callerdetailsinfo.email = "";
							callerdetailsinfo.gender = "";
							curprogress = "ready";
						}

						// Each element overwrites the same static fields, so with three entries
						// only the third survives; optString gives "" for any key the entry lacks.
						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject json_data = jsonMainNode
									.getJSONObject(i);
							callerdetailsinfo.id = json_data.optString("ID");
							callerdetailsinfo.Name = json_data.optString("Name");
							callerdetailsinfo.address = json_data.optString(
									"Address");
							// The phone number comes from the reply and replaces the last call
							// number.
							callerdetailsinfo.Phone = json_data.optString("Phone");
							callerdetailsinfo.countryflag = json_data.optString(
									"countryflag");
							callerdetailsinfo.CountryCode = json_data.optString(
									"CountryCode");
							callerdetailsinfo.avatarimg = json_data.optString(
									"avatar");
							callerdetailsinfo.email = json_data.optString("email");
							callerdetailsinfo.gender = json_data.optString(
									"Gender");
							curprogress = "ready";
						}
					} else {
						callerdetailsinfo.id = "0";
						callerdetailsinfo.Name = "Couldn't be resolved";
						callerdetailsinfo.address = "";
						callerdetailsinfo.Phone = "";
						if (bcService.Last_Call_Number != null) {
							callerdetailsinfo.Phone = bcService.Last_Call_Number;
						}
						callerdetailsinfo.countryflag = "";
						callerdetailsinfo.CountryCode = "";
						callerdetailsinfo.avatarimg = "";
						callerdetailsinfo.email = "";
						callerdetailsinfo.gender = "";
						curprogress = "ready";
					}

				} else {
					callerdetailsinfo.id = "0";
					callerdetailsinfo.Name = "Couldn't be resolved";
					callerdetailsinfo.address = "";
					callerdetailsinfo.Phone = "";
					if (bcService.Last_Call_Number != null) {
						callerdetailsinfo.Phone = bcService.Last_Call_Number;
					}
					callerdetailsinfo.countryflag = "";
					callerdetailsinfo.CountryCode = "";
					callerdetailsinfo.avatarimg = "";
					callerdetailsinfo.email = "";
					callerdetailsinfo.gender = "";
					curprogress = "ready";
				}
			} catch (JSONException e) {
				// Reached when the reply is not a JSON object, when "t" is missing or not an
				// array, or when an element is not an object.
				e.printStackTrace();
				callerdetailsinfo.id = "0";
				callerdetailsinfo.Name = "Couldn't be resolved";
				callerdetailsinfo.address = "";
				callerdetailsinfo.Phone = "";
				if (bcService.Last_Call_Number != null) {
					callerdetailsinfo.Phone = bcService.Last_Call_Number;
				}
				callerdetailsinfo.countryflag = "";
				callerdetailsinfo.CountryCode = "";
				callerdetailsinfo.avatarimg = "";
				callerdetailsinfo.email = "";
				callerdetailsinfo.gender = "";
				curprogress = "ready";
			}

		}

	}
}
