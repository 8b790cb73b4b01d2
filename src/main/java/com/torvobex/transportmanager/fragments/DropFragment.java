/*
 * Lists AvailableVehicle trips in a ListView, lets four buttons reorder them and opens
 * Studentlist_of_specific_vehicle for a tapped trip with tab position 1. The list comes through
 * setList, which may run before or after onViewCreated: it is always stored in tripList but bound
 * to an adapter only once trip_list_lv exists. The sort buttons and the row click all work on that
 * one tripList, so the row order on screen and the indexes read on click agree. TimeConversion
 * turns the trip time into the 12-hour text sent to the next screen.
 */
package com.torvobex.transportmanager.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.Studentlist_of_specific_vehicle;
import com.torvobex.transportmanager.adapters.Vehiclelistadapter_for_studentlist;
import com.torvobex.transportmanager.buisnessobject.AvailableVehicle;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.comparators.AvailableDistanceComparator;
import com.torvobex.transportmanager.comparators.AvailableVehicleNumComparator;
import com.torvobex.transportmanager.comparators.StudentcountComparator;
import com.torvobex.transportmanager.comparators.VehicleListForStudentsTripTimeComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DropFragment extends Fragment
{
    /**
     * Stays null until onViewCreated; until then setList only stores the list.
     */
    ListView trip_list_lv;
    /**
     * Made in setList once the ListView exists, so a non-null tripList means an adapter is present
     * when the sort handlers run.
     */
    Vehiclelistadapter_for_studentlist adapter;
    Context context;

    /**
     * Raw list that the adapter shows, the buttons sort and the row click indexes; elements are
     * cast to AvailableVehicle.
     */
    List tripList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_drop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        trip_list_lv=(ListView)view.findViewById(R.id.trip_list_lv);
        // A list that came before this view existed is shown now.
        if (tripList != null) {
            setList(tripList);
        }
        /**
         * Click Event of triplist
         */
        trip_list_lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)  {
                // The next screen opens only when this check passes; otherwise only a short toast
                // appears.
                DialogUtility dialogUtility = new DialogUtility(context);
                if(dialogUtility.isInternetConnected()){
                    // Position i indexes tripList directly, which matches the tapped row because
                    // the sort buttons reorder this same list before redrawing.
                    AvailableVehicle vehicle = (AvailableVehicle) DropFragment.this.tripList.get(i);
                    Intent intent_trip = new Intent(context,
                            Studentlist_of_specific_vehicle.class);
                    // setFlags replaces any earlier flags; with SINGLE_TOP, an instance already on
                    // top of the task receives the intent instead of a new one.
                    intent_trip.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent_trip.putExtra("trip_id", vehicle.gettripid());
                    intent_trip.putExtra("vehicle", vehicle.getVehicleNumber());
                    intent_trip.putExtra("trip_type", vehicle.getTrip_type());
                    // Details and time are joined by a newline, e.g. a trip time of "14:05:00"
                    // adds a second line "2:05pm".
                    intent_trip.putExtra("trip_details", vehicle.gettripdetails()+"\n"+(TimeConversion(vehicle.getTrip_time().trim())));
                    intent_trip.putExtra("tab_position",1);
                    startActivity(intent_trip);
                    // Finishing the host drops it from the back stack, so Back from the next
                    // screen does not return here.
                    getActivity().finish();
                }
                else
                {
                    Toast.makeText(context, getString(R.string.NoInternet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button btnVehicleType=(Button)view.findViewById(R.id.btnVehicleType);
        Button btnDistance=(Button)view.findViewById(R.id.btnDistance);
        Button btnRunningTime=(Button)view.findViewById(R.id.btnRunningTime);
        Button btnTripTime=(Button)view.findViewById(R.id.btntripTime);
        btnTripTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(tripList!=null){
                        // Sorts tripList in place, then redraws; the null check also covers clicks
                        // before any list arrives, when adapter is still null. Comparator
                        // exceptions are only printed.
                        Collections.sort(tripList, new VehicleListForStudentsTripTimeComparator());
                        adapter.notifyDataSetChanged();
                        trip_list_lv.startLayoutAnimation();
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // This button is relabeled with the Student_count string and sorts with
        // StudentcountComparator, not by vehicle type.
        btnVehicleType.setText(context.getString(R.string.Student_count));
        btnVehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if(tripList!=null){
                        Collections.sort(tripList, new StudentcountComparator());
                        adapter.notifyDataSetChanged();
                        trip_list_lv.startLayoutAnimation();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        btnDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if(tripList!=null){
                        Collections.sort(tripList, new AvailableDistanceComparator());
                        adapter.notifyDataSetChanged();
                        trip_list_lv.startLayoutAnimation();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        btnRunningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if(tripList!=null){
                        Collections.sort(tripList, new AvailableVehicleNumComparator());
                        adapter.notifyDataSetChanged();
                        trip_list_lv.startLayoutAnimation();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the list now, or once the view is created. tripList must be an ArrayList, or the cast throws
     * ClassCastException.
     */
    public void setList(List tripList)
    {
        this.tripList=tripList;
        if (trip_list_lv != null) {
            // Each call builds a new adapter, so a later setList replaces every row.
            adapter = new Vehiclelistadapter_for_studentlist(context, (ArrayList<AvailableVehicle>)tripList);
            trip_list_lv.setAdapter(adapter);
        }
    }


    /**
     * Changes the trip time into 12 hr format; returns the input unchanged if it cannot be parsed.
     */

    public String TimeConversion(String time) {
        // Input is 24-hour with seconds; output is an hour without leading zero, minutes and an
        // AM/PM marker.
        final String OLD_FORMAT = "HH:mm:ss";
        final String NEW_FORMAT = "h:mma";

        String oldDateString = time;
        String newDateString=time;

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        Date d = null;
        try {
            // Default parsing is lenient, so "25:00:00" rolls over to "1:00am"; text not matching
            // the pattern throws ParseException.
            d = sdf.parse(oldDateString);
            sdf.applyPattern(NEW_FORMAT);
            newDateString = sdf.format(d);

            // With an English default locale, "2:05PM" becomes "2:05pm".
            newDateString=newDateString.toLowerCase();
        } catch (Exception e) {
            // newDateString still holds the input here, so that is what gets returned.
            e.printStackTrace();
        }
        return newDateString;
    }
}
