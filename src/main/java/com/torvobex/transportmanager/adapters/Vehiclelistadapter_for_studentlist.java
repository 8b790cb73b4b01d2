/*
 * Feeds an AdapterView with one row per vehicle trip, reusing inflated rows through a ViewHolder
 * kept in the row's tag. Each bind fills the text fields from the AvailableVehicle at that
 * position and starts the driver photo through the shared ImageLoader.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

/**
 * Trip statistics rows: one trip of a vehicle with its driver, start time and student count.
 */
public class Vehiclelistadapter_for_studentlist extends BaseAdapter {
    Context context;
    ArrayList<AvailableVehicle> vehInfoList;
    /**
     * Public and created once per adapter, so every row shares one loader.
     */
    public ImageLoader imageLoader;

    public Vehiclelistadapter_for_studentlist(Context context, ArrayList<AvailableVehicle> vehInfoList) {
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
        // Ids are positions, so they do not follow an item when the list changes.
        return position;
    }

    class ViewHolder {
        TextView vehicle, trip, count, driverName, driverNumber;
        RoundedImageView driverImage;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        // A null row means a fresh inflate; otherwise the holder is read back from the tag set at
        // creation.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_items_vehicle_for_students, parent, false);
            holder = new ViewHolder();
            holder.vehicle = (TextView) row.findViewById(R.id.VSLI_vehicleTV);
            holder.trip = (TextView) row.findViewById(R.id.VSLI_tripTV);
            holder.count = (TextView) row.findViewById(R.id.VSLI_countTV);
            holder.driverName = (TextView) row.findViewById(R.id.VSLI_driverNameTV);
            holder.driverNumber = (TextView) row.findViewById(R.id.VSLI_driverNumberTV);
            holder.driverImage = (RoundedImageView) row.findViewById(R.id.VSLI_driverImg);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        AvailableVehicle vehicle = vehInfoList.get(position);
        holder.vehicle.setText(vehicle.getVehicleName());
        // Two spaces separate the trip details from the trip time.
        holder.trip.setText(vehicle.gettripdetails() + "  " + vehicle.getTrip_time());
        // Shown as the label, " : " and the count string, e.g. a count of "12" after the label.
        holder.count.setText(context.getString(R.string.Student_count) + " : " + vehicle.getstudent_count());
        holder.driverName.setText(vehicle.getDriverName());
        holder.driverNumber.setText(vehicle.getDriverNumber());
        // The driver image value is passed as is, with no domain prefix, unlike the student photo
        // in the trip statistics list.
        imageLoader.DisplayImage(vehicle.getDriverImage(), holder.driverImage);
        return row;
    }
}
