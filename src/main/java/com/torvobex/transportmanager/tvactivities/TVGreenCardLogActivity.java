package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;

/** Green card log: the trip card log with tagVendorGreenCardLogURL and its title. */
public class TVGreenCardLogActivity extends TVTripCardLogActivity {

    @Override
    int title() {
        return R.string.green_card_log_txt;
    }

    @Override
    String url() {
        return urlContainer.tagVendorGreenCardLogURL;
    }
}
