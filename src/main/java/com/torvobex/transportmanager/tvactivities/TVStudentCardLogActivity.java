/*
 * Loads a customer's student card-print log from a server, shows it as a searchable list, and
 * opens a detail screen for a tapped student. onCreate reads customer_id and api_key from default
 * shared preferences and passes them, with the device language, to getStudentList. getStudentList
 * posts them through Volley and fills student_list plus the full copy that filter reads. The
 * toolbar search view calls filter on each text change, but only once an adapter exists, which
 * means after a response whose rows all parsed. showProgressBar and cancelProgressBar swap the
 * spinner and the list while a request is in flight.
 */
package com.torvobex.transportmanager.tvactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.buisnessobject.Students;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.adapters.StudentListNFCAdaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVStudentCardLogActivity extends ParentActivity {

    Context context;
    LinearLayout navigation_lt;
    TextView toolbar_tv;
    Toolbar toolbar;

    String cust_id, api_key;
    /**
     * Raw lists of Students: student_list is the visible, possibly filtered subset, and
     * student_list_copy holds every row from the last successful load.
     */
    List student_list, student_list_copy;
    ListView listView;
    List schools_list;
    ProgressBar loading_pb;

    RequestQueue requestQueue;
    StudentListNFCAdaptor tvStudentLogAdaptor;
    JSONArray jsonArray;
    /**
     * responseObject is overwritten for each row in the parse loop. requestObject is rebuilt on
     * every getStudentList call.
     */
    JSONObject responseObject, requestObject;
    UrlContainer urlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvstudent_card_log);
        context = TVStudentCardLogActivity.this;

        toolbar = findViewById(R.id.toolBar);
        toolbar_tv = findViewById(R.id.toolbar_tv);
        navigation_lt = findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.student_card_log_txt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        listView = findViewById(R.id.student_list);
        loading_pb = findViewById(R.id.loading_pb);
        // SRC_IN paints the spinner drawable entirely in the list_background_pressed colour,
        // keeping only its shape.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), android.graphics.PorterDuff.Mode.SRC_IN);

        urlContainer = new UrlContainer();
        requestQueue = Volley.newRequestQueue(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both values are null when never stored. JSONObject.put with a null value leaves that key
        // out, so the request is then sent without it.
        cust_id = preferences.getString("customer_id", null);
        api_key = preferences.getString("api_key", null);

        // A language code from the default locale, sent as the request's language field.
        String language_Trans = Locale.getDefault().getLanguage();

        // Runs once per creation, so a recreated screen fetches the list again.
        getStudentList(cust_id, api_key, language_Trans);

        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menu_sliding is toggled here but not declared in this class: a showing menu is
                // closed, otherwise it is opened.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // driver_menu must contain an action_search item whose action view is a SearchView, or the
        // next lines fail.
        getMenuInflater().inflate(R.menu.driver_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // Without this the expanded search field is capped at its default width instead of filling
        // the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(context.getResources().getString(R.string.enter_text_txt));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Dropping focus hides the soft keyboard. Returning false leaves the SearchView's
                // default submit handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Skips filtering while no adapter exists, such as before the response or after a
                // failed one, because filter ends by notifying the adapter.
                if (tvStudentLogAdaptor != null) {
                    filter(s);
                }
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }


    public void getStudentList(final String custID, final String api_key, String lang) {
        showProgressBar();
        // Each call starts with fresh lists, so a later load replaces earlier rows rather than
        // appending to them.
        String studentlist_URL = urlContainer.tagVendorStudentCardLogURL;
        student_list = new ArrayList();
        student_list_copy = new ArrayList();
        schools_list = new ArrayList();
        requestObject = new JSONObject();
        try {
            requestObject.put("customer_id", custID);
            requestObject.put("api_key",api_key );
            requestObject.put("language",lang );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, studentlist_URL, requestObject
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cancelProgressBar();
                try {
                    // A missing result or message key throws here. The catch only logs it, leaving
                    // an empty, visible list.
                    boolean result = response.getBoolean("result");
                    String message = response.getString("message");

                    if (result) {
                        // Each row must carry all six keys read below. If, say, the third row
                        // lacks card_print_status, getString throws, the first two rows remain in
                        // student_list, and no copy or adapter is set up.
                        jsonArray = response.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            responseObject = jsonArray.getJSONObject(i);

                            Students students = new Students();
                            students.setId(responseObject.getString("student_id"));
                            students.setName(responseObject.getString("student_name"));
                            students.setAdmission_number(responseObject.getString("student_admission_num"));
                            students.setProfile_pic(responseObject.getString("student_profilepicture"));
                            students.setCard_print_status(responseObject.getString("card_print_status"));
                            students.setCard_print_updated_date(responseObject.getString("card_print_updated_date"));
                            student_list.add(students);

                        }
                        // The full snapshot is taken only after every row parses. filter()
                        // rebuilds student_list from student_list_copy, so student_list_copy must never be handed to the adapter.
                        student_list_copy.addAll(student_list);
                        // The adapter holds student_list itself, so filter() can clear and refill it in place
                        // and then just notify.
                        tvStudentLogAdaptor = new StudentListNFCAdaptor(context, R.layout.mifare_student_listitem, student_list);
                        listView.setAdapter(tvStudentLogAdaptor);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes the filtered list student_list, which is what the
                                // adapter shows, not student_list_copy.
                                Students students = (Students) student_list.get(position);
                                // Only the student id is passed to the details screen.
                                Intent intent = new Intent(TVStudentCardLogActivity.this, TVStudentLogDetailsActivity.class);
                                intent.putExtra("student_id", students.getId());
                                startActivity(intent);
                                // Finishing here means this screen is not left beneath the details
                                // screen.
                                finish();
                            }
                        });
                    } else {
                        // With result false, the server's message is the only feedback and the
                        // list stays empty.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgressBar();
                // DialogUtility turns the Volley error into the text shown.
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });
        // One attempt of 5000 ms, not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Filters by case-insensitive substring. For example, "An" becomes "an" and keeps rows whose
     * id or name contains it, such as the name Hannah, in their original order. An empty query
     * restores every row.
     */
    public void filter(String charText) {
        Students students;
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the list the adapter shows. It is refilled from student_list_copy below.
        student_list.clear();
        if (charText.length() == 0) {
            student_list.addAll(student_list_copy);
        } else {
            for (int i = 0; i < student_list_copy.size(); i++) {
                students = (Students) student_list_copy.get(i);
                // Only the id and the name are matched, not the admission number, and both sides
                // are lowercased with the same default locale.
                if (students.getId().toLowerCase(Locale.getDefault()).contains(charText) || students.getName().toLowerCase(Locale.getDefault()).contains(charText)) {

                    student_list.add(students);
                }
            }
        }
        // The adapter holds the same student_list object, so notifying is enough to redraw.
        tvStudentLogAdaptor.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The screen's own request queue: its threads end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced: callTagVendor runs first, and if it throws, the
        // exception is logged, finish is skipped and the screen stays open.
        try {
            callTagVendor();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressBar() {
        // The list is hidden while loading, so a reload does not show stale rows under the
        // spinner.
        loading_pb.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void cancelProgressBar() {
        // Called on both the success and the error paths, so the spinner never stays up after a
        // response.
        loading_pb.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
}
