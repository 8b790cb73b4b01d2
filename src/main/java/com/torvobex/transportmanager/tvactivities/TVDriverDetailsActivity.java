package com.torvobex.transportmanager.tvactivities;

import android.app.Activity;

/**
 * Placeholder for the tag vendor driver card screen; the real screen replaces it.
 */
public class TVDriverDetailsActivity extends Activity {
}
