/*
 * Binds a list of AvailableVehicle items to list rows and reuses inflated rows through a holder
 * kept in each row's tag. Every bind refills all texts, reloads the driver photo through one
 * shared ImageLoader, and rewires the call and message buttons to the current vehicle's driver
 * number.
 */
package com.torvobex.transportmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

/**
 * List adapter for parked vehicles: vehicle type and number, parked-since time, driver with photo,
 * and call and message buttons for the driver. The context must be an Activity.
 */
public class AvailableVehicleCustomAdapter extends BaseAdapter {
	Context context;
	ArrayList<AvailableVehicle> vehInfoList;
	public ImageLoader imageLoader;

	/**
	 * The ImageLoader is created once here and shared by all rows.
	 */
	public AvailableVehicleCustomAdapter(Context context, ArrayList<AvailableVehicle> vehInfoList) {
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.vehInfoList = vehInfoList;
	}

	@Override
	public int getCount() {
		return vehInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return vehInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id follows its place in the list.
		return position;
	}

	class ViewHolder {
		TextView vehicleType, vehicleNumber, time, driverName, driverNumber;
		RoundedImageView driverImage;
		Button call, msg;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row gets them back from
		// its tag.
		if (row == null) {
			// The cast needs an Activity context; inflating with a null parent means the layout
			// params of the row's root from XML are not applied.
			row = ((Activity) context).getLayoutInflater().inflate(R.layout.list_items_available_vehicle, null);
			holder = new ViewHolder();
			holder.vehicleType = (TextView) row.findViewById(R.id.AVLI_vehicletypeTV);
			holder.vehicleNumber = (TextView) row.findViewById(R.id.AVLI_vehicleNameTV);
			holder.time = (TextView) row.findViewById(R.id.AVLI_time);
			holder.driverName = (TextView) row.findViewById(R.id.AVLI_driverNameTV);
			holder.driverNumber = (TextView) row.findViewById(R.id.AVLI_driverNumberTV);
			holder.driverImage = (RoundedImageView) row.findViewById(R.id.AVLI_driverImg);
			holder.call = (Button) row.findViewById(R.id.AVLI_callBtn);
			holder.msg = (Button) row.findViewById(R.id.AVLI_msgBtn);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final AvailableVehicle vehicle = vehInfoList.get(position);
		holder.vehicleType.setText(vehicle.getVehicleName());
		holder.vehicleNumber.setText(vehicle.getVehicleNumber());
		holder.time.setText(vehicle.getTime());
		holder.driverName.setText(vehicle.getDriverName());
		holder.driverNumber.setText(vehicle.getDriverNumber());
		// Without a driver number there is no one to call or message.
		int buttons = TextUtils.isEmpty(vehicle.getDriverNumber()) ? View.INVISIBLE : View.VISIBLE;
		holder.call.setVisibility(buttons);
		holder.msg.setVisibility(buttons);
		imageLoader.DisplayImage(vehicle.getDriverImage(), holder.driverImage);

		// Listeners are set on every bind, because a recycled row would otherwise still act on the
		// vehicle it showed before.
		holder.call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + vehicle.getDriverNumber())));
			}
		});
		holder.msg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + vehicle.getDriverNumber()));
				// sms_body fills the message with a fixed text that the user can edit before
				// sending.
				sendIntent.putExtra("sms_body", "Vehicle Tracking Body ");
				context.startActivity(sendIntent);
			}
		});
		return row;
	}
}
