/*
 * The owning activity creates it in onCreate and forwards onResume, onPause and onNewIntent to
 * resume, pause and tag. pick calls load, which stores id and the shown callback and posts a
 * details request; the reply reaches shown, which opens or refreshes the dialog. A tag arriving
 * while id is set posts an update with the card value, and a successful update calls load again so
 * the dialog shows the new card. Dismissing the dialog clears id, so later tags are ignored.
 */
package com.torvobex.transportmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.realmdatabase.AppController;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card issue as in StudentMifareUpdateActivity for the record a screen loaded last: while the screen
 * is resumed every tag comes to it, and a tag without NDEF content is saved as that record's card id.
 */
class NFCCardUpdate {

    final Activity activity;
    final String detailsUrl, updateUrl, idKey, cardKey;
    NfcAdapter adapter;
    PendingIntent pendingIntent;
    /**
     * null while no record is picked; set by load and cleared when the dialog closes.
     */
    String id;
    Response.Listener<JSONObject> shown;
    AlertDialog dialog;

    NFCCardUpdate(Activity activity, String detailsUrl, String updateUrl, String idKey, String cardKey) {
        this.activity = activity;
        this.detailsUrl = detailsUrl;
        this.updateUrl = updateUrl;
        this.idKey = idKey;
        this.cardKey = cardKey;
        // null on a device without NFC; then pendingIntent stays null and resume and pause do
        // nothing.
        adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            // SINGLE_TOP makes a tag reach the running activity's onNewIntent instead of starting
            // a new copy of it.
            pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    void resume() {
        if (adapter != null) {
            // Must be called from onResume; Android only allows foreground dispatch for a resumed
            // activity.
            adapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        }
    }

    void pause() {
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    /** Loads the record and hands its details to shown; cards held to the device go to it from now on. */
    void load(String id, Response.Listener<JSONObject> shown) {
        // id and shown are stored before post, because post reads id for the body and its reply
        // calls shown.
        this.id = id;
        this.shown = shown;
        // A null card marks this as a details request inside post.
        post(detailsUrl, null);
    }

    /** Shows the record in a dialog while it waits for a card; closing the dialog ends the wait. */
    void pick(String id, final String nameKey, final String lastNameKey) {
        load(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject details) {
                String text = activity.getString(R.string.mifare_card_label) + ": " + details.optString(cardKey)
                        + "\n" + activity.getString(R.string.mifare_swipe_hint);
                // A dialog already showing is reused, so a refresh after an update only changes
                // its title and text.
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(activity).setMessage(text).setNegativeButton(R.string.mifare_cancel, null).create();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            // Clearing id makes tag ignore later cards; clearing dialog lets the
                            // next pick build a new one.
                            NFCCardUpdate.this.id = null;
                            dialog = null;
                        }
                    });
                }
                dialog.setTitle(details.optString(nameKey) + " " + details.optString(lastNameKey));
                dialog.setMessage(text);
                dialog.show();
            }
        });
    }

    /** A tag intent from onNewIntent: its UID, as StudentMifareUpdateActivity reads it, becomes the card id. */
    void tag(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // A tag carrying NDEF messages is skipped, as is any tag arriving while no record is
        // picked.
        if (id != null && tag != null && intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES) == null) {
            post(updateUrl, "" + StudentMifareUpdateActivity.toDec(tag.getId()));
        }
    }

    private void post(String url, final String card) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        JSONObject body = new JSONObject();
        try {
            body.put("customer_id", sp.getString("customer_id", null));
            body.put("api_key", sp.getString("api_key", null));
            body.put(idKey, id);
            // For details, card is null and JSONObject.put drops the key, so only the id is sent.
            body.put(cardKey, card);
            body.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean result = response.getBoolean("result");
                    // Updates always toast the server's message; details requests toast only on
                    // failure.
                    if (card != null || !result) {
                        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (result && card != null) {
                        // A saved card triggers a fresh details load, which refreshes the dialog
                        // with the stored value.
                        load(id, shown);
                    } else if (result) {
                        // A details reply must hold a details object; if it is missing the
                        // exception is caught and only printed.
                        shown.onResponse(response.getJSONObject("details"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, DialogUtility.getErrorMessage(activity, error), Toast.LENGTH_SHORT).show();
            }
        }), "cardupdate");
    }
}
