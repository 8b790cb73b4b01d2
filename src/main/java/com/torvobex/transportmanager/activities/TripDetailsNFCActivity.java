/*
 * Shows one trip and lets a scanned NFC card be saved to it, either as a trip card or as a green
 * card, chosen by the path extra. That choice sets the toolbar title, the update URL and the JSON
 * key of the card id. An NFCCardUpdate loads the trip details and handles the card, and the
 * activity forwards its resume, pause and new-intent events to it. Back reopens the trip list of
 * the same kind.
 */
package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

import org.json.JSONObject;

/** A trip's trip card or green card (extra path "tripcard" / "greencard"): a card held to the device is saved to the trip. */
public class TripDetailsNFCActivity extends ParentActivity {

    String path;
    NFCCardUpdate cardUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripdetails_nfc);
        path = getIntent().getStringExtra("path");
        // Only the exact value tripcard selects the trip card; null or any other path is treated
        // as a green card.
        boolean tripcard = "tripcard".equals(path);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(tripcard ? R.string.tripcard_txt : R.string.greencard_txt);
        findViewById(R.id.navigation_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
        UrlContainer urls = new UrlContainer();
        // cardKey is used both for the update and to read the stored card id from the details
        // reply, so the two always name the same field.
        String cardKey = tripcard ? "trip_card_id" : "green_card_id";
        cardUpdate = new NFCCardUpdate(this, urls.tripdetails, tripcard ? urls.tripcardupdate : urls.greencardupdate, "trip_id", cardKey);
        cardUpdate.load(getIntent().getStringExtra("trip_id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject details) {
                ((TextView) findViewById(R.id.trip_name_tv)).setText(details.optString("trip_name"));
                ((TextView) findViewById(R.id.trip_type_tv)).setText(details.optString("trip_type"));
                ((TextView) findViewById(R.id.trip_driver_tv)).setText(details.optString("driver_name"));
                ((TextView) findViewById(R.id.vehicle_tv)).setText(details.optString("vehicle_number"));
                ((TextView) findViewById(R.id.shift_tv)).setText(details.optString("shift_name"));
                ((TextView) findViewById(R.id.mifare_tv)).setText(details.optString(cardKey));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume and pause are forwarded on every call so cardUpdate follows the activity in and
        // out of the foreground.
        cardUpdate.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cardUpdate.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to this running activity is handed to cardUpdate.tag.
        cardUpdate.tag(intent);
    }

    /** Back to the trip list of the same card kind; that list needs its path. */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TripListNFCActivity.class);
        intent.putExtra("path", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
