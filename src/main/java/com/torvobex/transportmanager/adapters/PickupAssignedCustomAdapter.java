/*
 * Binds a list of assigned pickups to list view rows, one row per PickUpAssigned in the list given
 * to the constructor. getView inflates a row layout once and caches its child views in a
 * ViewHolder stored as the row's tag. On every call it rewrites each of those views from the item
 * at that position, so a recycled row keeps no text from its last item. The driver's number
 * decides whether the call and message buttons show. The two static helpers convert between Base64
 * text and bitmaps and use no adapter state.
 */
package com.torvobex.transportmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.PickUpAssigned;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class PickupAssignedCustomAdapter extends BaseAdapter {

	Context context;

	ArrayList<PickUpAssigned> pickInfoList;

	/**
	 * Shared by all rows; each getView hands it the driver image reference for that row's image
	 * view.
	 */
	public ImageLoader imageLoader;
	/**
	 * The context must be an Activity, because getView casts it to one to inflate rows and to
	 * request permissions. The list is held by reference, so changes made to it are read on the
	 * next getCount and getView calls.
	 */
	public PickupAssignedCustomAdapter(Context mainActivity, ArrayList<PickUpAssigned> pickInfoList) {
		imageLoader = new ImageLoader(mainActivity);
		context = mainActivity;
		this.pickInfoList = pickInfoList;
	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, and a null list throws here.
		return pickInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView vehicleNumberTV;
		TextView dropPoint;
		TextView driverName, driverNumber;
		TextView pickupoint;
		TextView distance;
		TextView txttime;
		TextView vehicleName;
		RoundedImageView driverImage;
		Button call;
		Button msg;
		ImageView statusimg;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		ViewHolder holder = null;

		// A null row means the list view has no recycled row to offer, so a new one is inflated
		// and its views are looked up once; otherwise the holder saved in the tag is reused.
		if (row == null) {
			row = ((Activity) context).getLayoutInflater().inflate(
					R.layout.list_items_pickup_assigned, null);
			holder = new ViewHolder();
			holder.txttime = (TextView) row.findViewById(R.id.txttime);

			holder.vehicleNumberTV = (TextView) row.findViewById(R.id.vehicleNumberTV);
			holder.vehicleName = (TextView) row.findViewById(R.id.vehicleNameTV);
			holder.dropPoint = (TextView) row
					.findViewById(R.id.txtDropPoint);

			holder.driverName = (TextView) row.findViewById(R.id.FisrtNameTv);
			holder.driverNumber = (TextView) row.findViewById(R.id.driverNumberTV);
			holder.distance = (TextView) row.findViewById(R.id.distance);
			holder.pickupoint = (TextView) row
					.findViewById(R.id.txtpickupPoint);
		
			holder.driverImage = (RoundedImageView) row
					.findViewById(R.id.driverImg);

			holder.call = (Button) row.findViewById(R.id.callBtn);
			holder.msg = (Button) row.findViewById(R.id.msgBtn);
			holder.statusimg = (ImageView) row.findViewById(R.id.pick_status_img_id);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final PickUpAssigned pickUpAssigned = pickInfoList.get(position);
		holder.vehicleName.setText(pickUpAssigned.getVehicleName());
		holder.dropPoint.setText(pickUpAssigned.getdrop());
		// An empty driver number shows only the name and hides both contact buttons; otherwise the
		// number goes on a second line and the buttons show. Visibility is set in both branches
		// because a recycled row may come from either case. getDriverNumber must not return null,
		// since length() is called on it.
		if ((pickUpAssigned.getDriverNumber().length()) <= 0 || equals(null)){
			holder.driverName.setText(context.getString(R.string.driver) + " : " +pickUpAssigned.getDriverName());
			holder.call.setVisibility(View.INVISIBLE);
			holder.msg.setVisibility(View.INVISIBLE);
		}else {

		holder.driverName.setText(context.getString(R.string.driver) + " : " +pickUpAssigned.getDriverName() + "\n" + pickUpAssigned.getDriverNumber());
		holder.call.setVisibility(View.VISIBLE);
		holder.msg.setVisibility(View.VISIBLE);
	}
		holder.driverNumber.setText(context.getString(R.string.passenger) + " : " +pickUpAssigned.getPassengerName() + "\n" + pickUpAssigned.getPassengerMob());
		holder.pickupoint.setText(pickUpAssigned.getpickup());
		holder.vehicleNumberTV.setText(pickUpAssigned.getVehicleNumber());
		holder.txttime.setText(pickUpAssigned.getTime());
		// Called on every bind so the image view shows this row's driver and not the one a
		// recycled row last showed.
		imageLoader.DisplayImage(pickUpAssigned.getDriverImage(), holder.driverImage);
		// Driver response 1, 2 and 3 show the accepted, queued and rejected icons; any other none.
		if (1 == pickUpAssigned.getDriverResponse()) {
			holder.statusimg.setImageResource(R.drawable.accepted_icon_list);
		} else if (2 == pickUpAssigned.getDriverResponse()) {
			holder.statusimg.setImageResource(R.drawable.queue_icon_list);
		} else if (3 == pickUpAssigned.getDriverResponse()) {
			holder.statusimg.setImageResource(R.drawable.rejected_icon_list);
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous item's status
			// icon.
			holder.statusimg.setImageDrawable(null);
		}
		// Listeners are replaced on each bind so they capture this row's current item.
		holder.call.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int result= ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);


				// Without the permission the click only asks for it and no dialer opens, so the
				// user must tap again after granting it.
				if(result != PackageManager.PERMISSION_GRANTED)
				{

					ActivityCompat.requestPermissions((Activity)context,
							new String[]{android.Manifest.permission.CALL_PHONE},
							10);

				}else {

					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call; a number 98765 gives the URI tel:98765.
					Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pickUpAssigned.getDriverNumber()));
					context.startActivity(call);
				}
					

			}
		});

		
		holder.msg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI targets messaging apps, and the sms_body extra
				// pre-fills the message text.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + pickUpAssigned.getDriverNumber()));
				sendIntent.putExtra("sms_body", "Vehicle Tracking Body ");
				context.startActivity(sendIntent);
				}
		});
		return row;
	}

	// method for base64 to bitmap
	public static Bitmap decodeBase64(String input) {
		// Input that is not valid Base64 throws, and bytes that are not
		// an image give a null bitmap.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		// BitmapFactory detects the image format from the decoded bytes themselves.
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	// method for bitmap to base64
	public static String encodeTobase64(Bitmap image) {
		Bitmap immagex = image;
		// Scales to a fixed 40 by 40 pixels without filtering, whatever the source shape, so a 400
		// by 200 image is squashed to 40 by 40.
		immagex = Bitmap.createScaledBitmap(image, 40, 40, false);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG keeps no alpha channel, so transparent areas do not survive the round trip.
		immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// Base64.DEFAULT adds line breaks to long output.
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

		Log.e("Base 64 String", imageEncoded);
		return imageEncoded;
	}

}
