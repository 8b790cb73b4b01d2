/*
 * Builds the rows of the fleet manager's sliding menu from SlidingMenuPOJO items using two row
 * layouts: one with sub items for position 3, and a plain one for every other position. Menu
 * customisation flags are read once from shared preferences when the adapter is built. The bus
 * assistant flag decides whether the second sub item at position 3 shows. Taps on that row's first
 * and second sub items finish the current screen and open the driver list or the helper list.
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
import com.torvobex.transportmanager.activities.DriverListActivity;
import com.torvobex.transportmanager.activities.HelperList;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.classes.SlidingMenuPOJO;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuFleetManagerAdaptor extends ArrayAdapter<SlidingMenuPOJO>{

    Context context;
    /**
     * TYPE_EVEN marks only position 3 and TYPE_ODD every other row; the list view keeps a separate
     * pool of recycled rows for each type.
     */
    public static final int TYPE_EVEN = 0;
    public static final int TYPE_ODD = 1;
    private ArrayList<SlidingMenuPOJO> oriItemArray;
    SlidingMenuPOJO item;

    ImageLoader imageloader;
    String settings_teacher_role,settings_busassistant_role,settings_schooling_leave,settings_classdivision;
    /**
     * Each flag defaults to "1" when unset, and getView treats only the string "0" as off. The
     * values are read once here, so later preference changes apply only to a new adapter.
     */
    public SlidingMenuFleetManagerAdaptor(Context context, int resourceId, List<SlidingMenuPOJO> items) {
        super(context, resourceId, items);
        this.context = context;

        imageloader=new ImageLoader(context);

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "menu_customisation_pref", Context.MODE_PRIVATE);
        settings_teacher_role = sharedPreferences
                .getString("settings_teacher_role", "1");
        settings_busassistant_role = sharedPreferences
                .getString("settings_busassistant_role", "1");
        settings_schooling_leave = sharedPreferences
                .getString("settings_schooling_leave", "1");
        settings_classdivision = sharedPreferences
                .getString("settings_classdivision", "1");

    }

    @Override
    public int getItemViewType(int position) {

        // Position 3 uses the row layout with sub items
        return (position == 3 ? TYPE_EVEN : TYPE_ODD);
    }

    @Override
    public int getViewTypeCount() {

        // Must match the number of distinct values getItemViewType returns, because the list view
        // sizes its recycling pools by it.
        return 2; // We have 2 different types
    }

    /**
     * private view holder class
     */
    private class ViewHolder {
        TextView textView;
        ImageView imageView;
        LinearLayout sub_layout1;
        LinearLayout sub_layout2;
        LinearLayout sub_layout3;
        TextView sub_tv1;
        TextView sub_tv2;
        TextView sub_tv3;
        ImageView sub1_img_view;
        ImageView sub2_img_view;
        ImageView sub3_img_view;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The field is overwritten on each call and read only within that call.
        item = getItem(position);

        int listViewItemType = getItemViewType(position);

        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null)
        {

            // The list view hands back only rows of the same view type, so a recycled row already
            // has the layout its type needs.
            if (listViewItemType == TYPE_ODD)
            {
                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout, null);

            }

            else
            {

                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout_fortwo_element, null);
            }



            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.tVSliding_menu_item_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iMSliding_menu);
            holder.sub_layout1 = (LinearLayout) convertView.findViewById(R.id.sub_layout1);
            holder.sub_layout2 = (LinearLayout) convertView.findViewById(R.id.sub_layout2);
            holder.sub_layout3 = (LinearLayout) convertView.findViewById(R.id.sub_layout3);
            holder.sub_tv1 = (TextView) convertView.findViewById(R.id.sub_text1);
            holder.sub_tv2 = (TextView) convertView.findViewById(R.id.sub_text2);
            holder.sub_tv3 = (TextView) convertView.findViewById(R.id.sub_text3);
            holder.sub1_img_view = (ImageView) convertView.findViewById(R.id.sub1img);
            holder.sub2_img_view = (ImageView) convertView.findViewById(R.id.sub2img);
            holder.sub3_img_view = (ImageView) convertView.findViewById(R.id.sub3img);
            // These listeners are attached only when a row is inflated, so they keep the position
            // it was created for. The sub item layout is inflated only for position 3, and no
            // plain row is ever created there, so the check lets taps act only in that row.
            holder.sub_layout1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    if (position == 3) {
                        // A context that is not a ParentActivity makes the cast throw; the
                        // exception is caught and printed, and no screen opens.
                        try {                   callAccount();}
                        catch(Exception e){e.printStackTrace();}



                    }
                }
            });
            holder.sub_layout2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    if (position == 3) {
                        try {        callhelper();}
                        catch(Exception e){e.printStackTrace();}
                    }
                }
            });
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textView.setText(item.getName());
        holder.imageView.setImageResource(item.getResourceId());


        // Rows 6 and 7 hide all three sub item blocks.
        if(position==6 || position==7)
        {
            holder.sub_layout1.setVisibility(View.GONE);
            holder.sub_layout2.setVisibility(View.GONE);
            holder.sub_layout3.setVisibility(View.GONE);

        }

        // Sub item 3 is always hidden here, and sub item 2 only when the bus assistant flag is
        // "0"; a stored "1" or no stored value leaves it visible.
        if (position == 3) {

            if(settings_busassistant_role.equals("0")) {
                holder.sub_layout2.setVisibility(View.GONE);
            } else {
                holder.sub_layout2.setVisibility(View.VISIBLE);
            }
            holder.sub_layout3.setVisibility(View.GONE);
            holder.sub_tv1.setText(context.getString(R.string.Driver_List_sliding_menu));
            holder.sub_tv2.setText(context.getString(R.string.helper_List_sliding_menu));
            holder.sub1_img_view.setImageResource(R.drawable.driver_menu_icon);
            holder.sub2_img_view.setImageResource(R.drawable.acount_icon);

        }

        return convertView;
    }
    /**
     * Finishes the current ParentActivity and starts the driver list. FLAG_ACTIVITY_SINGLE_TOP
     * reuses an existing instance only when it is already on top of the task.
     */
    public void callAccount(){

        ((ParentActivity)context).finish();

        Intent account = new Intent(context,DriverListActivity.class);
        account.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(account);

    }
    /**
     * Works like callAccount but opens the helper list.
     */
    public void callhelper(){

        ((ParentActivity)context).finish();

        Intent account = new Intent(context,HelperList.class);
        account.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(account);

    }

}
