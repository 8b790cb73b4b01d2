/*
 * Fetches the teacher list from a web service, shows it in a searchable list, and opens a selected
 * teacher for editing. onCreate wires the toolbar, clears the image cache when a stored flag asks
 * for it, and starts DriverListAsyncTask only when a connection exists. That task reads the
 * customer id and API key from the default shared preferences, calls the request off the main
 * thread, and then hands the JSON to parseJson. parseJson fills two lists that share the same row
 * maps: driverList, which the adapter draws, and arraylist, the full copy that filter() rebuilds
 * driverList from. A row tap passes that row's values to TeacherUpdateActivity and closes this
 * screen.
 */
package com.torvobex.transportmanager.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.DriverListRequest;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherListActivity extends ParentActivity {

    ProgressDialog progressDialog;
    DriverListRequest driverListRequest;
    String jsonResponse;
    public ImageLoader imageLoader;
    ProgressBar loading_pb;


    /**
     * Rows the adapter currently shows: the whole result, or the subset of arraylist matching the
     * search text. It stays null until the background task finishes.
     */
    ArrayList<HashMap<String, String>> driverList;
    /**
     * Reassigned to a new map for every parsed teacher, so each list entry is a separate map.
     */
    HashMap<String, String> map;
    UrlContainer urlContainer;
    String message;
    /**
     * Unfiltered copy of every parsed row, which filter() rebuilds driverList from.
     */
    ArrayList<HashMap<String, String>> arraylist;
    DriverListAdapter driverListAdapter;
    /*initialize views*/
    EditText editsearch;
    ListView driverListview;
    Context context;
    LinearLayout navigation_lt;
    Toolbar toolbar;
    TextView toolbar_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        // set teacher list as title
        toolbar_tv.setText(context.getResources().getString(R.string.Teacher_List_sliding_menu));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        urlContainer = new UrlContainer();
        imageLoader = new ImageLoader(context);
        //delete image cache when flagged
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One-shot flag: after the cache is cleared it is written back as false, so the next
        // launch keeps the cache. commit() writes synchronously before continuing.
        Boolean doClear = prefs.getBoolean("clearCache", false);
        if (doClear) {
            imageLoader.clearCache();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("clearCache", false);
            editor.commit();
        }

        driverListview = (ListView) findViewById(R.id.driverListview);
        DialogUtility dialogUtility = new DialogUtility(context);
        // Without a connection no task runs and no adapter is ever set, so the list stays empty
        // and search typing is ignored.
        if (dialogUtility.isInternetConnected()) {
            new DriverListAsyncTask().execute();
        } else {
            dialogUtility.showInternetSettingsAlert();
        }
        driverListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Intent intent = new Intent(context, TeacherUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Reads from driverList rather than arraylist because positions refer to the
                // visible, possibly filtered rows. A key missing from the JSON leaves that extra
                // null.
                intent.putExtra("teacher_id", driverList.get(position).get("teacher_id"));
                intent.putExtra("first_name", driverList.get(position).get("first_name"));
                intent.putExtra("last_name", driverList.get(position).get("last_name"));
                intent.putExtra("teacher_designation", driverList.get(position).get("teacher_designation"));
                intent.putExtra("mobile", driverList.get(position).get("mobile"));
                intent.putExtra("profile_pic", driverList.get(position).get("profile_pic"));
                startActivity(intent);
                // Finishing removes the list from the back stack, so returning from the update
                // screen does not land here.
                finish();
            }
        });
        // set menu listener
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menu_sliding is inherited; a tap closes the sliding menu if it is open and opens
                // it otherwise.
                if (menu_sliding.isMenuShowing())
                    menu_sliding.toggle();
                else
                    menu_sliding.showMenu();
            }
        });
    }

    //parse json data and store value to arraylist
    private void parseJson(String string) {
        String result = null;
        try {
            JSONObject jObject = new JSONObject(string);
            /*check jsonresponse has result*/
            if (jObject.has("result")) {
                result = jObject.getString("result");
            }
            /*check jsonresponse has message*/
            if (jObject.has("message")) {
                message = jObject.getString("message");
                Log.v("message:", message);
            }
            // Only the string "true" fills the lists. "false" shows the server message. A missing
            // or other result leaves both lists empty with no toast.
            if ("true".equals(result)) {
                // A "true" result without a "list" array throws here and falls through to the
                // invalid-response toast.
                JSONArray jsonArrayOfDriverlist = jObject.getJSONArray("list");
                for (int i = 0; i < jsonArrayOfDriverlist.length(); i++) {
                    JSONObject jsonObjectOfDriver = jsonArrayOfDriverlist
                            .getJSONObject(i);
                    map = new HashMap<String, String>();
                    if (jsonObjectOfDriver.has("teacher_id")) {
                        map.put("teacher_id", jsonObjectOfDriver.getString("teacher_id"));
                    }
                    if (jsonObjectOfDriver.has("name")) {
                        map.put("first_name", jsonObjectOfDriver.getString("name"));
                    }
                    if (jsonObjectOfDriver.has("teacher_last_name")) {
                        map.put("last_name", jsonObjectOfDriver.getString("teacher_last_name"));
                    }
                    if (jsonObjectOfDriver.has("teacher_designation")) {
                        map.put("teacher_designation", jsonObjectOfDriver.getString("teacher_designation"));
                    }
                    if (jsonObjectOfDriver.has("profile_image")) {
                        // The image value is joined onto Domain_url, so the server sends a
                        // relative path; for example "uploads/t1.jpg" becomes Domain_url followed
                        // by "uploads/t1.jpg".
                        map.put("profile_pic", urlContainer.Domain_url + jsonObjectOfDriver.getString("profile_image"));
                    }
                    if (jsonObjectOfDriver.has("teacher_mobile")) {
                        map.put("mobile", jsonObjectOfDriver.getString("teacher_mobile"));
                    }
                    if (jsonObjectOfDriver.has("teacher_email")) {
                        map.put("email", jsonObjectOfDriver.getString("teacher_email"));
                    }
                    // Set the parsed values into the list
                    driverList.add(map);
                    // for search
                    arraylist.add(map);
                }
            } else if ("false".equals(result)) {
                Toast.makeText(context, message,
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure partway through the array keeps the rows already added and shows the
            // invalid-response message.
            Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_LONG).show();
        }

    }

    //Search Code
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver_menu, menu);
        // Get the SearchView
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Lifts the default width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // clear the focus of searchview after entered event
                searchView.clearFocus();
                // Returning false leaves the SearchView to its default submit handling once focus
                // is cleared.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // call filter value method which pass parameter string
                if (driverListAdapter != null) {
                    String text = newText.toLowerCase(Locale.getDefault());
                    driverListAdapter.filter(text);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    // click to mobile Hardware back key
    @Override
    public void onBackPressed() {

        try {
            // callHome is inherited. If it throws, finish() is skipped and the error is only
            // logged.
            callHome();
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class DriverListAdapter extends BaseAdapter {
        public void filter(String charText) {
            // filter method for search text
            charText = charText.toLowerCase(Locale.getDefault());
            // Rebuilds the visible list from scratch on every keystroke. An empty query restores
            // all rows. Otherwise only first names are matched, case-insensitively, as substrings.
            // For example, "an" keeps "Anita" and "Sean" and drops rows with no first name.
            driverList.clear();
            if (charText.length() == 0) {
                driverList.addAll(arraylist);
            } else {
                for (int p = 0; p < arraylist.size(); p++) {
                    Log.e("first_name", "" + arraylist.get(p).get("first_name"));
                    if (arraylist.get(p).get("first_name") != null && arraylist.get(p).get("first_name").toLowerCase(Locale.getDefault()).contains(charText)) {
                        driverList.add(arraylist.get(p));
                    }
                }
            }
            // Tells the ListView that driverList changed so it redraws with the new count and
            // rows.
            notifyDataSetChanged();
        }

        public DriverListAdapter() {}

        /*get size of drivalist*/
        @Override
        public int getCount() {
            // Count and items come from driverList, so they follow the current filter.
            return driverList.size();
        }

        @Override
        public Object getItem(int position) {
            return driverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            ViewHolder holder;


            if (row == null) {
                // Inflated with a null parent and then cached through the tag, so recycled rows
                // skip the view lookups.
                row = ((Activity) context).getLayoutInflater().inflate(R.layout.driver_list_item, null);

                holder = new ViewHolder();

                holder.firstTV = (TextView) row.findViewById(R.id.FisrtNameTv);

                holder.mobileTV = (TextView) row.findViewById(R.id.driverMobileTV);
                holder.emailTV = (TextView) row.findViewById(R.id.driverEmailTV);

                holder.roundedImageView = (RoundedImageView) row.findViewById(R.id.driverImg);



                // The holder travels with the row, so a reused convertView gets its views back
                // from getTag.
                row.setTag(holder);

            } else {

                holder = (ViewHolder) row.getTag();

            }



            // First and last name share one text view, joined with a space.
            holder.firstTV.setText(driverList.get(position).get("first_name") + " " + driverList.get(position).get("last_name"));
            holder.mobileTV.setText(driverList.get(position).get("mobile"));
            holder.emailTV.setText(driverList.get(position).get("email"));


            // The image loader gets the absolute URL built in parseJson along with the recycled
            // image view to fill.
            imageLoader.DisplayImage(driverList.get(position).get("profile_pic"), holder.roundedImageView);

            return row;
        }


        /**
         * Caches a row's child views so getView does not search the layout again on reuse.
         */
        class ViewHolder {

            TextView firstTV, lastTV, emailTV, mobileTV, profilePicTV;

            RoundedImageView roundedImageView;

        }


    }

    class DriverListAsyncTask extends AsyncTask<Void, Void, Void> {
        //declare customer id and api key
        String customer_id = null;
        String api_key = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // customer_id is read on the UI thread before the background work starts. The API key
            // is read inside doInBackground.
            customer_id = prefs.getString("customer_id", null);
            showProgressBar();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread. The response is stored in the shared jsonResponse field,
            // which onPostExecute reads on the UI thread after this returns.
            driverListRequest = new DriverListRequest(context);
            String api_key = PreferenceManager.getDefaultSharedPreferences(context).getString("api_key", null);
            jsonResponse = driverListRequest.webServiceCall_teacher(customer_id, api_key);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            cancelProgressBar();
            // Both lists are recreated on each completion, so getCount never meets a null list.
            // When the response is null, no adapter is attached.
            driverList = new ArrayList<HashMap<String, String>>();
            arraylist = new ArrayList<HashMap<String, String>>();
            if (jsonResponse != null) {
                // parse json data
                parseJson(jsonResponse);
                // A new adapter is created per response. Its methods read the activity's lists
                // directly rather than holding copies.
                driverListAdapter = new DriverListAdapter();
                // set DriverListAdapter list
                driverListview.setAdapter(driverListAdapter);
                driverListAdapter.notifyDataSetChanged();

            }
        }

    }

    public void showProgressBar() {
        // Hides the list while the spinner shows, so no stale rows are tapped during loading.
        driverListview.setVisibility(View.GONE);
        loading_pb.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        // Undoes showProgressBar. It is called before parsing, so the list becomes visible even
        // when the request returned nothing.
        driverListview.setVisibility(View.VISIBLE);
        loading_pb.setVisibility(View.GONE);
    }
}
