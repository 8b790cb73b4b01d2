package com.torvobex.transportmanager.activities;

import com.torvobex.transportmanager.classes.UrlContainer;

/** The person update screen for a helper (bus assistant) opened from HelperList. */
public class HelperUpdateActivity extends UpdateDriverInfoActivity {

    public HelperUpdateActivity() {
        super("helper", HelperList.class);
    }

    @Override
    String updateUrl(UrlContainer urlContainer) {
        return urlContainer.helper_update;
    }
}
