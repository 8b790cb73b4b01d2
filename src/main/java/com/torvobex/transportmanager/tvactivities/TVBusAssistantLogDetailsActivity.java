package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.activities.ParentActivity;

/**
 * Placeholder for the tag vendor bus assistant card log details; the real screen replaces it.
 */
public class TVBusAssistantLogDetailsActivity extends ParentActivity {
}
