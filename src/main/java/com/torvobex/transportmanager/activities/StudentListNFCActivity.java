/*
 * Shows a searchable list of students fetched from a server and opens an NFC details screen for
 * the chosen one. onCreate binds the views, reads customer_id and api_key from the default shared
 * preferences and calls getStudentList, which posts them with the device language through a Volley
 * queue. A successful response fills studentList and an unfiltered studentListCopy and attaches
 * the adapter. The search view then calls filter on each text change, which refills studentList
 * from the copy in place. onResume checks NFC each time the screen returns and keeps asking the
 * user to enable it while it is off.
 */
package com.torvobex.transportmanager.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.StudentListNFCAdaptor;
import com.torvobex.transportmanager.buisnessobject.Students;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentListNFCActivity extends ParentActivity {

    Toolbar toolbar;

    TextView toolbar_tv;

    LinearLayout navigation_lt;

    ListView listView;

    ProgressBar loading_pb;

    Context context;

    UrlContainer urlContainer;

    RequestQueue requestQueue;

    JSONObject requestObject, responseObject;

    /**
     * studentList is the list given to the adapter and the one clicks index into; studentListCopy
     * keeps the full response so filtering can always rebuild from it.
     */
    List studentList, schools_list, studentListCopy;


    JSONArray jsonArray;

    StudentListNFCAdaptor studentListNFCAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facereco_student_list);

        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolBar);

        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);

        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        toolbar_tv.setText(context.getResources().getString(R.string.studentcard_txt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        listView = (ListView) findViewById(R.id.student_list);

        loading_pb = (ProgressBar)findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        urlContainer = new UrlContainer();
        requestQueue = Volley.newRequestQueue(context);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Either value is null if never stored and is passed on as is; org.json's put with a null
        // value removes the key, so the request then omits that field.
        String cust_id = sp.getString("customer_id",null);
        String api_key = sp.getString("api_key",null);
        // Two-letter code such as "en", sent so the server can localise its message.
        String language_Trans = Locale.getDefault().getLanguage();

        getStudentList(cust_id,api_key,language_Trans);

        // menu_sliding comes from ParentActivity; the click opens the menu when closed and closes
        // it when shown.
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(menu_sliding.isMenuShowing()){
                    menu_sliding.toggle();
                }
                else{
                    menu_sliding.showMenu();
                }
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(context.getResources().getString(R.string.enter_text_txt));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false leaves the SearchView to run its default submit handling after
                // the keyboard is dismissed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only after the first successful response, so text typed
                // earlier is ignored rather than reaching notifyDataSetChanged on null.
                if (studentListNFCAdaptor != null) {
                    filter(newText);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each call replaces all three lists with new ones, so a repeated call discards earlier
     * results.
     */
    public void getStudentList(final String custID, final String api_key, final String lang){
        // The list stays hidden until either the success or the error callback restores it.
        showProgressBar();
        String studentlist_URL = urlContainer.listallstudentsUrl;

        studentList = new ArrayList();

        studentListCopy = new ArrayList();

        schools_list = new ArrayList();

        requestObject = new JSONObject();
        try {
            requestObject.put("customer_id", custID);
            requestObject.put("api_key", api_key);
            requestObject.put("language",lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, studentlist_URL, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cancelProgressBar();
                try {
                    // A missing result or message key throws JSONException and is shown as an
                    // invalid response, even when the list itself is present.
                    boolean state = response.getBoolean("result");
                    String message = response.getString("message");

                    if (state) {

                        jsonArray = response.getJSONArray("list");

                        // Each entry must carry all four keys; a missing one throws mid-loop,
                        // leaving earlier entries in studentList but no adapter attached.
                        for (int i = 0; i < jsonArray.length(); i++ ) {

                            responseObject = jsonArray.getJSONObject(i);

                            Students students = new Students();
                            students.setId(responseObject.getString("student_id"));
                            students.setName(responseObject.getString("student_name"));
                            students.setAdmission_number(responseObject.getString("student_admission_num"));
                            students.setProfile_pic(responseObject.getString("student_profilepicture"));

                            studentList.add(students);
                        }

                        // Keep an unfiltered copy for the search filter
                        studentListCopy.addAll(studentList);

                        studentListNFCAdaptor = new StudentListNFCAdaptor(context, R.layout.mifare_student_listitem, studentList);

                        listView.setAdapter(studentListNFCAdaptor);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // position refers to the filtered list, so after searching "an"
                                // with two matches, position 1 is the second match, not the second
                                // student overall.
                                Students students = (Students) studentList.get(position);

                                Intent detailsIntent = new Intent(StudentListNFCActivity.this, StudentDetailsNFCActivity.class);
                                detailsIntent.putExtra("student_id", students.getId());
                                detailsIntent.putExtra("from","studentlistNFC");
                                startActivity(detailsIntent);

                                // Finishing here means leaving the details screen does not return
                                // to this list.
                                finish();

                            }
                        });

                    } else {
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressBar();
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });

        // One attempt of 5 s, not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    public void filter(String charText) {
        // Both the query and the compared fields are lowercased with the same locale, so "AN"
        // matches the name "Ann".
        charText = charText.toLowerCase(Locale.getDefault());
        studentList.clear();
        // An empty query, such as after clearing the search box, restores every student.
        if (charText.length() == 0) {
            studentList.addAll(studentListCopy);
        } else {

            for (int i = 0; i < studentListCopy.size(); i++) {

                Students students = (Students) studentListCopy.get(i);

                // Matching is by substring of id or name only; the admission number is not
                // searched.
                if (students.getId().toLowerCase(Locale.getDefault()).contains(charText) ||
                        students.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    studentList.add(students);
                }
            }
        }
        // studentList was changed in place, so the adapter is told to redraw from it.
        studentListNFCAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // callHome comes from ParentActivity; if it throws, finish is skipped and the screen stays
        // open.
        try {
            callHome();
            StudentListNFCActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from the settings screen, so the dialog
        // reappears until NFC is switched on.
        if (!isNFCEnabled()){
            showNFCDailog();
        }
    }

    /**
     * @return true if NFC is enabled.
     */
    public boolean isNFCEnabled() {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // A null adapter means the device has no NFC, which is treated the same as disabled.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Open the settings screen for the user to enable NFC.
     */
    public void EnableNFC(){
        // ACTION_NFC_SETTINGS exists from Jelly Bean (API 16); older devices get the general
        // wireless settings screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * Ask the user to turn on NFC.
     */
    public void showNFCDailog() {
        // Not cancellable, so only OK dismisses it, and that always leads to settings; each
        // onResume with NFC off builds a new dialog.
        new AlertDialog.Builder(context, R.style.PermisionDialogStyle)
                .setMessage(R.string.nfc_disabled)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EnableNFC();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Spinner and list are shown alternately, never together.
     */
    public void showProgressBar(){
        loading_pb.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Called from both Volley callbacks, so the list becomes visible again whether the request
     * succeeded or failed.
     */
    public void cancelProgressBar(){
        loading_pb.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue made in onCreate stops its threads with the screen.
        requestQueue.stop();
    }
}
