/*
 * Binds running vehicles to list rows: each row caches its child views in a ViewHolder kept in its
 * tag, and every getView rewrites them from the RunningVehicle at that position. A driver number
 * decides whether the call and message buttons appear. The call button checks the phone-call
 * permission before opening the dialer. The context must be an Activity, since it is cast to one
 * to inflate rows and to request permissions.
 */
package com.torvobex.transportmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.RunningVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class RunningVehicleCustomAdapter extends BaseAdapter {
	Context context;

	ArrayList<RunningVehicle> vehInfoList;

	public ImageLoader imageLoader;

	/**
	 * Written by the call button's listener with the permission check result; every row's listener
	 * shares it and reads it right after setting it.
	 */
	int result;
	int result_storage;

	public RunningVehicleCustomAdapter(Context mainActivity, ArrayList<RunningVehicle> vehInfoList) {
		imageLoader = new ImageLoader(mainActivity);
		context = mainActivity;
		this.vehInfoList = vehInfoList;
	}

	@Override
	public int getCount() {
		return vehInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView vehicleName,vehicleNumber;
		TextView driverName, driverNumber;
		TextView drivingTime;
		RoundedImageView driverImage;
		Button call;
		Button msg;

	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		 ViewHolder holder = null;

		// A new row is inflated and its views looked up only when the list view passes no recycled
		// row; otherwise the tagged holder is reused.
		if (row == null) {
			row = ((Activity) context).getLayoutInflater().inflate(
					R.layout.list_item_running_vehicle, null);
			holder = new ViewHolder();
			
			holder.vehicleName = (TextView) row
					.findViewById(R.id.vehicleNameTV);
			holder.vehicleNumber = (TextView) row
					.findViewById(R.id.vehicleNumberTv);
			holder.driverName = (TextView) row
					.findViewById(R.id.drivername_tv);
			holder.driverNumber = (TextView) row
					.findViewById(R.id.driverNumberTV);
			holder.drivingTime = (TextView) row
					.findViewById(R.id.driverTimeTv);
			holder.driverImage = (RoundedImageView) row
					.findViewById(R.id.driverImg_tv);
			holder.call = (Button) row.findViewById(R.id.callBtn);
			holder.msg = (Button) row.findViewById(R.id.msgBtn);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final RunningVehicle vehicle=vehInfoList.get(position);
		holder.vehicleName.setText(vehicle.getVehicleName());
		 holder.vehicleNumber.setText(vehicle.getrunningVehicleNumber());
		 holder.driverName.setText(vehicle.getDriverName());
		 // An empty number blanks the number text and hides both buttons. Both branches set all
		 // three views, so a recycled row never keeps the previous vehicle's state.
		 // getDriverNumber must return a non-null string.
		 if ((vehicle.getDriverNumber().length()) <= 0 || equals(null)){
				 holder.driverNumber.setText("");
				holder.call.setVisibility(View.INVISIBLE);
				holder.msg.setVisibility(View.INVISIBLE);
			}else {
		 holder.driverNumber.setText(vehicle.getDriverNumber());
			holder.call.setVisibility(View.VISIBLE);
			holder.msg.setVisibility(View.VISIBLE);}

				 holder.drivingTime.setText(vehicle.getRunningTime());

		// Runs on every bind so a reused row's image view shows this vehicle's driver.
		imageLoader.DisplayImage(vehicle.getDriverImage(), holder.driverImage);
		
		
	

		// Set on every bind so the listener captures this row's vehicle.
		holder.call.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Log.v("call:","enter");
				result= ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);


				// Without permission the click only requests it; the dialer opens on a later click
				// once the permission is granted.
				if(result != PackageManager.PERMISSION_GRANTED)
				{

					ActivityCompat.requestPermissions((Activity)context,
							new String[]{android.Manifest.permission.CALL_PHONE},
							10);

				}		
				
				else {
			// ACTION_DIAL fills in the number in the dialer without placing the call.
			Intent call = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + vehicle.getDriverNumber()));
			context.startActivity(call);
			}}
			});
		
		holder.msg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The smsto: URI sends the intent to messaging apps, and sms_body pre-fills the
				// text.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + vehicle.getDriverNumber()));
	            sendIntent.putExtra("sms_body", "Vehicle Tracking Body ");
	            context.startActivity(sendIntent);
				}});
		
		return row;
	}

}
