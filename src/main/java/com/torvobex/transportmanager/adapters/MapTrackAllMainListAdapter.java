/*
 * Shows OffDutyVehicle entries with vehicle, driver name and number, date and time, metering
 * status and driver picture, plus call and SMS buttons. Rows are recycled through a ViewHolder
 * tag, and every bind resets the texts, button state and listeners. The call button checks
 * CALL_PHONE at tap time. It requests the permission if it is missing, or opens the dialler if it
 * is granted. The context must be an Activity, since it is cast for inflation and for the
 * permission request.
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

public class MapTrackAllMainListAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is held by reference, and getCount reads its size on each call.
     */
    ArrayList<OffDutyVehicle> vehInfoList;
    public ImageLoader imageLoader;
    public MapTrackAllMainListAdapter(Context context,ArrayList<OffDutyVehicle> vehInfoList){
        imageLoader=new ImageLoader(context);
        this.context = context;
        this.vehInfoList = vehInfoList;
    }

    @Override
    public int getCount() {
        return vehInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the vehicle, and getItemId reports 0 for every
        // row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            // A Context that is not an Activity throws ClassCastException here.
            LayoutInflater inflater=((Activity) context).getLayoutInflater();
            view=inflater.inflate(R.layout.list_item_trackall, null);
            holder.vehicleName=(TextView)view.findViewById(R.id.Vehicle_Type_TV);
            holder.driverName=(TextView)view.findViewById(R.id.Driver_name_TV);
            holder.driverNumber=(TextView)view.findViewById(R.id.Driver_Mobile_TV);
            holder.driverImage=(RoundedImageView)view.findViewById(R.id.ODLI_driverImg);
            holder.dateTv = (TextView) view.findViewById(R.id.Date_Tv);
            holder.status_tv = (TextView) view.findViewById(R.id.status_tv);
            holder.call=(Button)view.findViewById(R.id.ODLI_callBtn);
            holder.msg=(Button)view.findViewById(R.id.ODLI_msgBtn);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        final OffDutyVehicle vehicle=vehInfoList.get(position);

        // A later setText on the same view replaces this text with the vehicle number, so the row
        // ends up showing the number.
        holder.vehicleName.setText(vehicle.getVehicleName());
        holder.driverName.setText(vehicle.getDriverName());
        holder.driverNumber.setText(vehicle.getDriverNumber());
        // Date and time are joined with one space, and a null part shows as the word null.
        holder.dateTv.setText(vehicle.getDate()+" "+vehicle.getTime());
        holder.vehicleName.setText(vehicle.getVehicleNumber());
        // The metering status string is shown exactly as the vehicle object returns it.
        holder.status_tv.setText(vehicle.getMetering_status());
        imageLoader.DisplayImage(vehicle.getDriverImage(), holder.driverImage);

        // An empty or null driver number disables both buttons and hides them with INVISIBLE,
        // which keeps the row's layout. Both branches are needed because rows are recycled.
        if(vehicle.getDriverNumber() != null && vehicle.getDriverNumber().length()>0){
            holder.call.setEnabled(true);
            holder.msg.setEnabled(true);
            holder.call.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.VISIBLE);
        }else {
            holder.call.setEnabled(false);
            holder.msg.setEnabled(false);
            holder.call.setVisibility(View.INVISIBLE);
            holder.msg.setVisibility(View.INVISIBLE);
        }

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The permission is checked on every tap. When it is missing, CALL_PHONE is
                // requested with code 10 and nothing else happens, so the user must tap again
                // after granting it. The answer goes to the Activity's permission callback.
                int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 10);

                } else {
                    // ACTION_DIAL opens the dialler with the number filled in, and the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + vehicle.getDriverNumber()));
                    context.startActivity(intent);
                }            }
        });

        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: URI addresses the SMS app to the driver's number, and sms_body
                // pre-fills a fixed text. No permission check is made for this button.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + vehicle.getDriverNumber() ));
                intent.putExtra("sms_body", "Vehicle Tracking Body " );
                context.startActivity( intent );
            }
        });
        return view;
    }
    class ViewHolder{
        TextView vehicleName;
        TextView driverName;
        TextView driverNumber;
        TextView dateTv;
        TextView status_tv;
        RoundedImageView driverImage;
        Button call;
        Button msg;

    }
}
