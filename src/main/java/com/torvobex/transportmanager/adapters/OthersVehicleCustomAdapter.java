/*
 * Lists vehicles that are not being tracked, each row showing vehicle name and number, driver
 * name, number and photo, and the last tracked time. getView reuses rows through a ViewHolder
 * stored as the tag and refills every field from the OthersVehicle at the position. Call and
 * message buttons show only when the driver number is non-empty. The call button checks CALL_PHONE
 * first and, if it is missing, requests it from the hosting Activity with request code 10 instead
 * of dialing; the message button opens an SMS composer with a fixed body.
 */
package com.torvobex.transportmanager.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.OthersVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class OthersVehicleCustomAdapter extends BaseAdapter {

    ArrayList<OthersVehicle> vehInfoList;
    Context context;
    public  ImageLoader imageLoader;


    /**
     * context must be an Activity: getView casts it for the inflater, and the call button casts it
     * to request permissions.
     */
    public OthersVehicleCustomAdapter(Context context, ArrayList<OthersVehicle> vehInfoList) {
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            // This layout's view ids use the same OTLI_ names as the never-tracked list's layout,
            // plus last_tracked_time_tv.
            vi = layoutInflater.inflate(R.layout.untracked_vehicle_content, null);
            holder = new ViewHolder();
            holder.vehicleName = (TextView) vi.findViewById(R.id.OTLI_vehicleNameTV);
            holder.vehicleNumber = (TextView) vi.findViewById(R.id.OTLI_vehicleNumberTV);
            holder.driverName = (TextView) vi.findViewById(R.id.OTLI_driverNameTV);
            holder.driverNumber = (TextView) vi.findViewById(R.id.OTLI_driverNumberTV);
            holder.last_tracked_time_tv = (TextView) vi.findViewById(R.id.last_tracked_time_tv);
            holder.driverImage = (RoundedImageView) vi.findViewById(R.id.OTLI_driverImg);
            holder.call = (Button) vi.findViewById(R.id.OTLI_callBtn);
            holder.msg = (Button) vi.findViewById(R.id.OTLI_msgBtn);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final OthersVehicle othersVehicle = vehInfoList.get(position);

        // Shows the vehicle name here, unlike the never-tracked list, which shows the type code.
        holder.vehicleName.setText(othersVehicle.getVehicleName());
        holder.vehicleNumber.setText(othersVehicle.getVehicleNumber());
        // Both branches set the number text and the buttons' visibility so a recycled row does not
        // keep the previous driver's state; INVISIBLE keeps the buttons' space. A null number
        // throws NullPointerException.
        if (othersVehicle.getDriverNumber().length() > 0 && !equals(null)) {
            holder.driverNumber.setText(othersVehicle.getDriverNumber());
            holder.call.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.VISIBLE);
        } else {
            holder.driverNumber.setText("");
            holder.call.setVisibility(View.INVISIBLE);
            holder.msg.setVisibility(View.INVISIBLE);
        }

        holder.driverName.setText(othersVehicle.getDriverName());
        // The last tracked time is shown exactly as the OthersVehicle holds it, with no
        // formatting.
        holder.last_tracked_time_tv.setText(othersVehicle.getTime());
        imageLoader.DisplayImage(othersVehicle.getDriverImage(), holder.driverImage);

        // Listeners are reassigned on every bind and capture the current othersVehicle, so a
        // recycled row dials the driver it now shows.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                // When CALL_PHONE is missing, this tap only asks for it; request code 10 comes
                // back in the Activity's onRequestPermissionsResult, and the user must tap again.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},10);
                }
                else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + othersVehicle.getDriverNumber()));
                    context.startActivity(callIntent);
                }
            }
        });

        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: URI sets the recipient, and the sms_body extra fills in the fixed
                // message text.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+ othersVehicle.getDriverNumber()));
                sendIntent.putExtra("sms_body", "Vehicle Tracking Body ");
                context.startActivity(sendIntent);
            }
        });

        return vi;
    }

    class ViewHolder {

        TextView vehicleName, vehicleNumber, driverName, driverNumber, last_tracked_time_tv;
        RoundedImageView driverImage;
        Button call, msg;
    }
}
