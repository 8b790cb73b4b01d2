package com.torvobex.transportmanager.activities;

/**
 * Placeholder for the announcements screen; the real screen replaces it.
 */
public class AnnouncementActivity extends ParentActivity {
}
