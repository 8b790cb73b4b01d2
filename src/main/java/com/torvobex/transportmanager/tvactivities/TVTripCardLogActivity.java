/*
 * The trip card log fills in the hooks of TVDriverCardLogActivity, so the driver card log's screen
 * loads and lists trips instead of drivers. The parent calls url() for the list request and
 * title() for the heading. It turns each reply object into a Trip with row() and draws the rows
 * through adaptor(). When a row is picked, details() builds the Intent for it, and searchText()
 * supplies the text that rows are searched by.
 */
package com.torvobex.transportmanager.tvactivities;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.TripListNFCAdaptor;
import com.torvobex.transportmanager.buisnessobject.Trip;

import org.json.JSONException;
import org.json.JSONObject;

/** Trip card log (tagVendorTripCardLogURL): the driver card log's screen with trip rows. */
public class TVTripCardLogActivity extends TVDriverCardLogActivity {

    @Override
    int title() {
        return R.string.trip_card_log_txt;
    }

    @Override
    String url() {
        return urlContainer.tagVendorTripCardLogURL;
    }

    @Override
    Object row(JSONObject o) throws JSONException {
        Trip trip = new Trip();
        // getString throws JSONException when any of these keys is missing, so one incomplete
        // object fails the whole parse rather than giving a half-filled Trip.
        trip.setTrip_id(o.getString("trip_id"));
        trip.setTrip_name(o.getString("trip_name"));
        trip.setDriver_name(o.getString("driver_name"));
        trip.setDriver_profile_pic(o.getString("driver_profile_pic"));
        trip.setTrip_type(o.getString("trip_type"));
        return trip;
    }

    @Override
    ArrayAdapter adaptor() {
        return new TripListNFCAdaptor(this, R.layout.triplist_nfc_content, card_log);
    }

    @Override
    Intent details(Object o) {
        // TVTripLogDetailsActivity is built with trip_id as its key, so the extra name here has to
        // stay trip_id.
        return new Intent(this, TVTripLogDetailsActivity.class).putExtra("trip_id", ((Trip) o).getTrip_id());
    }

    @Override
    String searchText(Object o) {
        Trip trip = (Trip) o;
        // The name, driver and type are joined with newlines, so a search can match any one of the
        // three fields.
        return trip.getTrip_name() + "\n" + trip.getDriver_name() + "\n" + trip.getTrip_type();
    }
}
