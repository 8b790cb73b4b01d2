package com.torvobex.transportmanager.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.MapTrackAllMainListAdapter;
import com.torvobex.transportmanager.buisnessobject.OffDutyVehicle;
import com.torvobex.transportmanager.classes.Parser;
import com.torvobex.transportmanager.classes.TrackAllResponseObjectEvent;
import com.torvobex.transportmanager.classes.TrackContinuousResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listing tab of the track-all screen: one row per vehicle from the raw track-all reply, refreshed
 * by each poll of the same URL.
 */
public class TrackAllListingFragmnet extends Fragment {

    ArrayList<OffDutyVehicle> list = new ArrayList<>();
    MapTrackAllMainListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listview = (ListView) inflater.inflate(R.layout.fragment_track_all_listing, container, false);
        adapter = new MapTrackAllMainListAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        return listview;
    }

    // The activity posts the parsed marker list in the same event type; only the raw JSON is listed.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrack(TrackAllResponseObjectEvent event) {
        if (event.obj instanceof JSONObject) {
            showList((JSONObject) event.obj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinuousTrack(TrackContinuousResponse event) {
        if (event.message != null) {
            showList(event.message);
        }
    }

    private void showList(JSONObject response) {
        try {
            ArrayList<OffDutyVehicle> rows = (ArrayList<OffDutyVehicle>) Parser.parseTrackAlLListing(response, getActivity());
            list.clear();
            list.addAll(rows);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.e("ERROR", getString(R.string.InvalideResponse) + " " + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // The map tab turns menu swipes off while it is shown; this tab turns them back on.
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        if (isFragmentVisible && isResumed()) {
            ((MapTrackAllActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
        }
    }
}
