/*
 * Reuses the card update screen of StudentMifareUpdateActivity for a student picked from a list.
 * Instead of taking the student's fields from intent extras, it fetches them by student_id through
 * an NFCCardUpdate and fills the inherited fields, then calls setValues. card_saved runs once at
 * the end of onCreate and, as an override, wherever the parent calls it. Back reopens the NFC
 * student list only when that list was the source.
 */
package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.torvobex.transportmanager.classes.UrlContainer;

import org.json.JSONObject;

/**
 * StudentMifareUpdateActivity opened with a student's id (extras student_id, from = "studentlist" or
 * "studentlistNFC"): the student is loaded from the server, and a saved card is shown reloaded.
 */
public class StudentDetailsNFCActivity extends StudentMifareUpdateActivity {

    String from;
    NFCCardUpdate details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        // Replaces whatever cancel handler the parent set, so cancel follows this class's back
        // routing.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UrlContainer urls = new UrlContainer();
        // details must exist before card_saved runs below; its arguments give the lookup URL, the
        // card update URL and the JSON keys for the student id and the card id.
        details = new NFCCardUpdate(this, urls.search_student_details_by_studentid_url, urls.mifare_update_requesturl, "student_id", "student_mifare_card_id");
        card_saved();
    }

    /** (Re)loads the student into the fields StudentMifareUpdateActivity otherwise takes from extras. */
    @Override
    void card_saved() {
        // The student_id extra is read on each call, so every reload fetches the same student
        // afresh.
        details.load(getIntent().getStringExtra("student_id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject d) {
                // optJSONObject gives null when pickup or drop is missing or not an object, and
                // that null marks the leg as absent.
                JSONObject pickup = d.optJSONObject("pickup"), drop = d.optJSONObject("drop");
                // optString yields an empty string for a missing key, so absent fields show blank
                // instead of failing.
                first_name = d.optString("student_name");
                mobile = d.optString("student_mobile");
                email = d.optString("student_email");
                // The picture path from the reply is appended to Domain_url, so a path p.jpg
                // becomes Domain_url followed by p.jpg.
                profile_pic = new UrlContainer().Domain_url + d.optString("student_profilepicture");
                student_mifare_card_id = d.optString("student_mifare_card_id");
                admission_number = d.optString("student_admission_num");
                student_class = d.optString("student_class");
                student_division = d.optString("student_division");
                student_shift = d.optString("student_shift");
                student_address = d.optString("student_address");
                student_landmark = d.optString("student_landmark");
                student_blood_group = d.optString("student_blood_group");
                student_disability = d.optString("student_disability");
                parent_name = d.optString("parent_name");
                parent_email = d.optString("parent_email");
                parent_mobile = d.optString("parent_mobile");
                // pickup_details and drop_details act as presence flags, 1 when the leg exists and
                // null otherwise; a leg's three fields are overwritten only when that leg exists,
                // otherwise they are left as they were.
                pickup_details = pickup == null ? null : "1";
                drop_details = drop == null ? null : "1";
                if (pickup != null) {
                    pickup_pickup_point = pickup.optString("pickup_point");
                    pickup_route_name = pickup.optString("route_name");
                    pickup_vehicle_number = pickup.optString("vehicle_number");
                }
                if (drop != null) {
                    drop_pickup_point = drop.optString("pickup_point");
                    drop_route_name = drop.optString("route_name");
                    drop_vehicle_number = drop.optString("vehicle_number");
                }
                // setValues runs only once the reply has arrived and every field above has been
                // set.
                setValues();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A null or any other from value falls through to the parent's back handling; only
        // studentlistNFC reopens that list.
        if (!"studentlistNFC".equals(from)) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent(this, StudentListNFCActivity.class);
        // SINGLE_TOP reuses the list if it is already on top instead of creating another, and
        // finish removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
