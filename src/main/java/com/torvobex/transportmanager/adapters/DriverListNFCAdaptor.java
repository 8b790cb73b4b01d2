/*
 * Fills one row per Driver with id, full name, mobile number and profile picture. The picture
 * address is UrlContainer's domain prefix followed by the driver's profile picture path, and
 * ImageLoader loads it into the rounded image view.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Driver;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.List;

public class DriverListNFCAdaptor extends ArrayAdapter {

    Context context;
    List list;
    UrlContainer urlContainer;

    public DriverListNFCAdaptor(@NonNull Context context, int resource, @NonNull List objects) {
        super(context, resource, objects);

        this.context=context;
        // This is the same list instance given to the ArrayAdapter, so getView's lookup by
        // position matches the adapter's count.
        this.list=objects;
        imageLoader=new ImageLoader(context);

        this.urlContainer=new UrlContainer();

    }
    /**
     * Each getView call overwrites these, so they refer only to the last row built.
     */
    TextView driver_id_tv,driver_name_tv,driver_mobile_tv;
    RoundedImageView driver_pic_iv;
    ImageLoader imageLoader;

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        Driver driver=(Driver) list.get(position);

        // A new row is inflated on every call and convertView is not reused.
        View v= LayoutInflater.from(context).inflate(R.layout.driverlist_nfc_content,null,true);

        driver_id_tv=(TextView)v.findViewById(R.id.driver_id_tv);
        driver_name_tv=(TextView)v.findViewById(R.id.driver_name_tv);
        driver_mobile_tv=(TextView)v.findViewById(R.id.driver_mobile_tv);
        driver_pic_iv=(RoundedImageView) v.findViewById(R.id.driver_iv);

        driver_id_tv.setText(driver.getDriver_id());
        // The name is the first name, one space, then the last name, and a null part shows as the
        // word null.
        driver_name_tv.setText(driver.getFirstname() + " " + driver.getLastname());
        driver_mobile_tv.setText(driver.getMobile());

        imageLoader.DisplayImage(urlContainer.Domain_url+driver.getProfilepic(),driver_pic_iv);

        return v;
    }

}
