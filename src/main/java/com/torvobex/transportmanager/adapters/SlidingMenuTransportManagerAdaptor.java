/*
 * Builds the rows of the transport manager's sliding menu, giving fixed positions clickable
 * sub-entries: leave screens at position 6, student screens at 3, staff lists at 4, and NFC card
 * lists at 7. getItemViewType chooses one of three row layouts. getView inflates that layout,
 * caches its views in a ViewHolder and records the bound position there. The sub-entry click
 * listeners read that recorded position to decide which call method runs. Flags from the
 * "menu_customisation_pref" preferences, read once in the constructor, decide which sub-entries
 * are visible. Every call method finishes the hosting ParentActivity and then starts the chosen
 * screen with FLAG_ACTIVITY_SINGLE_TOP.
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
import com.torvobex.transportmanager.activities.BusAssistantListNFCActivity;
import com.torvobex.transportmanager.activities.DriverListActivity;
import com.torvobex.transportmanager.activities.DriverListNFCActivity;
import com.torvobex.transportmanager.activities.HelperList;
import com.torvobex.transportmanager.activities.LeaveActivity;
import com.torvobex.transportmanager.activities.LeaveHistoryActivity;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.activities.StudentList;
import com.torvobex.transportmanager.activities.StudentListNFCActivity;
import com.torvobex.transportmanager.activities.TeacherListActivity;
import com.torvobex.transportmanager.activities.TodaysLeaveActivity;
import com.torvobex.transportmanager.activities.TripListNFCActivity;
import com.torvobex.transportmanager.activities.Vehicleslist_for_students;
import com.torvobex.transportmanager.classes.SlidingMenuPOJO;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuTransportManagerAdaptor extends ArrayAdapter<SlidingMenuPOJO> {
    Context context;
    ImageLoader imageloader;
    SlidingMenuPOJO item;
    private ArrayList<SlidingMenuPOJO> oriItemArray;
    /**
     * Role and feature flags copied from preferences once. The value "0" hides the related
     * sub-entries, and any other value shows them, including the default "1" used for a missing
     * key.
     */
    String settings_teacher_role;
    String settings_busassistant_role;
    String settings_schooling_leave;
    String settings_classdivision;
    String settings_driver_attendance, settings_trip_card, settings_green_card;
    /**
     * Type values for getItemViewType: 0 for position 3, 2 for position 7 and 1 for every other
     * position. Each value selects one layout in getView.
     */
    public static final int TYPE_EVEN = 0;
    public static final int TYPE_ODD = 1;
    private static final int TYPE_EVENFORTWO = 2;

    public SlidingMenuTransportManagerAdaptor(Context context, int resourceId,
                                              List<SlidingMenuPOJO> items) {
        super(context, resourceId, items);
        this.context = context;
        imageloader = new ImageLoader(context);
        // Read only at construction, so a changed setting applies once a new adapter is built.
        SharedPreferences slidingmenuPref = context.getSharedPreferences("menu_customisation_pref", Context.MODE_PRIVATE);
        settings_teacher_role = slidingmenuPref.getString("settings_teacher_role", "1");
        settings_busassistant_role = slidingmenuPref.getString("settings_busassistant_role", "1");
        settings_schooling_leave = slidingmenuPref.getString("settings_schooling_leave", "1");
        settings_classdivision = slidingmenuPref.getString("settings_classdivision", "1");
        settings_driver_attendance = slidingmenuPref.getString("settings_driver_attendance", "1");
        settings_trip_card = slidingmenuPref.getString("settings_trip_card", "1");
        settings_green_card = slidingmenuPref.getString("settings_green_card", "1");
    }


    @Override
    public int getItemViewType(int position) {
        int type;
        // Example: position 3 returns 0 and gets the two-entry layout, and position 7 returns 2
        // and gets the five-entry layout. Positions 4 and 6 return 1 and share the plain row
        // layout with every other item.
        if (position == 3) {
            type = TYPE_EVEN;
        } else if (position == 7) {
            type = TYPE_EVENFORTWO;
        } else {
            type = TYPE_ODD;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /* private view holder class */
    private class ViewHolder {
        /**
         * Views looked up once when a row is inflated, so a recycled row reuses them without
         * further findViewById calls.
         */
        ImageView imageView;
        ImageView sub1_img_view;
        ImageView sub2_img_view;
        ImageView sub3_img_view;
        TextView textView;
        TextView sub_tv1;
        TextView sub_tv2;
        TextView sub_tv3;
        LinearLayout sub_layout1;
        LinearLayout sub_layout2;
        LinearLayout sub_layout3;
        LinearLayout sub_layout4;
        LinearLayout sub_layout5;
        /**
         * Position this row is currently bound to. It is set on every getView call and read by the
         * click listeners.
         */
        int position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // item is an adapter-wide field replaced on every call, and it is only used later in this
        // call.
        item = getItem(position);
        int listViewItemType = getItemViewType(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (convertView == null) {
            if (listViewItemType == TYPE_ODD) {
                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout, null);
            } else if (listViewItemType == TYPE_EVENFORTWO) {
                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout_forfive_elements, null);
            } else {
                // Only TYPE_EVEN reaches this branch, so only position 3 gets the two-entry
                // layout.
                convertView = inflater.inflate(R.layout.sliding_menu_list_row_layout_fortwo_element, null);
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
            holder.sub1_img_view = (ImageView) convertView.findViewById(R.id.sub1img);
            holder.sub2_img_view = (ImageView) convertView.findViewById(R.id.sub2img);
            holder.sub3_img_view = (ImageView) convertView.findViewById(R.id.sub3img);


            // The listeners read the position the row was last bound to, so a recycled row opens
            // the screens of the position it now shows.
            holder.sub_layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sub-entry 1: position 6 opens today's leave, 3 the student list, 4 the
                    // driver list and 7 the NFC student list. Other positions do nothing. An
                    // exception from a launch is printed and not rethrown.
                    if (holder.position == 6) {
                        try {
                            callTodaysLeave();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((holder.position == 3)) {
                        try {
                            callStudent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((holder.position == 4)) {
                        try {
                            callAccount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((holder.position == 7)) {
                        try {
                            callStudentListNFC();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sub-entry 2: position 6 opens the leave screen, 3 the vehicle list, 4 the
                    // helper list and 7 the NFC driver list.
                    if (holder.position == 6) {
                        try {
                            callLeave();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (holder.position == 3) {
                        try {
                            callTripStatics();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (holder.position == 4) {
                        try {
                            callHelper();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((holder.position == 7)) {
                        try {
                            callDriverListNFC();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sub-entry 3: position 6 opens leave history, 4 the teacher list and 7 the
                    // NFC bus assistant list. There is no branch for position 3.
                    if (holder.position == 6) {
                        try {
                            callLeavehistory();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (holder.position == 4) {
                        try {
                            callTeacher();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ((holder.position == 7)) {
                        try {
                            callBusAssistantListNFC();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            holder.sub_layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sub-entries 4 and 5 check no position. They open the NFC trip list with the
                    // trip card or green card path on whichever row shows them.
                    try {
                        callTripCardListNFC();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            holder.sub_layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        callGreenCardListNFC();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            // Stored on the row so the else branch can fetch the holder when the list recycles
            // this row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recorded before rebinding, because the listeners are created only once per row and must
        // act for the position shown now. For example, a row first built at position 4 and later
        // reused at position 6 opens the leave screens.
        holder.position = position;
        holder.textView.setText(item.getName());
        holder.imageView.setImageResource(item.getResourceId());
        // Visibility is set both ways here and at position 4 because the two positions share view
        // type 1 and can swap rows. For example, a row that hid sub-entry 3 at position 4 with the
        // teacher role "0" shows it again when reused for position 6. The schooling leave flag
        // controls only the leave entry in slot 2.
        if (position == 6) {
            if (settings_schooling_leave.equals("0")) {
                holder.sub_layout2.setVisibility(View.GONE);
            } else {
                holder.sub_layout2.setVisibility(View.VISIBLE);
            }
            holder.sub_layout3.setVisibility(View.VISIBLE);
            holder.sub_tv1.setText(context.getString(R.string.Today_leave_parent));
            holder.sub_tv2.setText(context.getString(R.string.pending_list_parent));
            holder.sub_tv3.setText(context.getString(R.string.leave_history_parent));
            holder.sub1_img_view.setImageResource(R.drawable.today_leave);
            holder.sub2_img_view.setImageResource(R.drawable.pending_leave);
            holder.sub3_img_view.setImageResource(R.drawable.leave_history);
        } else if ((position == 3)) {
            holder.sub_tv1.setText(context.getString(R.string.list_by_class));
            holder.sub_tv2.setText(context.getString(R.string.statistics));
            holder.sub1_img_view.setImageResource(R.drawable.acount_icon);
            holder.sub2_img_view.setImageResource(R.drawable.driver_menu_icon);
        } else if ((position == 4)) {
            // The bus assistant role flag controls sub-entry 2, the helper list, and the teacher
            // role flag controls sub-entry 3, the teacher list.
            if (settings_busassistant_role.equals("0")) {
                holder.sub_layout2.setVisibility(View.GONE);
            } else {
                holder.sub_layout2.setVisibility(View.VISIBLE);
            }
            if (settings_teacher_role.equals("0")) {
                holder.sub_layout3.setVisibility(View.GONE);
            } else {
                holder.sub_layout3.setVisibility(View.VISIBLE);
            }
            holder.sub_tv1.setText(context.getString(R.string.Driver_List_sliding_menu));
            holder.sub_tv2.setText(context.getString(R.string.helper_List_sliding_menu));
            holder.sub_tv3.setText(context.getString(R.string.Teacher_List_sliding_menu));
            holder.sub1_img_view.setImageResource(R.drawable.driver_menu_icon);
            holder.sub2_img_view.setImageResource(R.drawable.acount_icon);
            holder.sub3_img_view.setImageResource(R.drawable.teacher_menu_icon);
        } else if (position == 7) {
            // Driver attendance controls the NFC driver and bus assistant entries together. The
            // trip card and green card flags each control one entry.
            if (settings_driver_attendance.equals("0")) {
                holder.sub_layout2.setVisibility(View.GONE);
                holder.sub_layout3.setVisibility(View.GONE);
            } else {
                holder.sub_layout2.setVisibility(View.VISIBLE);
                holder.sub_layout3.setVisibility(View.VISIBLE);
            }
            if (settings_trip_card.equals("0")) {
                holder.sub_layout4.setVisibility(View.GONE);
            } else {
                holder.sub_layout4.setVisibility(View.VISIBLE);
            }
            if (settings_green_card.equals("0")) {
                holder.sub_layout5.setVisibility(View.GONE);
            } else {
                holder.sub_layout5.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
    /*code to call activity */

    public void callTodaysLeave() {
        ((ParentActivity) context).finish();
        // finish() only marks the menu activity to close, so its context can still start the new
        // screen. The single-top flag reuses the target if it is already at the top of the task.
        Intent notifyintent = new Intent(context, TodaysLeaveActivity.class);
        notifyintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(notifyintent);


    }


    /**
     * Opens the student list. It is wired to sub-entry 1 at position 3, after finishing the
     * hosting ParentActivity.
     */
    public void callStudent() {
        ((ParentActivity) context).finish();
        Intent accountIntent = new Intent(context,
                StudentList.class);
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(accountIntent);

    }

    /**
     * Opens DriverListActivity. It is wired to sub-entry 1 at position 4.
     */
    public void callAccount() {
        ((ParentActivity) context).finish();
        Intent accountIntent = new Intent(context,
                DriverListActivity.class);
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(accountIntent);

    }

    /**
     * Opens LeaveActivity. It is wired to sub-entry 2 at position 6, which is hidden when
     * schooling leave is "0".
     */
    public void callLeave() {
        ((ParentActivity) context).finish();
        Intent notifyintent = new Intent(context, LeaveActivity.class);
        notifyintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(notifyintent);
    }

    /**
     * Opens Vehicleslist_for_students. It is wired to sub-entry 2 at position 3.
     */
    public void callTripStatics() {
        ((ParentActivity) context).finish();
        Intent vehiclelistintent = new Intent(context, Vehicleslist_for_students.class);
        vehiclelistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(vehiclelistintent);

    }

    /**
     * Opens the helper list. It is wired to sub-entry 2 at position 4, which is hidden when the
     * bus assistant role is "0".
     */
    public void callHelper() {
        ((ParentActivity) context).finish();
        Intent accountIntent = new Intent(context,
                HelperList.class);
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(accountIntent);

    }

    /**
     * Opens leave history. It is wired to sub-entry 3 at position 6.
     */
    public void callLeavehistory() {
        ((ParentActivity) context).finish();
        Intent notifyintent = new Intent(context, LeaveHistoryActivity.class);
        notifyintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(notifyintent);


    }

    /**
     * Opens the teacher list. It is wired to sub-entry 3 at position 4, which is hidden when the
     * teacher role is "0".
     */
    public void callTeacher() {
        ((ParentActivity) context).finish();
        Intent accountIntent = new Intent(context,
                TeacherListActivity.class);
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(accountIntent);

    }

    /**
     * Opens the NFC student list. It is wired to sub-entry 1 at position 7.
     */
    public void callStudentListNFC() {
        ((ParentActivity) context).finish();
        Intent studentlistintent = new Intent(context, StudentListNFCActivity.class);
        studentlistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(studentlistintent);


    }

    /**
     * Opens the NFC driver list. It is wired to sub-entry 2 at position 7, which is hidden
     * together with sub-entry 3 when driver attendance is "0".
     */
    public void callDriverListNFC() {
        ((ParentActivity) context).finish();
        Intent driverlistintent = new Intent(context, DriverListNFCActivity.class);
        driverlistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(driverlistintent);


    }

    /**
     * Opens the NFC bus assistant list. It is wired to sub-entry 3 at position 7.
     */
    public void callBusAssistantListNFC() {
        ((ParentActivity) context).finish();
        Intent busassistantlistintent = new Intent(context, BusAssistantListNFCActivity.class);
        busassistantlistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(busassistantlistintent);


    }

    /**
     * Both NFC card entries open the same TripListNFCActivity. Only the "path" extra tells them
     * apart: "tripcard" here and "greencard" in the method below.
     */
    public void callTripCardListNFC() {
        ((ParentActivity) context).finish();
        Intent triplistintent = new Intent(context, TripListNFCActivity.class);
        triplistintent.putExtra("path", "tripcard");
        triplistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(triplistintent);

    }

    /**
     * Same launch as the trip card list, but with the "path" extra set to "greencard". It is wired
     * to sub-entry 5.
     */
    public void callGreenCardListNFC() {
        ((ParentActivity) context).finish();
        Intent triplistintent = new Intent(context, TripListNFCActivity.class);
        triplistintent.putExtra("path", "greencard");
        triplistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(triplistintent);

    }


}
