/*
 * Shows Modelclass_shift items as rows of id, shift name, start time and end time. getView
 * inflates the row layout only when no recycled view is offered. It caches the four text views in
 * a ViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups and only
 * their texts are reset.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Modelclass_shift;

import java.util.List;

public class Customshift_list_adapter extends ArrayAdapter<Modelclass_shift> {

    Context context;


    public Customshift_list_adapter(Context context, int resourceId, List<Modelclass_shift> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    private class ViewHolder {

        TextView id;
        TextView shiftname;
        TextView starttime;
        TextView endtime;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Modelclass_shift modelclass_shift = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_custom_shift, null);
            holder = new ViewHolder();

            holder.id = (TextView) convertView.findViewById(R.id.idtext);
            holder.shiftname = (TextView) convertView.findViewById(R.id.nametext);
            holder.starttime = (TextView) convertView.findViewById(R.id.start_time_text);
            holder.endtime = (TextView) convertView.findViewById(R.id.end_time_text);
            // The else branch reads this tag back, so a recycled view must carry a ViewHolder or
            // the first setText on the holder fails.
            convertView.setTag(holder);

        } else holder = (ViewHolder) convertView.getTag();

        // Concatenating with a string converts each value to text, so numbers display as text and
        // a null value shows as the word null.
        holder.id.setText("" + modelclass_shift.get_id());
        holder.shiftname.setText("" + modelclass_shift.get_shiftname());
        holder.starttime.setText("" + modelclass_shift.get_starttime());

        holder.endtime.setText("" + modelclass_shift.get_endtime());

        return convertView;
    }

}
