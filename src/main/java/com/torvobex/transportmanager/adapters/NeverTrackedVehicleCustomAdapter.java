/*
 * Lists vehicles with the vehicle type code, vehicle number, driver name, driver number and driver
 * photo, plus call and message buttons. getView reuses rows through a ViewHolder stored as the tag
 * and refills them from the OthersVehicle at the position. The buttons are shown and enabled only
 * when the driver number is non-empty. Call opens the dialer with the number filled in; message
 * opens an SMS composer addressed to the number with a fixed body.
 */
package com.torvobex.transportmanager.adapters;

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
import com.torvobex.transportmanager.buisnessobject.OthersVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class NeverTrackedVehicleCustomAdapter extends BaseAdapter{

    ArrayList<OthersVehicle> vehInfoList;
    Context context;
    public  ImageLoader imageLoader;


    /**
     * context must be an Activity, since getView casts it for the inflater; it also starts the
     * dial and SMS intents.
     */
    public NeverTrackedVehicleCustomAdapter(Context context, ArrayList<OthersVehicle> vehInfoList) {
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
            vi = layoutInflater.inflate(R.layout.list_items_never_vehicle, null);
            holder = new ViewHolder();
            holder.vehicleName = (TextView) vi.findViewById(R.id.OTLI_vehicleNameTV);
            holder.vehicleNumber = (TextView) vi.findViewById(R.id.OTLI_vehicleNumberTV);
            holder.driverName = (TextView) vi.findViewById(R.id.OTLI_driverNameTV);
            holder.driverNumber = (TextView) vi.findViewById(R.id.OTLI_driverNumberTV);
            holder.driverImage = (RoundedImageView) vi.findViewById(R.id.OTLI_driverImg);
            holder.call = (Button) vi.findViewById(R.id.OTLI_callBtn);
            holder.msg = (Button) vi.findViewById(R.id.OTLI_msgBtn);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final OthersVehicle othersVehicle = vehInfoList.get(position);

        // The vehicleName view shows the type code, not the vehicle name.
        holder.vehicleName.setText(othersVehicle.getVehicleTypeCode());
        holder.vehicleNumber.setText(othersVehicle.getVehicleNumber());
        holder.driverName.setText(othersVehicle.getDriverName());
        holder.driverNumber.setText(othersVehicle.getDriverNumber());
        // Both branches set enabled state and visibility because a recycled row still carries the
        // previous vehicle's settings; INVISIBLE keeps the buttons' space so the row layout does
        // not shift. A null number throws NullPointerException here.
        if(othersVehicle.getDriverNumber().length()>0){
            holder.call.setEnabled(true);
            holder.msg.setEnabled(true);
            holder.call.setVisibility(View.VISIBLE);
            holder.msg.setVisibility(View.VISIBLE);
        }else{
            holder.call.setEnabled(false);
            holder.msg.setEnabled(false);
            holder.call.setVisibility(View.INVISIBLE);
            holder.msg.setVisibility(View.INVISIBLE);
        }
        // The driver image value is passed unchanged as the URL, with no domain prefix.
        imageLoader.DisplayImage(othersVehicle.getDriverImage(), holder.driverImage);

        // Listeners are replaced on every bind and capture the final othersVehicle, so a recycled
        // row's buttons act on the vehicle now shown.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + othersVehicle.getDriverNumber()));
                context.startActivity(callIntent);
            }
        });

        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smsto: URI sets the recipient, and the sms_body extra fills in the message
                // text.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+ othersVehicle.getDriverNumber()));
                sendIntent.putExtra("sms_body", "Vehicle Tracking Body ");
                context.startActivity(sendIntent);
            }
        });

        return vi;
    }

    class ViewHolder {

        TextView vehicleName, vehicleNumber, driverName, driverNumber;
        RoundedImageView driverImage;
        Button call, msg;
    }
}
