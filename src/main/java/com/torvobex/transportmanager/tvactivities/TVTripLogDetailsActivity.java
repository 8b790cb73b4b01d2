package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

/** Trip card details opened from the trip card log, which back returns to. */
public class TVTripLogDetailsActivity extends TVStudentDetailsActivity {
    public TVTripLogDetailsActivity() {
        super(new UrlContainer().tagVendorTripCardDetailsURL, "trip_id", "trip_id", R.string.trip_card_log_txt,
                TVTripCardLogActivity.class, "trip_name", "driver_name", "driver_profile_pic");
    }
}
