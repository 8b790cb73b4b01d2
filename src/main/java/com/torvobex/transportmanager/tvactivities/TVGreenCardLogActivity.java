package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.activities.ParentActivity;

/**
 * Placeholder for the tag vendor green card log; the real screen replaces it.
 */
public class TVGreenCardLogActivity extends ParentActivity {
}
