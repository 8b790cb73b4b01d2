/*
 * Builds one list row per BusAssistant. getView inflates a row, fills three text views with the
 * assistant's id, full name and mobile number, and passes the profile picture to ImageLoader. The
 * picture address is the UrlContainer domain prefix followed by the assistant's profile picture
 * path.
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
import com.torvobex.transportmanager.buisnessobject.BusAssistant;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.List;

public class BusAssistantListNFCAdaptor extends ArrayAdapter {

    Context context;
    List list;
    UrlContainer urlContainer;

    public BusAssistantListNFCAdaptor(@NonNull Context context, int resource, @NonNull List objects) {
        super(context, resource, objects);
        this.context = context;
        // This is the same list instance passed to the ArrayAdapter, so getView reads the items
        // the adapter counts, and changes the caller makes show up once the adapter is notified.
        this.list = objects;
        this.urlContainer = new UrlContainer();

        imageLoader=new ImageLoader(context);

    }

    /**
     * Each getView call overwrites these fields, so they only ever point at the views of the most
     * recently built row.
     */
    TextView busassistant_id,
            busassistant_name,
            busassistant_mobile;
    RoundedImageView roundedImageView;

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        BusAssistant busassistant=(BusAssistant) list.get(position);

        // A fresh row is inflated on every call and convertView is never reused.
        View v= LayoutInflater.from(context).inflate(R.layout.busassistantlist_nfc_content,null,true);

        busassistant_id=(TextView)v.findViewById(R.id.busassistant_id_tv);
        busassistant_name=(TextView)v.findViewById(R.id.busassistant_name_tv);
        busassistant_mobile=(TextView)v.findViewById(R.id.busassistant_mobile_tv);
        roundedImageView=(RoundedImageView) v.findViewById(R.id.busassistant_iv);

        busassistant_id.setText(busassistant.getBusassistant_id());
        // First and last name are joined with one space, so "A" and "B" give "A B", and a null
        // part shows as the word null.
        busassistant_name.setText(busassistant.getFirstname() + " " + busassistant.getLastname());
        busassistant_mobile.setText(busassistant.getMobile());

        imageLoader.DisplayImage(urlContainer.Domain_url+busassistant.getProfile_pic(),roundedImageView);

        return v;
    }
    ImageLoader imageLoader;

}
