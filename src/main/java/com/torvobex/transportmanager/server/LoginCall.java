/*
 * Sends login credentials and device details, and on success turns the reply into a ResponseObject
 * with user, role, icon and settings fields for the callback. A rejected login, an unparseable
 * reply or no reply all lead to the same handling: the button animation is reversed, a toast is
 * shown and responseObject is not assigned. The animators, progress bar and text view from the
 * constructor are used only by btn_reverse_animation, so they must be non-null whenever a failure
 * path runs.
 */
package com.torvobex.transportmanager.server;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.KeyConst;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCall extends RequestManager {

	
	ObjectAnimator objectAnimator;
	ValueAnimator valueAnimator;
	ProgressBar progressBar;
	TextView textView;
	public String app_version;
	
	protected void onPreExecute() {
		// requestObject must be a RequestObject, and its gcmid is sent under the key
		// "device_token".
		RequestObject reObj=(RequestObject)requestObject;
		try {
			
			requestJsonObject.put("password", reObj.password);
			requestJsonObject.put("username", reObj.userName);
			requestJsonObject.put("device_id", reObj.device_id);
			requestJsonObject.put("app_type", reObj.apps_type);
			requestJsonObject.put("device_os", reObj.device_os);
			requestJsonObject.put("device_token", reObj.gcmid);
			requestJsonObject.put("app_version", reObj.app_version);
			Log.e("input", ""+reObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	
	protected void onPostExecute(Void result) {
		if(responseJsonObject!=null){
			try {
				
				// Built locally and copied to responseObject only at the end, so an exception
				// midway leaves responseObject untouched.
				ResponseObject rObjuser=new ResponseObject();
				rObjuser.result=responseJsonObject.getBoolean("result");
				// "message" is read before result is tested, so a reply without it lands in the
				// invalid-response catch even when result is true.
				rObjuser.message=responseJsonObject.getString("message");
				if(rObjuser.result){
					
					
					// Each getString throws on a missing key and sends control to the outer catch.
					// The setting key names come from KeyConst constants.
					rObjuser.settings_teacher_role = responseJsonObject.getString(KeyConst.settings_teacher_role);
					rObjuser.settings_busassistant_role = responseJsonObject.getString(KeyConst.settings_busassistant_role);
					rObjuser.settings_schooling_leave= responseJsonObject.getString(KeyConst.settings_schooling_leave);
					rObjuser.settings_classdivision= responseJsonObject.getString(KeyConst.settings_classdivision);
					
					rObjuser.username=responseJsonObject.getString("customer_first_name");
					rObjuser.custID=responseJsonObject.getString("customer_id");
					rObjuser.role=responseJsonObject.getString("customer_role");
					rObjuser.user_id=responseJsonObject.getString("user_id");
					rObjuser.api_key=responseJsonObject.getString("api_key");
					
					// Nested try: a missing or incomplete "user" object only leaves the user_*
					// fields partly set, and the login still succeeds.
					try {
						 JSONObject jobj_sub=new JSONObject();
						 jobj_sub=responseJsonObject.getJSONObject("user");
						 rObjuser.user_name=jobj_sub.getString("user_name");
						 rObjuser.user_profile_pic=jobj_sub.getString("user_profile_pic");
						 rObjuser.user_last_name=jobj_sub.getString("user_last_name");
						 rObjuser.user_role=jobj_sub.getString("user_role");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					 JSONObject jobj=new JSONObject();
					 // Unlike "user", a missing "logos" object throws into the outer catch and
					 // fails the whole login.
					 jobj=responseJsonObject.getJSONObject("logos");
					 Log.e("logo_response", ""+jobj.toString());
					 rObjuser.bus_icon_url=jobj.getString("logo_map_bus");
					 rObjuser.school_icon_url=jobj.getString("logo_map_logo");
					 rObjuser.station_icon_url=jobj.getString("logo_map_logo");
					 rObjuser.available_bus_icon_url=jobj.getString("logo_available");
					 rObjuser.idle_bus_icon_url=jobj.getString("logo_available");
					 rObjuser.untracked_bus_icon_url=jobj.getString("logo_untracked");
					 
					 rObjuser.settings_driver_attendance = responseJsonObject.getString("settings_driver_attendance");
					 rObjuser.settings_trip_card = responseJsonObject.getString("settings_trip_card");
					 rObjuser.settings_green_card = responseJsonObject.getString("settings_green_card");
					
					 
					 
					responseObject=rObjuser;
				}else{ 
					// When result is false the server's own message is toasted, and the callback
					// gets responseObject as it was.
					btn_reverse_animation();
					
					Toast.makeText(context, rObjuser.message, Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e) {
				btn_reverse_animation();
				Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
				Log.e("ERROR", context.getString(R.string.InvalideResponse)+" "+e.getMessage());
				e.printStackTrace();
			}     
		} else {
			// A null responseJsonObject is treated as a connection failure.
			btn_reverse_animation();
			Toast.makeText(context, context.getString(R.string.error_no_connection), Toast.LENGTH_SHORT).show();
		}
		// Runs in every case.
		requestCallback.requestCompleted(responseObject);

	};
	
	public LoginCall(Context context,Object obj, CallBack callback,ObjectAnimator objectAnimator,ValueAnimator valueAnimator,ProgressBar progressBar,TextView textview) {
		UrlContainer urlconst=new UrlContainer();
		this.requestCallback=callback;
		this.context=context;
		this.requestObject=obj;
		this.objectAnimator=objectAnimator;
		this.valueAnimator=valueAnimator;
		this.progressBar=progressBar;
		this.textView=textview;
		this.URL=urlconst.loginURl;
		Log.d("url","="+URL);
	}
	
	/**
	 * Plays both animators backwards over 550 ms each, and at the same time fades the progress bar
	 * to alpha 0 over 250 ms. The text view starts fading in over another 250 ms only when that
	 * fade ends, so it is fully visible about 500 ms after the call.
	 */
	public void btn_reverse_animation() {
		objectAnimator.setDuration(550);
		valueAnimator.setDuration(550);
		objectAnimator.reverse();
		valueAnimator.reverse();
        progressBar.animate().alpha(0).setDuration(250).setListener(new AnimatorListenerAdapter() 
        {
            public void onAnimationEnd(Animator animation) 
            {
                super.onAnimationEnd(animation);
                textView.animate().alpha(1).setDuration(250).setListener(new AnimatorListenerAdapter() 
                {
                    public void onAnimationEnd(Animator animation) 
                    {
                        super.onAnimationEnd(animation);
                    }
                }).start();
            }
        }).start();
	}

}
