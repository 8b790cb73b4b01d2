package com.torvobex.transportmanager.activities;

import com.torvobex.transportmanager.classes.UrlContainer;

/** The person update screen for a teacher opened from TeacherListActivity. */
public class TeacherUpdateActivity extends UpdateDriverInfoActivity {

    public TeacherUpdateActivity() {
        super("teacher", TeacherListActivity.class, "teacher_designation");
    }

    @Override
    String updateUrl(UrlContainer urlContainer) {
        return urlContainer.teacher_update;
    }
}
