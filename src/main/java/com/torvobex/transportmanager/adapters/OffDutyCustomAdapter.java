/*
 * Lists off-duty vehicles, each row showing driver name, number and photo, shift name, trip type
 * with shift start time, trip name and vehicle number. Rows are reused through a ViewHolder stored
 * as the tag and refilled from the OffDutyVehicle at the position on each getView call. Call and
 * message buttons appear only when the driver number is non-empty. The call button checks
 * CALL_PHONE first; without it, the button asks the hosting Activity for the permission with
 * request code 10 instead of opening the dialer, so the user must tap again once it is granted.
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
import com.torvobex.transportmanager.buisnessobject.OffDutyVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class OffDutyCustomAdapter extends BaseAdapter {

    ArrayList<OffDutyVehicle> vehInfoList;
    Context context;
    public ImageLoader imageLoader;

    /**
     * context must be an Activity: getView casts it for the inflater, and the call button casts it
     * to request permissions.
     */
    public OffDutyCustomAdapter(Context context, ArrayList<OffDutyVehicle> vehInfoList) {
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
            vi = layoutInflater.inflate(R.layout.list_itemsoff_duty_vehicle, null);
            holder = new ViewHolder();
            holder.driverName = (TextView) vi.findViewById(R.id.ODLI_driverNameTV);
            holder.driverNumber = (TextView) vi.findViewById(R.id.ODLI_driverNumberTV);
            holder.driverImage = (RoundedImageView) vi.findViewById(R.id.ODLI_driverImg);
            holder.shift_name_tv = (TextView) vi.findViewById(R.id.shift_name_tv);
            holder.pickup_tv = (TextView) vi.findViewById(R.id.pickup_tv);
            holder.trip_name_tv = (TextView) vi.findViewById(R.id.trip_name_tv);
            holder.vehicle_number_tv = (TextView) vi.findViewById(R.id.ODLI_vehicleNumberTV);
            holder.call = (Button) vi.findViewById(R.id.ODLI_callBtn);
            holder.msg = (Button) vi.findViewById(R.id.ODLI_msgBtn);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final OffDutyVehicle offDutyVehicle = vehInfoList.get(position);

        holder.driverName.setText(offDutyVehicle.getDriverName());
        // Each branch sets the number text and the buttons' visibility, so a recycled row never
        // keeps the previous driver's number; INVISIBLE keeps the buttons' space. A null number
        // throws NullPointerException.
        if (offDutyVehicle.getDriverNumber().length() > 0 && !equals(null)) {
            holder.driverNumber.setText(offDutyVehicle.getDriverNumber());
            holder.call.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.VISIBLE);
        } else {
            holder.driverNumber.setText("");
            holder.call.setVisibility(View.INVISIBLE);
            holder.msg.setVisibility(View.INVISIBLE);
        }

        holder.shift_name_tv.setText(offDutyVehicle.getshift_name());
        // Trip type and start time are joined with a hyphen, e.g. "X" and "07:30" give "X-07:30".
        holder.pickup_tv.setText(offDutyVehicle.get_trip_type()+ "-" + offDutyVehicle.getshift_start_time());
        holder.trip_name_tv.setText(offDutyVehicle.getTrip_name());
        holder.vehicle_number_tv.setText(offDutyVehicle.getVehicleNumber());
        imageLoader.DisplayImage(offDutyVehicle.getDriverImage(), holder.driverImage);

        // Listeners are set again on every bind and capture the current offDutyVehicle, so
        // recycled rows act on the right driver.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                // Without CALL_PHONE, this tap only requests it; the result arrives in the
                // Activity's onRequestPermissionsResult with request code 10.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},10);
                }
                else {
                    // Even with CALL_PHONE granted, ACTION_DIAL only opens the dialer with the
                    // number filled in.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + offDutyVehicle.getDriverNumber()));
                    context.startActivity(callIntent);
                }
            }
        });

        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: URI sets the recipient, and sms_body fills in a fixed message text.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+ offDutyVehicle.getDriverNumber()));
                sendIntent.putExtra("sms_body", "Vehicle Tracking Body ");
                context.startActivity(sendIntent);
            }
        });

        return vi;
    }

    class ViewHolder {

        TextView driverName, driverNumber;
        TextView shift_name_tv,pickup_tv,trip_name_tv,vehicle_number_tv;
        RoundedImageView driverImage;
        Button call, msg;
    }
}
