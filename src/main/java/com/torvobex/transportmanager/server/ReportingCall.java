/*
 * Requests the latest device report for an IMEI and copies its fields into a ResponseObject held
 * in report, which then goes to the callback. A ScrollView is hidden behind a progress bar during
 * the request. When result is true the fields come from the nested "list" object. When it is false
 * the server message is toasted and only result and message are set.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportingCall extends RequestManager {

	ProgressBar progressBar;
	ScrollView scrollView;
	/**
	 * Replaced with a new object on each non-null reply. On a fresh instance it starts as null, so
	 * a null reply sends null to the callback.
	 */
	ResponseObject report;
	protected void onPreExecute() {

		showProgressBar();
		RequestObject reObj = (RequestObject) requestObject;
		try {
			requestJsonObject.put("api_key", reObj.api_key);
			requestJsonObject.put("customer_id", reObj.custId);
			requestJsonObject.put("imei", reObj.imei);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	};

	protected void onPostExecute(Void result) {
		cancelProgressBar();

		if (responseJsonObject != null) {
			try {

				// Created before any key is read, so a JSONException still hands a non-null,
				// partly filled report to the callback, for example with result and message set
				// but no coordinates.
				report = new ResponseObject();
				report.result = responseJsonObject.getBoolean("result");
				report.message = responseJsonObject.getString("message");
				
				if (report.result) {
					// A missing "list" object, or any missing key below it, throws into the catch
					// and stops the copy at that key.
					JSONObject jobj = responseJsonObject.getJSONObject("list");
					report.imei = jobj.getString("imei");
					report.logged_time = jobj.getString("logged_time");
					report.logged_date = jobj.getString("logged_date");
					
					report.gps_data_valid = jobj.getString("gps_data_valid");
					report.panic_status = jobj.getString("panic_status");
					report.battery_charge_status = jobj.getString("battery_charge_status");
					report.battery_charge_level = jobj.getString("battery_charge_level");
					report.battery_voltage = jobj.getString("battery_voltage");
					report.pending_gprs_packets = jobj.getString("pending_gprs_packets");
					report.metering_status = jobj.getString("metering_status");
					report.pending_gprs_packets = jobj.getString("pending_gprs_packets");
					report.current_address = jobj.getString("current_address");
					
					// getDouble throws JSONException when the value cannot be read as a number.
					report.latitude = jobj.getDouble("latitude");
					
					report.Gps_Quality = jobj.getString("gps_quality");
					report.longitude = jobj.getDouble("longitude");
					report.logged_date = jobj.getString("logged_date");
					report.logged_time = jobj.getString("logged_time");
				} else {
					Toast.makeText(context, report.message, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
				Log.e("ERROR", context.getString(R.string.InvalideResponse) + " " + e.getMessage());
			}

		}

		// Passes report, not responseObject as the other calls do.
		requestCallback.requestCompleted(report);

	};

	public ReportingCall(Context context, Object obj,
			CallBack callback, ScrollView scrollView,
			ProgressBar progressBar) {
		UrlContainer urlconst = new UrlContainer();
		this.requestCallback = callback;
		this.context = context;
		this.scrollView = scrollView;
		this.progressBar = progressBar;
		this.requestObject = obj;

		this.URL = urlconst.ReportingUrl;
	}

	/**
	 * Hides the content and shows the progress bar, and cancelProgressBar does the reverse once
	 * the reply arrives.
	 */
	public void showProgressBar() {
		scrollView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void cancelProgressBar() {
		scrollView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

}
