package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

/** Driver card details opened from the driver card log, which back returns to. */
public class TVDriverLogDetailsActivity extends TVStudentDetailsActivity {
    public TVDriverLogDetailsActivity() {
        super(new UrlContainer().tagVendorDriverCardDetailsURL, "driver_id", "driver_id", R.string.driver_card_log_txt,
                TVDriverCardLogActivity.class, "driver_name driver_last_name", "driver_mobile", "driver_profile_pic");
    }
}
