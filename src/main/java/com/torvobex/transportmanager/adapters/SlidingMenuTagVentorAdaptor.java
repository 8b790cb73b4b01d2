/*
 * Builds the rows of a sliding navigation menu. The row at position 1 uses a five-entry layout
 * whose sub-entries open card-log screens, and every other row uses a plain layout with the item's
 * name and icon. The constructor reads three flags from the "menu_customisation_pref" preferences
 * once, and getView uses them to hide sub-entries. getItemViewType picks the layout, and getView
 * inflates it and caches its views in a ViewHolder stored as the row's tag. Each sub-entry click
 * runs one of the call methods, which finishes the hosting ParentActivity and then starts the
 * chosen log screen.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.classes.SlidingMenuPOJO;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.tvactivities.TVBusAssistantCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVDriverCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVGreenCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVStudentCardLogActivity;
import com.torvobex.transportmanager.tvactivities.TVTripCardLogActivity;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuTagVentorAdaptor extends ArrayAdapter<SlidingMenuPOJO> {
    Context context;
    ImageLoader imageloader;
    SlidingMenuPOJO item;
    private ArrayList<SlidingMenuPOJO> oriItemArray;
    /**
     * Flags copied from preferences at construction. The value "0" hides the matching sub-entries,
     * and any other value leaves them shown, including the default "1" used when a key is missing.
     */
    String settings_driver_attendance, settings_trip_card, settings_green_card;
    /**
     * Type values returned by getItemViewType. Type 0 goes only to position 1, and type 1 goes to
     * every other position.
     */
    public static final int TYPE_EVEN = 0;
    public static final int TYPE_ODD = 1;

    public SlidingMenuTagVentorAdaptor(Context context, int resourceId,
                                       List<SlidingMenuPOJO> items) {
        super(context, resourceId, items);
        this.context = context;
        imageloader = new ImageLoader(context);
        // Preferences are read only here, so a changed menu setting shows only after a new adapter
        // is created.
        SharedPreferences slidingmenuPref = context.getSharedPreferences("menu_customisation_pref", Context.MODE_PRIVATE);
        settings_driver_attendance = slidingmenuPref.getString("settings_driver_attendance", "1");
        settings_trip_card = slidingmenuPref.getString("settings_trip_card", "1");
        settings_green_card = slidingmenuPref.getString("settings_green_card", "1");
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only position 1 gets type 0 and the five-entry layout. For example, position 0 or 2
        // returns TYPE_ODD and gets the plain row layout.
        boolean is_odd = (position == 1);
        if (is_odd) {
            type = TYPE_EVEN;
        } else {
            type = TYPE_ODD;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /* private view holder class */
    private class ViewHolder {
        /**
         * Views looked up once per inflated row and kept in the row's tag, so a recycled row does
         * not repeat the findViewById calls.
         */
        ImageView imageView;
        ImageView sub1_img_view;
        ImageView sub2_img_view;
        ImageView sub3_img_view;
        TextView textView;
        TextView sub_tv1;
        TextView sub_tv2;
        TextView sub_tv3;
        TextView sub_tv4;
        TextView sub_tv5;
        LinearLayout sub_layout1;
        LinearLayout sub_layout2;
        LinearLayout sub_layout3;
        LinearLayout sub_layout4;
        LinearLayout sub_layout5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // item is an adapter-wide field overwritten on every call, and it is only read later in
        // this same call.
        item = getItem(position);
        int listViewItemType = getItemViewType(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // A row is inflated only when the list has none to recycle. A recycled row comes from the
        // pool of the same view type, so its layout already matches this position.
        if (convertView == null) {
            if (listViewItemType == TYPE_ODD) {
                // With a null parent, the root element's layout attributes from the XML are not
                // applied to the inflated row.
                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout, null);
            } else {
                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout_forfive_elements, null);
            }
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tVSliding_menu_item_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iMSliding_menu);
            holder.sub_layout1 = (LinearLayout) convertView.findViewById(R.id.sub_layout1);
            holder.sub_layout2 = (LinearLayout) convertView.findViewById(R.id.sub_layout2);
            holder.sub_layout3 = (LinearLayout) convertView.findViewById(R.id.sub_layout3);
            holder.sub_layout4 = (LinearLayout) convertView.findViewById(R.id.sub_layout4);
            holder.sub_layout5 = (LinearLayout) convertView.findViewById(R.id.sub_layout5);
            holder.sub_tv1 = (TextView) convertView.findViewById(R.id.sub_text1);
            holder.sub_tv2 = (TextView) convertView.findViewById(R.id.sub_text2);
            holder.sub_tv3 = (TextView) convertView.findViewById(R.id.sub_text3);
            holder.sub_tv4 = (TextView) convertView.findViewById(R.id.sub_text4);
            holder.sub_tv5 = (TextView) convertView.findViewById(R.id.sub_text5);
            holder.sub1_img_view = (ImageView) convertView.findViewById(R.id.sub1img);
            holder.sub2_img_view = (ImageView) convertView.findViewById(R.id.sub2img);
            holder.sub3_img_view = (ImageView) convertView.findViewById(R.id.sub3img);


            // Each listener is created once per inflated row and compares the position the row was
            // first built for, captured as the final parameter. Only a row created at position 1
            // reacts. Any exception from the launch, such as a ClassCastException when the context
            // is not a ParentActivity, is printed and not rethrown.
            holder.sub_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position == 1) {
                        try {
                            callStudentCardLog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position == 1) {
                        try {
                            callDriverCardLog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position == 1) {
                        try {
                            callBusAssistantCardLog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position == 1) {
                        try {
                            callTripCardLog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position == 1) {
                        try {
                            callGreenCardLog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


            // The holder is stored on the row so the else branch can fetch it again when the list
            // recycles this row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name and icon are rebound on every call because a recycled row still shows whatever it
        // displayed last.
        holder.textView.setText(item.getName());
        holder.imageView.setImageResource(item.getResourceId());
        // Driver attendance controls two entries together: the driver card log and the bus
        // assistant card log. Trip card and green card each control one entry.
        if (settings_driver_attendance.equals("0")) {
            holder.sub_layout2.setVisibility(View.GONE);
            holder.sub_layout3.setVisibility(View.GONE);
        }
        if (settings_trip_card.equals("0")) {
            holder.sub_layout4.setVisibility(View.GONE);
        }
        if (settings_green_card.equals("0")) {
            holder.sub_layout5.setVisibility(View.GONE);
        }

        // Sub-entry labels are set only for position 1, the only position given the five-entry
        // layout.
        if (position == 1) {
            holder.sub_tv1.setText(context.getString(R.string.student_card_log_txt));
            holder.sub_tv2.setText(context.getString(R.string.driver_card_log_txt));
            holder.sub_tv3.setText(context.getString(R.string.busassistant_card_log_txt));
            holder.sub_tv4.setText(context.getString(R.string.trip_card_log_txt));
            holder.sub_tv5.setText(context.getString(R.string.green_card_log_txt));
        }


        return convertView;
    }
    /*code to call activity */

    public void callStudentCardLog() {
        ((ParentActivity) context).finish();
        // finish() only marks the menu activity to close, so its context can still start the next
        // screen. FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already at the top
        // of the task instead of stacking another copy.
        Intent intent = new Intent(context, TVStudentCardLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }




    /**
     * Same sequence as the student card log: the hosting ParentActivity is finished first, then
     * the driver card log screen is started with the single-top flag.
     */
    public void callDriverCardLog() {
        ((ParentActivity) context).finish();
        Intent intent = new Intent(context, TVDriverCardLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }



    /**
     * Opens the bus assistant card log the same way. It is tied to sub-entry 3, which is hidden
     * when driver attendance is "0".
     */
    public void callBusAssistantCardLog() {
        ((ParentActivity) context).finish();
        Intent intent = new Intent(context, TVBusAssistantCardLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }



    /**
     * Opens the trip card log the same way. It is tied to sub-entry 4, which is hidden when the
     * trip card flag is "0".
     */
    public void callTripCardLog() {
        ((ParentActivity) context).finish();
        Intent intent = new Intent(context, TVTripCardLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Opens the green card log the same way. It is tied to sub-entry 5, which is hidden when the
     * green card flag is "0".
     */
    public void callGreenCardLog() {
        ((ParentActivity) context).finish();
        Intent intent = new Intent(context, TVGreenCardLogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
