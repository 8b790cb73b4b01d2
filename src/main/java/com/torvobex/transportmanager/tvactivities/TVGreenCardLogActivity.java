package com.torvobex.transportmanager.tvactivities;

import android.content.Intent;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Trip;

/** Green card log: the trip card log with tagVendorGreenCardLogURL, its title and details. */
public class TVGreenCardLogActivity extends TVTripCardLogActivity {

    @Override
    int title() {
        return R.string.green_card_log_txt;
    }

    @Override
    String url() {
        return urlContainer.tagVendorGreenCardLogURL;
    }

    @Override
    Intent details(Object o) {
        return new Intent(this, TVGreenLogDetailsActivity.class).putExtra("trip_id", ((Trip) o).getTrip_id());
    }
}
