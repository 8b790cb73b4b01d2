/*
 * Shows the home dashboard: a set of vehicle-status tiles, each with a count label, plus
 * announcement and message entries. onCreate binds the views through setlayout and fills them
 * through init, then wires each tile to open its own screen and finish this one. init reads the
 * login values from the default preferences. When a customer id exists, it runs a DashboardCall
 * with this activity as its CallBack. requestCompleted then stores the menu settings, broadcasts a
 * menu update and fills in the counters. The navigation area opens or closes the sliding menu
 * inherited from ParentActivity.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.DashboardCall;

public class HomeActivity extends ParentActivity implements CallBack {
	Toolbar toolbar;
	ProgressBar toolbar_pb;
	LinearLayout iVrunningVehicle, iVavailableVehicle,Messages,Announcement;
	LinearLayout iVneverTracked,iVpickAssigned, iVnottrackable, iVoffduty, iVother, iVIdle;
	Context context;
	LinearLayout navigation_lt;
	/**
	 * Count labels, one per tile; init clears them and requestCompleted fills them from the
	 * response. pickupsUnAssigned shows trackallvehicleCount.
	 */
	TextView notification_OffDuty, notification_Other, notification_Pickups, pickupsUnAssigned, notifications_Rnning, notification_availabe, notification_idle, notification_nevertracked;
	TextView toolbar_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redesign_home);
		// context must be set before setlayout and init, because init reads resources and
		// preferences through it.
		context = this;
		// setlayout has to run first. init writes to the labels it finds, and navigation_lt gets
		// its listener below, so swapping the order would throw a NullPointerException.
		setlayout();
		// init may show a toast instead of loading when no customer id is stored; the tiles below
		// are wired either way.
		init();
		iVrunningVehicle = (LinearLayout) findViewById(R.id.iVrunningVehicle);
		iVavailableVehicle = (LinearLayout) findViewById(R.id.iVavailableVehicle);
		iVnottrackable = (LinearLayout) findViewById(R.id.iVnottrackable);
		iVoffduty = (LinearLayout) findViewById(R.id.iVoffduty);
		iVother = (LinearLayout) findViewById(R.id.iVother);
		iVpickAssigned = (LinearLayout) findViewById(R.id.iVpickAssigned);
		Announcement = (LinearLayout) findViewById(R.id.announcement);
		Messages = (LinearLayout) findViewById(R.id.Message);

		iVIdle = (LinearLayout) findViewById(R.id.iVIdle);
		iVneverTracked = (LinearLayout) findViewById(R.id.iVneverTracked);

		// Toggles the sliding menu: it closes the menu when it is showing and opens it otherwise.
		navigation_lt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menu_sliding.isMenuShowing()) {
					menu_sliding.toggle();
				} else {
					menu_sliding.showMenu();
				}
			}
		});

		// Every tile handler below follows this pattern. It starts the target screen with
		// FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused. It then finishes this
		// activity so it leaves the back stack. Any exception is only printed.
		Announcement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					Intent announcementintent=new Intent(context, AnnouncementActivity.class);
					announcementintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(announcementintent);
					finish();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		Messages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					Intent messageintent=new Intent(context, MessageActivity.class);
					messageintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(messageintent);
					finish();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		iVrunningVehicle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent runningVehicle = new Intent(context, RunningVehiclesActivity.class);
					runningVehicle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(runningVehicle);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iVavailableVehicle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent availableVehicle = new Intent(context, AvailableVehicleActivity.class);
					availableVehicle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(availableVehicle);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		iVoffduty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent offDuTyIntent = new Intent(context, OffDuTyActivity.class);
					offDuTyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(offDuTyIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iVother.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent otherVehicle = new Intent(context, OtherActivity.class);
					otherVehicle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(otherVehicle);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iVpickAssigned.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent pickUpsAssigned = new Intent(context, PickupsAsignedActivity.class);
					pickUpsAssigned.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(pickUpsAssigned);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iVnottrackable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Both map flags are cleared before opening MapTrackAllActivity, so that
					// screen starts with them false whatever an earlier screen left set;
					// IdleMarkerActivity, for one, sets MAP_COMPLETE_RUN_DECISION to true.
					Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
					Status_Class.MAP_COMPLETE_RUN_DECISION = false;
					Intent trackAllIntent = new Intent(context, MapTrackAllActivity.class);
					trackAllIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(trackAllIntent);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iVIdle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent idleVehicle = new Intent(context, IdleVehicleActivity.class);
					idleVehicle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(idleVehicle);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		iVneverTracked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Intent neverTrackedVehicle = new Intent(context, NeverTrackedVehicle.class);
					neverTrackedVehicle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(neverTrackedVehicle);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Must run after setContentView, since findViewById only searches the inflated redesign_home
	 * layout.
	 */
	private void setlayout() {
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
		toolbar_pb = (ProgressBar) findViewById(R.id.toolbarProgressBar_pb);
		navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
		notifications_Rnning = (TextView) findViewById(R.id.home_txt_running_notifi);
		notification_Pickups = (TextView) findViewById(R.id.pick_btm_txt);
		pickupsUnAssigned = (TextView) findViewById(R.id.not_btm_txt);
		notification_OffDuty = (TextView) findViewById(R.id.off_btm_txt);
		notification_Other = (TextView) findViewById(R.id.other_btm_txt);
		notification_availabe = (TextView) findViewById(R.id.home_txt_avail_notifi);
		notification_idle = (TextView) findViewById(R.id.idle_btm_txt);
		notification_nevertracked = (TextView) findViewById(R.id.never_btm_txt);
	}

	private void init() {
		
		toolbar_tv.setText(context.getResources().getString(R.string.home));
		// The labels start empty so no stale numbers show before requestCompleted fills them. If
		// no request is sent, they stay empty.
		notifications_Rnning.setText("");
		notification_Pickups.setText("");
		pickupsUnAssigned.setText("");
		notification_OffDuty.setText("");
		notification_Other.setText("");
		notification_availabe.setText("");
		
		notification_idle.setText("");
		notification_nevertracked.setText("");

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Only customer_id defaults to null, and that null decides below whether a request is
		// sent. user_id falls back to an empty string and user_role to customer.
		final String cust_id = preferences.getString("customer_id", null);
		final String api_key = preferences.getString("api_key", null);
		final String user_id = preferences.getString("user_id", "");
		final String user_role = preferences.getString("user_role", "customer");
		RequestObject request = new RequestObject();
		request.custId = cust_id;
		request.api_key = api_key;
		request.userRole = user_role;
		request.user_id = user_id;

		// Example: with no customer_id stored, no DashboardCall is made and a long toast asks the
		// user to log in again. Every counter stays empty.
		if (cust_id != null) {
			// Passing this as the CallBack routes the result to requestCompleted; the toolbar
			// progress bar is handed to the call along with the request.
			DashboardCall call = new DashboardCall(context, request, this, toolbar_pb);
			call.execute();
		} else {
			Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_LONG).show();
		}

	}
	@Override
	public void requestCompleted(Object responseObject) {
		// The result arrives as Object and is cast. A null response skips all updates and leaves
		// the counters as they were.
		ResponseObject response = (ResponseObject) responseObject;
		Log.e(getLocalClassName(), "Callback in " + getLocalClassName());
		if (response != null) {
			//update menu customisable settings in preferences
			SharedPreferences.Editor editor = getSharedPreferences("menu_customisation_pref", Context.MODE_PRIVATE).edit();
			// The seven settings are written to the private menu_customisation_pref file before
			// the broadcast. apply updates the in-memory preferences at once, so receivers that
			// read them see the new values.
			editor.putString("settings_teacher_role", response.settings_teacher_role);
			editor.putString("settings_busassistant_role", response.settings_busassistant_role);
			editor.putString("settings_schooling_leave", response.settings_schooling_leave);
			editor.putString("settings_classdivision", response.settings_classdivision);
			editor.putString("settings_driver_attendance", response.settings_driver_attendance);
			editor.putString("settings_trip_card", response.settings_trip_card);
			editor.putString("settings_green_card", response.settings_green_card);
			editor.apply();
			//send the broadcast to update menus in slidingmenu
			send_broadcast_for_menu_updation();
			notifications_Rnning.setText(response.runningvehicleCount.toString());
			notification_Pickups.setText(response.pickupsAssignedCount.toString());
			// trackallvehicleCount is a primitive int, hence Integer.toString, while the other
			// counts are objects converted with toString. For example, a value of 7 shows as 7 on
			// the pickupsUnAssigned label.
			pickupsUnAssigned.setText(Integer.toString(response.trackallvehicleCount));
			notification_OffDuty.setText(response.offDutyCount.toString());
			notification_Other.setText(response.otherVehicleCount.toString());
			notification_availabe.setText(response.availableVehicleCount.toString());
			notification_idle.setText(response.idleVehicleCount.toString());
			notification_nevertracked.setText(response.neverTrackedCount.toString());
		}
	}
	//to send the broadcast to update menus based on menu customisable settings
	private void send_broadcast_for_menu_updation() {
		Intent menu_updation_intent = new Intent();
		// The intent names no component, only the action update, so any receiver registered for
		// that action gets it.
		menu_updation_intent.setAction("update");
		sendBroadcast(menu_updation_intent);
	}
}
