/*
 * Lists AvailableVehicle entries with vehicle name and number, driver name and number, and driver
 * picture, plus a call and a message button on each row. Rows are recycled through a ViewHolder
 * tag, and every bind resets the texts and click listeners. The call button opens the dialler for
 * the driver's number. The message button checks connectivity through DialogUtility and, when
 * online, passes the vehicle's IMEI to the AdapterInterface listener given at construction, which
 * decides what to do. The context must be an Activity, since it is cast both for inflation and for
 * permission requests.
 */
package com.torvobex.transportmanager.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.DriverListRequest;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHealthAllVehicleListCustomAdaptor extends BaseAdapter {

    public ImageLoader imageLoader;
    Context context;
    /**
     * The caller's list is held by reference, and getCount reads its size on each call, so the
     * caller's changes appear after notifyDataSetChanged.
     */
    ArrayList<AvailableVehicle> vehInfoList;
    DriverListRequest driverListRequest;
    String customer_id;
    String driver_id;
    String pickup_point;
    String drop_point;
    String pickup_contact_number;
    AdapterInterface listener;

    public DeviceHealthAllVehicleListCustomAdaptor(Context context,ArrayList<AvailableVehicle> vehInfoList,AdapterInterface listener) {
        this.listener = listener;
        imageLoader = new ImageLoader(context);
        this.context = context;
        this.vehInfoList = vehInfoList;
        driverListRequest = new DriverListRequest(this.context);

    }

    @Override
    public int getCount() {
        return vehInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, so getItem yields an Integer rather than the vehicle,
        // and rows read vehInfoList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.list_items_available_vehicle, null);
            holder.vehicleType = (TextView) view.findViewById(R.id.AVLI_vehicletypeTV);
            holder.imei_tv = (TextView) view.findViewById(R.id.AVLI_time);
            // INVISIBLE hides the time view but keeps its space in the row layout.
            holder.imei_tv.setVisibility(View.INVISIBLE);
            holder.vehicleName = (TextView) view.findViewById(R.id.AVLI_vehicleNameTV);
            holder.driverName = (TextView) view.findViewById(R.id.AVLI_driverNameTV);
            holder.driverNumber = (TextView) view.findViewById(R.id.AVLI_driverNumberTV);
            holder.driverImage = (RoundedImageView) view.findViewById(R.id.AVLI_driverImg);
            holder.call = (Button) view.findViewById(R.id.AVLI_callBtn);
            holder.msg = (Button) view.findViewById(R.id.AVLI_msgBtn);
            // The message button's background is set only when a row is first built, and recycled
            // rows keep it.
            holder.msg.setBackgroundResource(R.drawable.d1);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Captured as final so the listeners created below act on this row's vehicle. They are
        // replaced on every bind, so a recycled row never acts on the vehicle it showed before.
        final AvailableVehicle vehicle = vehInfoList.get(position);

        holder.vehicleType.setText(vehicle.getVehicleName());
        holder.vehicleName.setText(vehicle.getVehicleNumber());
        holder.driverName.setText(vehicle.getDriverName());
        holder.driverNumber.setText(vehicle.getDriverNumber());

        imageLoader.DisplayImage(vehicle.getDriverImage(), holder.driverImage);

        //check self permission
        ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE);
        holder.call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + vehicle.getDriverNumber()));
                    context.startActivity(intent);
                } catch (SecurityException exceptionc) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.CALL_PHONE}, 10);
                }
            }
        });


        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtility dialogUtility = new DialogUtility(context);
                // When offline, the tap shows the NoInternet string as a long toast and never
                // reaches the listener.
                if(dialogUtility.isInternetConnected()) {


                    listener.onClick(vehicle.getImei());

                }else {

                    Toast.makeText(context, context.getString(R.string.NoInternet), Toast.LENGTH_LONG).show();

                }

            }
        });

        return view;


    }

    /**
     * Shows the Successded toast only when the JSON has a "result" key holding the string "true".
     * A missing key or any other value shows nothing, and malformed JSON prints its stack trace.
     */
    private void parseJson(String result) {
        String isSuccess = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("result")) {
                isSuccess = jsonObject.getString("result");
            }
            if ("true".equals(isSuccess)) {
                Toast.makeText(context, context.getResources().getString(R.string.Successded), Toast.LENGTH_LONG).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        TextView vehicleType;
        TextView imei_tv;
        TextView vehicleName;
        TextView driverName;
        TextView driverNumber;

        RoundedImageView driverImage;
        Button call;
        Button msg;
    }

    /**
     * Implemented by the host to act on the IMEI of the vehicle whose message button was tapped
     * while online.
     */
    public interface AdapterInterface {
        void onClick(String imei);
    }
}
