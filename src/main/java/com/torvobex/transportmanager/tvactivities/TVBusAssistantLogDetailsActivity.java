package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

/** Bus assistant card details opened from the bus assistant card log, which back returns to. */
public class TVBusAssistantLogDetailsActivity extends TVStudentDetailsActivity {
    public TVBusAssistantLogDetailsActivity() {
        super(new UrlContainer().tagVendorHelperCardDetaisURL, "busassistant_id", "helper_id", R.string.busassistant_card_log_txt,
                TVBusAssistantCardLogActivity.class, "helper_name helper_last_name", "helper_mobile", "helper_profile_pic");
    }
}
