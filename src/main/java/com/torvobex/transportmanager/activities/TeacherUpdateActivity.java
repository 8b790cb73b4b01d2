package com.torvobex.transportmanager.activities;

import android.app.Activity;

/**
 * Placeholder for the teacher edit screen; the real screen replaces it.
 */
public class TeacherUpdateActivity extends Activity {
}
