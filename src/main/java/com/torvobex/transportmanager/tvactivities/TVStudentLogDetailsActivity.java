package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.activities.ParentActivity;

/**
 * Placeholder for the tag vendor student card log details; the real screen replaces it.
 */
public class TVStudentLogDetailsActivity extends ParentActivity {
}
