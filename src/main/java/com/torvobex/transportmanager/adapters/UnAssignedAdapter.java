/*
 * Feeds an AdapterView with one row per unassigned pickup request, reusing inflated rows through a
 * ViewHolder kept in each row's tag so findViewById runs only when a row is first created. The
 * constructor stores the given list itself, so changes to it show after notifyDataSetChanged.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.PickUpsUnassigned;

import java.util.ArrayList;

/**
 * Rows of pickup requests that no driver has taken yet: who asked, when, and from where to where.
 */
public class UnAssignedAdapter extends BaseAdapter {
    Context context;
    ArrayList<PickUpsUnassigned> pickupList;

    public UnAssignedAdapter(Context context, ArrayList<PickUpsUnassigned> pickupList) {
        this.context = context;
        this.pickupList = pickupList;
    }

    @Override
    public int getCount() {
        return pickupList.size();
    }

    @Override
    public Object getItem(int position) {
        return pickupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id names a different request once the list changes.
        return position;
    }

    class ViewHolder {
        TextView name, mobile, time, pickup, drop;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        // A null row means nothing to recycle; otherwise the tag holds the holder made when that
        // row was first inflated.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_items_pickup_unassigned, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) row.findViewById(R.id.UALI_nameTV);
            holder.mobile = (TextView) row.findViewById(R.id.UALI_mobileTV);
            holder.time = (TextView) row.findViewById(R.id.UALI_timeTV);
            holder.pickup = (TextView) row.findViewById(R.id.UALI_pickupTV);
            holder.drop = (TextView) row.findViewById(R.id.UALI_dropTV);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        PickUpsUnassigned pickup = pickupList.get(position);
        holder.name.setText(pickup.getName());
        holder.mobile.setText(pickup.getMobile());
        // Date and time are joined by one space.
        holder.time.setText(pickup.getPickup_date() + " " + pickup.getPickup_time());
        // Each label line is the string resource, " : " and the value, with no check for a null
        // value.
        holder.pickup.setText(context.getString(R.string.btnPickupPoint) + " : " + pickup.getPickup_point());
        holder.drop.setText(context.getString(R.string.btnDropPoint) + " : " + pickup.getDrop_point());
        return row;
    }
}
