/*
 * Fetches profile details for a customer's user, parses them with Parser.parseProfileview and
 * returns the result through the callback. The pre-execute hook calls showProgressBar and the
 * post-execute hook calls cancelProgressBar. These swap a progress bar and a LinearLayout, so both
 * views must be passed to the constructor.
 */
package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.KeyConst;
import com.torvobex.transportmanager.classes.Parser;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;

import org.json.JSONException;

public class Profiledetailscall extends RequestManager {
	/**
	 * Field initializers run before the constructor body, which is why the constructor can read
	 * profile_viewURI from this instance.
	 */
	UrlContainer urlContainer = new UrlContainer();
	LinearLayout linearLayout;
	ProgressBar progressBar;
	protected void onPreExecute() {
		 
		showProgressBar();

		RequestObject request = (RequestObject) requestObject;
		try {
			requestJsonObject.put("customer_id", request.custId);
			requestJsonObject.put("api_key", request.api_key);
			// user_id is sent for every role, with no role check.
			requestJsonObject.put("user_id", request.user_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	};

	protected void onPostExecute(Void result) {
		cancelProgressBar();
		if (responseJsonObject != null) {
			try {
				// On a JSONException responseObject keeps its prior value, and the callback then
				// receives that value.
				responseObject = Parser.parseProfileview(responseJsonObject, context);

			} catch (JSONException e) {
				// If "message" is also missing, the toast says the reply was invalid.
				try {
					KeyConst.TOAST_MESSAGE = responseJsonObject.getString("message");
				} catch (JSONException e1) {
					KeyConst.TOAST_MESSAGE = context.getString(R.string.InvalideResponse);
					e1.printStackTrace();
				}
				Toast.makeText(context, KeyConst.TOAST_MESSAGE, Toast.LENGTH_LONG).show();
				Log.e("ERROR", context.getString(R.string.InvalideResponse) + " " + e.getMessage());
			}

		}
		// Also reached with a null reply, which skips both parsing and the toast.
		requestCallback.requestCompleted(responseObject);
	};

	public Profiledetailscall(Context context, Object obj,
			CallBack callback, LinearLayout linearLayout,
			ProgressBar progressBar) {
		this.requestCallback = callback;
		this.context = context;
		this.linearLayout = linearLayout;
		this.progressBar = progressBar;
		this.requestObject = obj;

		this.URL = urlContainer.profile_viewURI;

	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
		linearLayout.setVisibility(View.GONE);
	}

	public void cancelProgressBar() {
		progressBar.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
	}

}
