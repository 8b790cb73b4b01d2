/*
 * Shows IdleVehicle entries with vehicle name and number, driver name and number, tracked time and
 * driver picture, plus call and SMS buttons. Rows are recycled through a ViewHolder tag, and every
 * bind resets the texts, button state and click listeners. Both buttons hand the driver's number
 * to another app through an intent: the dialler for calls and the SMS app for messages. The
 * context must be an Activity because it is cast to get the layout inflater.
 */
package com.torvobex.transportmanager.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.IdleVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class IdleVehicleCustomAdaptor extends BaseAdapter {

    Context context;
    ArrayList<IdleVehicle> vehInfoList;
    public ImageLoader imageLoader;
    /**
     * Sized to the list's length when the adapter is built, and not resized if the list later
     * grows or shrinks.
     */
    boolean[] animationStates;

    public IdleVehicleCustomAdaptor(Context context,ArrayList<IdleVehicle> vehInfoList){
        imageLoader=new ImageLoader(context);
        this.context = context;
        this.vehInfoList = vehInfoList;
        animationStates = new boolean[vehInfoList.size()];

    }

    @Override
    public int getCount() {
        // Reads the live list size, so changes the caller makes to the list show after
        // notifyDataSetChanged.
        return vehInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the IdleVehicle, and getItemId gives 0 for every row.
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
            // Any Context that is not an Activity throws ClassCastException here.
            LayoutInflater inflater=((Activity) context).getLayoutInflater();
            view=inflater.inflate(R.layout.list_items_others_vehicle, null);
            holder.vehicleName=(TextView)view.findViewById(R.id.OTLI_vehicleNameTV);
            holder.vehicleNumber=(TextView)view.findViewById(R.id.OTLI_vehicleNumberTV);
            holder.driverName=(TextView)view.findViewById(R.id.OTLI_driverNameTV);
            holder.driverNumber=(TextView)view.findViewById(R.id.OTLI_driverNumberTV);
            holder.track_time_tv=(TextView)view.findViewById(R.id.tracked_time_tv);
            holder.driverImage=(RoundedImageView)view.findViewById(R.id.OTLI_driverImg);
            holder.call=(Button)view.findViewById(R.id.OTLI_callBtn);
            holder.msg=(Button)view.findViewById(R.id.OTLI_msgBtn);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }



        final IdleVehicle vehicle	=vehInfoList.get(position);


        holder.vehicleName.setText(vehicle.getVehicleName());
        holder.vehicleNumber.setText(vehicle.getVehicleNumber());
        holder.driverName.setText(vehicle.getDriverName());
        holder.driverNumber.setText(vehicle.getDriverNumber());
        holder.track_time_tv.setText(vehicle.getTime());

        // A non-empty number enables and shows both buttons, and an empty one disables them and
        // hides them with INVISIBLE so the row keeps its layout. Both branches set the state
        // because a recycled row may carry the other one. A null number throws
        // NullPointerException.
        if(vehicle.getDriverNumber().length()>0){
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

        imageLoader.DisplayImage(vehicle.getDriverImage(), holder.driverImage);


        holder.call.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View arg0) {
                // ACTION_DIAL opens the dialler with the number filled in, and the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+vehicle.getDriverNumber()));
                context.startActivity(intent);
            }
        });


        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The smsto: URI addresses the SMS app to the driver's number, and sms_body
                // pre-fills a fixed message text.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + vehicle.getDriverNumber() ));
                intent.putExtra("sms_body", "Vehicle Tracking Body " );
                context.startActivity( intent );
            }
        });


        return view;
    }
    class ViewHolder{
        TextView vehicleName;
        TextView vehicleNumber;
        TextView driverName;
        TextView driverNumber;
        TextView track_time_tv;
        RoundedImageView driverImage;
        Button call;
        Button msg;
            }
}
