/*
 * Shows one person from intent extras and lets the user change that person's mobile number. The
 * number is checked for being blank, posted as JSON to a server URL, and on a true result the
 * screen returns to its list. The kind string, the list screen and the detail extras are fixed per
 * subclass through the constructor, and kind prefixes both the extra holding the id and the posted
 * JSON keys. Subclasses may override updateUrl for the endpoint and backToList for the way back,
 * which both cancel and a successful update use.
 */
package com.torvobex.transportmanager.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.realmdatabase.AppController;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a driver passed by DriverListActivity and saves a changed mobile number, then returns to
 * the list. HelperUpdateActivity and TeacherUpdateActivity are this screen with their own keys.
 */
public class UpdateDriverInfoActivity extends Activity {
    private final String kind;
    private final Class<? extends Activity> listScreen;
    private final String[] detailExtras;
    Context context;
    EditText mobileET;
    String person_id;

    /**
     * Android creates activities through a public no-argument constructor, so each variant
     * supplies its settings from one; this one is the driver case.
     */
    public UpdateDriverInfoActivity() {
        this("driver", DriverListActivity.class, "email", "joining_date");
    }

    /**
     * detailExtras lists the extra names in display order; the varargs array is stored as passed.
     */
    UpdateDriverInfoActivity(String kind, Class<? extends Activity> listScreen, String... detailExtras) {
        this.kind = kind;
        this.listScreen = listScreen;
        this.detailExtras = detailExtras;
    }

    /**
     * Subclasses return their own endpoint; it is read each time an update is sent.
     */
    String updateUrl(UrlContainer urlContainer) {
        return urlContainer.driverupdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_update_layout);
        context = this;
        Intent intent = getIntent();
        // kind picks the id extra: driver reads driver_id and student reads student_id.
        person_id = intent.getStringExtra(kind + "_id");
        String name = intent.getStringExtra("first_name");
        // last_name is joined with one space only when present, so first_name Ann with no last
        // name shows Ann.
        if (intent.getStringExtra("last_name") != null)
            name += " " + intent.getStringExtra("last_name");
        ((TextView) findViewById(R.id.name_tv)).setText(name);
        StringBuilder details = new StringBuilder();
        // Each present extra adds its value and a newline, and missing ones are skipped; trim then
        // drops the last newline, so email x with no joining_date shows just x.
        for (String key : detailExtras) {
            if (intent.getStringExtra(key) != null)
                details.append(intent.getStringExtra(key)).append('\n');
        }
        ((TextView) findViewById(R.id.details_tv)).setText(details.toString().trim());
        new ImageLoader(context).DisplayImage(intent.getStringExtra("profile_pic"), (RoundedImageView) findViewById(R.id.image));
        mobileET = (EditText) findViewById(R.id.mobileET);
        mobileET.setText(intent.getStringExtra("mobile"));
        ((Button) findViewById(R.id.updateBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileET.getText().toString().trim();
                // Matching the empty pattern is true only for an empty string; after trim, a
                // number made only of spaces is rejected too.
                if (mobile.matches("")) {
                    // Being focusable in touch mode lets requestFocus put the cursor in the field,
                    // so the error shows there.
                    mobileET.setFocusableInTouchMode(true);
                    mobileET.requestFocus();
                    mobileET.setError(getResources().getString(R.string.mobile_not_empty_msg));
                } else {
                    updateMobile(mobile);
                }
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backToList();
    }

    /**
     * SINGLE_TOP reuses the list if it is already on top; finish removes this screen either way.
     */
    void backToList() {
        Intent intent = new Intent(context, listScreen);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    void updateMobile(String mobile) {
        // The dialog is dismissed on both the success path and the error path.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // With no stored customer_id or api_key, put with a null value leaves that key out of
            // the body.
            jsonObject.put("customer_id", preferences.getString("customer_id", null));
            jsonObject.put("api_key", preferences.getString("api_key", null));
            // Keys follow kind: driver_id and driver_mobile for a driver.
            jsonObject.put(kind + "_id", person_id);
            jsonObject.put(kind + "_mobile", mobile);
            // Only the language code of the device locale is sent, such as en.
            jsonObject.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, updateUrl(new UrlContainer()), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // The message is shown whatever the result, and only result true leaves
                        // the screen. A reply missing either key throws, which is caught after the
                        // dialog is already gone, so the user stays on the screen.
                        try {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            if (response.getBoolean("result")) {
                                backToList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The log tag is kind plus update, for example driverupdate.
                Log.e(kind + "update", "" + error);
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });
        // The request goes into the app's shared queue under the same kind plus update tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, kind + "update");
    }
}
