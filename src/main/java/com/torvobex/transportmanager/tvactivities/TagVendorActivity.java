package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.activities.ParentActivity;

/**
 * Placeholder for the tag vendor home; the real screen replaces it.
 */
public class TagVendorActivity extends ParentActivity {
}
