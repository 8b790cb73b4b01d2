/*
 * The tag vendor's home screen shows nine card counts from one dashboard request. It also wires
 * the sliding menu button and two tiles that open the student and driver card lists. onCreate
 * sends a PostCall to tagVendorDashURL with this activity as the CallBack, and the call shows the
 * progress bar while it runs. requestCompleted then either toasts the server's message or copies
 * each count into its TextView.
 */
package com.torvobex.transportmanager.tvactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.PostCall;

import org.json.JSONObject;

/**
 * Tag vendor home: card counts from tagVendorDashURL; the student and driver tiles open the card
 * issue lists.
 */
public class TagVendorActivity extends ParentActivity implements CallBack {
    /**
     * KEYS and COUNTS are paired by index: KEYS[i] is the reply field shown in the view COUNTS[i],
     * so both arrays must keep the same order and length.
     */
    static final String[] KEYS = {"student_card_count", "driver_card_count", "new_request_count", "printing_now_count",
            "printed_count", "card_id_updated_count", "packed_count", "shipped_count", "delivered_count"};
    static final int[] COUNTS = {R.id.student_card_count_tv, R.id.driver_card_count_tv, R.id.new_request_count_tv, R.id.printing_now_count_tv,
            R.id.printed_count_tv, R.id.card_id_updated_count_tv, R.id.packed_count_tv, R.id.shipped_count_tv, R.id.delivered_count_tv};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_vendor_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        // The built-in title is hidden and the heading is set on the toolbar's own TextView on the
        // next line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(R.string.home);
        findViewById(R.id.navigation_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens the menu when it is closed and closes it when it is open.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
        tile(R.id.student_card_lt, TVStudentListNFCActivity.class);
        tile(R.id.driver_card_lt, TVDriverListNFCActivity.class);
        new PostCall(this, new UrlContainer().tagVendorDashURL, PostCall.request(this), findViewById(R.id.loading_pb), this).execute();
    }

    /** Like HomeActivity's tiles: the list opens SINGLE_TOP and this screen closes. */
    void tile(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TagVendorActivity.this, screen);
                // With SINGLE_TOP, an instance of the list already at the top is reused rather
                // than stacked. finish() then removes this home screen, so back from the list does
                // not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void requestCompleted(Object reply) {
        try {
            JSONObject json = (JSONObject) reply;
            // A reply with result false shows the server's message and leaves every count blank.
            if (!json.getBoolean("result")) {
                Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Counts are set in key order. If, for example, the fourth key is missing, getString
            // throws after the first three views are filled, and those three keep their values.
            for (int i = 0; i < KEYS.length; i++) {
                ((TextView) findViewById(COUNTS[i])).setText(json.getString(KEYS[i]));
            }
        } catch (Exception e) {
            // Any failure, including a reply that is not a JSONObject or a missing key, shows the
            // generic invalid-response toast.
            Toast.makeText(this, R.string.InvalideResponse, Toast.LENGTH_SHORT).show();
        }
    }
}
