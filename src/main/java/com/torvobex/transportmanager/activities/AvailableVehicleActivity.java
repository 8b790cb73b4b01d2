/*
 * Lists vehicles fetched from the server and lets the user reorder them or open one on a map.
 * onCreate calls init, which reads the stored customer credentials and starts a
 * ListAvailableVehicleCall with this activity as its callback. requestCompleted stores the result
 * in arrayList and binds a new adapter to it. The three sort buttons reorder that same list in
 * place and only need to notify the adapter. Tapping a row opens MapSingleMarker for that vehicle
 * when a connection is available.
 */
package com.torvobex.transportmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.AvailableVehicleCustomAdapter;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.comparators.AvailableDistanceComparator;
import com.torvobex.transportmanager.comparators.AvailableVehicleNumComparator;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.ListAvailableVehicleCall;

import java.util.ArrayList;
import java.util.Collections;

public class AvailableVehicleActivity extends ParentActivity implements
		CallBack {

	Context context;
	ProgressBar loading_pb;
	ListView listview;
	Toolbar toolbar;
	TextView toolbar_tv;
	LinearLayout navigation_lt;
	/**
	 * Null until requestCompleted receives a non-null response; shared by the adapter, the sort
	 * handlers and the row click handler.
	 */
	ArrayList<AvailableVehicle> arrayList;
	/**
	 * Assigned together with arrayList, so a non-null arrayList means the adapter exists too.
	 */
	AvailableVehicleCustomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_available_vehicle);

		init();

		listview = (ListView) findViewById(R.id.lVAvailableVehicle);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				DialogUtility dialogUtility = new DialogUtility(context);

				// Without a connection only a toast is shown and this screen stays open. With one,
				// the selected vehicle is passed as the Vehicle extra and this activity finishes.
				if (dialogUtility.isInternetConnected()) {
					Intent intent = new Intent(context, MapSingleMarker.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("Vehicle", arrayList.get(pos));
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(context, getString(R.string.NoInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		final Button btnVehicleType = (Button) findViewById(R.id.btnVehicleType);
		final Button btnDistance = (Button) findViewById(R.id.btnDistance);
		final Button btnRunningTime = (Button) findViewById(R.id.btnRunningTime);

		btnVehicleType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The null check covers taps made before the server response arrives. Sorting
					// the shared list in place and notifying the adapter refreshes the rows, and
					// startLayoutAnimation replays the ListView's layout animation.
					if (arrayList != null) {
						// Sorts by AvailableVehicle's own natural ordering.
						Collections.sort(arrayList);
						adapter.notifyDataSetChanged();
						listview.startLayoutAnimation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnDistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (arrayList != null) {
						Collections.sort(arrayList,
								new AvailableDistanceComparator());
						adapter.notifyDataSetChanged();
						listview.startLayoutAnimation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnRunningTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (arrayList != null) {
						Collections.sort(arrayList,
								new AvailableVehicleNumComparator());
						adapter.notifyDataSetChanged();
						listview.startLayoutAnimation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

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
	}

	public void init() {
		context = this;
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
		navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
		toolbar_tv.setText(context.getResources().getString(R.string.avi_veh_str));

		listview = (ListView) findViewById(R.id.lVAvailableVehicle);
		loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
		loading_pb.getIndeterminateDrawable()
				.setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed),
						PorterDuff.Mode.SRC_IN);

		// A missing customer_id means no request is sent. user_id and user_role fall back to an
		// empty string and customer, while api_key may be sent as null.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String custID = preferences.getString("customer_id", null);
		String api_key = preferences.getString("api_key", null);
		String user_id = preferences.getString("user_id", "");
		String user_role = preferences.getString("user_role", "customer");

		if (custID != null) {

			RequestObject request = new RequestObject();
			request.custId = custID;
			request.api_key = api_key;
			request.userRole = user_role;
			request.user_id = user_id;

			// The list view and progress bar are handed to the call, which reports back through
			// requestCompleted on this activity.
			ListAvailableVehicleCall call = new ListAvailableVehicleCall(
					context, request, this, listview, loading_pb);
			call.execute();

		} else {
			Toast.makeText(context, getResources().getString(R.string.Please_logout_and_login_Again), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Goes home through the inherited helper whatever the user's role.
		callHome();
	}

	@Override
	public void requestCompleted(Object responseObject) {

		if (responseObject != null) {

			// The cast only checks ArrayList at runtime; the elements must be AvailableVehicle for
			// the adapter and the sort comparators. A null response leaves arrayList null, so the
			// sort buttons do nothing.
			arrayList = (ArrayList<AvailableVehicle>) responseObject;
			adapter = new AvailableVehicleCustomAdapter(context, arrayList);
			listview.setAdapter(adapter);
		}
	}
}
