/*
 * Configures the shared person update screen for students. It reads student_id, shows batch, email
 * and card id as details, and posts to the student update URL. It then returns to StudentList at
 * the same spinner choice and row.
 */
package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.torvobex.transportmanager.classes.UrlContainer;

/**
 * The person update screen for a student opened from StudentList; it goes back to the same class
 * and row.
 */
public class StudentupdateActivity extends UpdateDriverInfoActivity {

    public StudentupdateActivity() {
        super("student", StudentList.class, "student_batch_name", "student_email", "student_mifare_card_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the mobile the parent filled from the mobile extra with the student_mobile
        // extra.
        mobileET.setText(getIntent().getStringExtra("student_mobile"));
    }

    @Override
    String updateUrl(UrlContainer urlContainer) {
        return urlContainer.student_update;
    }

    @Override
    void backToList() {
        Intent intent = new Intent(context, StudentList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both positions default to 0 when the extras are absent, and they are passed on under the
        // same key names they were read from.
        intent.putExtra("position_id_spinner", getIntent().getIntExtra("position_id_spinner", 0));
        intent.putExtra("postion_of_listelement", getIntent().getIntExtra("postion_of_listelement", 0));
        startActivity(intent);
        finish();
    }
}
