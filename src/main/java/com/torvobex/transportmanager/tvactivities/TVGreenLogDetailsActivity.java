package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

/** Green card details opened from the green card log, which back returns to. */
public class TVGreenLogDetailsActivity extends TVStudentDetailsActivity {
    public TVGreenLogDetailsActivity() {
        super(new UrlContainer().tagVendorGreenCardDetailsURL, "trip_id", "trip_id", R.string.green_card_log_txt,
                TVGreenCardLogActivity.class, "trip_name", "driver_name", "driver_profile_pic");
    }
}
