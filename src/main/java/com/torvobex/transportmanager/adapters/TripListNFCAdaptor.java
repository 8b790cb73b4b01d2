/*
 * Binds Trip items to rows inflated from the layout id the caller gives, reusing convertView when
 * one is offered. Each bind sets the trip name, type and driver name, and loads the driver photo
 * through a shared ImageLoader from Domain_url followed by the driver's picture path.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Trip;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.List;

/**
 * Trip rows for trip and green cards (trip name, type, driver with photo) in the given row layout.
 * The adapter reads the caller's list itself, so filtering it in place shows after
 * notifyDataSetChanged.
 */
public class TripListNFCAdaptor extends ArrayAdapter<Trip> {
    int resource;
    ImageLoader imageLoader;
    UrlContainer urlContainer = new UrlContainer();

    public TripListNFCAdaptor(@NonNull Context context, int resource, @NonNull List<Trip> objects) {
        super(context, resource, objects);
        this.resource = resource;
        imageLoader = new ImageLoader(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflated against parent without attaching, so the row keeps the layout params from its
        // XML; recycled rows are refilled in full, since views are found on every bind.
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Trip trip = getItem(position);
        ((TextView) v.findViewById(R.id.trip_name_tv)).setText(trip.getTrip_name());
        ((TextView) v.findViewById(R.id.trip_type_tv)).setText(trip.getTrip_type());
        ((TextView) v.findViewById(R.id.trip_driver_tv)).setText(trip.getDriver_name());
        // The image is requested again on every bind for the reused view, so a recycled row gets
        // this trip's driver photo.
        imageLoader.DisplayImage(urlContainer.Domain_url + trip.getDriver_profile_pic(), (RoundedImageView) v.findViewById(R.id.trip_driver_iv));
        return v;
    }
}
