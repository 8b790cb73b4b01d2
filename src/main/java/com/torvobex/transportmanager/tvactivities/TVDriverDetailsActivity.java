package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

/** Driver card details opened from the driver card list, which back returns to. */
public class TVDriverDetailsActivity extends TVStudentDetailsActivity {
    public TVDriverDetailsActivity() {
        super(new UrlContainer().tagVendorDriverCardDetailsURL, "driver_id", "driver_id", R.string.drivercard_txt,
                TVDriverListNFCActivity.class, "driver_name driver_last_name", "driver_mobile", "driver_profile_pic");
    }
}
