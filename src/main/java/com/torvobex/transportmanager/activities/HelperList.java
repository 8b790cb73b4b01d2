/*
 * Shows a searchable list of helpers fetched from a web service and opens an edit screen for the
 * tapped one. onCreate sets up the toolbar, spinner and image loader, clears the image cache once
 * if a preference asks for it, and starts DriverListAsyncTask when a connection exists. The task
 * reads credentials from the default shared preferences and calls DriverListRequest off the main
 * thread. Back on the main thread, parseJson fills driverList and arraylist with the same row
 * maps, and a DriverListAdapter is attached. The menu's search view drives
 * DriverListAdapter.filter, which rebuilds driverList from arraylist.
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

public class HelperList extends ParentActivity {

    ListView driverListview;
    DriverListRequest driverListRequest;
    DriverListAdapter driverListAdapter;
    Context context;
    ProgressDialog progressDialog;

    /**
     * driverList holds the rows currently shown, and the adapter and click handler index into it;
     * arraylist keeps every parsed row so filter can rebuild driverList. Both stay null until
     * onPostExecute runs.
     */
    ArrayList<HashMap<String, String>> driverList;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Kept as a field but given a fresh HashMap for each JSON item, so rows never share a map.
     */
    HashMap<String, String> map;

    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread
     * once the task completes.
     */
    String jsonResponse;

    EditText editsearch;
    UrlContainer urlContainer;

    ProgressBar loading_pb;

    public ImageLoader imageLoader;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Hide the default title; a custom title view is used instead
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);

        toolbar_tv.setText(context.getResources().getString(R.string.helper_List_sliding_menu));

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);

        /* set progressBar color */
        loading_pb.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.list_background_pressed),
                PorterDuff.Mode.SRC_IN);


        /* UrlContainer object creation and assigning */
        urlContainer = new UrlContainer();


        // Image loader
        imageLoader = new ImageLoader(context);


        // clear the image cache once if requested
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The flag is reset to false right after clearing, so the cache is cleared only on the
        // first launch after the flag was set.
        Boolean doClear = sharedPreferences.getBoolean("clearCache", false);
        if (doClear) {
            imageLoader.clearCache();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("clearCache", false);
            editor.commit();
        }

        driverListview = (ListView) findViewById(R.id.driverListview);


        /***
         * call to check internet is connected or not
         * and call "DriverListAsyncTask" to get helper list
         */
        DialogUtility dialogUtility = new DialogUtility(context);
        // Without a connection no task runs, so driverList stays null and no adapter is attached;
        // onQueryTextChange checks the adapter for null for this reason.
        if (dialogUtility.isInternetConnected()) {
            // internet is connected , now get the helper list from server
            new DriverListAsyncTask().execute();
        } else {
            // internet is not connected , make an alert
            // offer user to enable it
            dialogUtility.showInternetSettingsAlert();
        }


        driverListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(context, HelperUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // position refers to driverList, which after a search holds only the matching
                // rows, so the extras match the visible row. A key missing from the row's map
                // gives a null extra.
                intent.putExtra("helper_id", driverList.get(position).get("helper_id"));
                intent.putExtra("first_name", driverList.get(position).get("first_name"));
                intent.putExtra("last_name", driverList.get(position).get("last_name"));
                intent.putExtra("mobile", driverList.get(position).get("mobile"));
                intent.putExtra("profile_pic", driverList.get(position).get("profile_pic"));

                startActivity(intent);
                // Finishing removes this list from the back stack once the update screen starts.
                finish();
            }
        });


        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the sliding menu: it closes the menu if it is showing and opens it
                // otherwise.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();

                }
            }
        });


    }

    //get helper list asynchronously
    class DriverListAsyncTask extends AsyncTask<Void, Void, Void> {
        String customer_id = null;
        String api_key = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        /*
         * read customerId from preference for calling webservice
         * */
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(context);
            // Read here on the main thread and used later by doInBackground when it calls the web
            // service.
            customer_id = data.getString("customer_id", null);

            // Hides the list behind the spinner until onPostExecute calls cancelProgressBar.
            showProgressBar();


        }

        @Override
        protected Void doInBackground(Void... params) {
            driverListRequest = new DriverListRequest(context);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String api_key = pref.getString("api_key", null);
            // If nothing is stored, the request goes out with an empty user id and the "customer"
            // role.
            String user_id = pref.getString("user_id", "");
            String user_role = pref.getString("user_role", "customer");

            jsonResponse = driverListRequest.webServiceCall_helper(customer_id, api_key, user_id, user_role);

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {


            super.onPostExecute(aVoid);

            // The spinner is hidden even when the call fails. With a null response, both lists
            // stay empty and no adapter is set, so the screen stays blank.
            cancelProgressBar();

            // New lists are made before parsing so parseJson always has targets, and rows from an
            // earlier run are dropped.
            driverList = new ArrayList<>();
            arraylist = new ArrayList<>();

            if (jsonResponse != null) {
                parseJson(jsonResponse);

                driverListAdapter = new DriverListAdapter();
                driverListview.setAdapter(driverListAdapter);
                driverListAdapter.notifyDataSetChanged();
            }


        }
    }

    private void parseJson(String jsonResponse) {

        String result = null;


        try {
            JSONObject mainObject = new JSONObject(jsonResponse);

            // Rows are loaded only when "result" reads "true". "false" shows a toast, and any
            // other value or a missing key adds nothing.
            if (mainObject.has("result")) {
                result = mainObject.getString("result");
            }

            if ("true".equals(result)) {

                if (mainObject.has("message")) {
                    String message = mainObject.getString("message");
                }

                // Throws if "list" is missing, which leads to the catch below. Rows added before a
                // failing item stay in both lists.
                JSONArray driverArray = mainObject.getJSONArray("list");

                for (int i = 0; i < driverArray.length(); i++) {

                    JSONObject obj = driverArray.getJSONObject(i);

                    map = new HashMap<>();


                    if (obj.has("helper_id")) {
                        map.put("helper_id", obj.getString("helper_id"));
                    }


                    if (obj.has("helper_name")) {
                        // Server keys are renamed to the keys that the adapter and the click
                        // handler read, for example helper_name becomes first_name.
                        map.put("first_name", obj.getString("helper_name"));
                    }

                    if (obj.has("helper_last_name")) {
                        map.put("last_name", obj.getString("helper_last_name"));
                    }


                    if (obj.has("helper_nationality")) {
                        map.put("helper_nationality", obj.getString("helper_nationality"));
                    }


                    if (obj.has("helper_profile_pic")) {
                        // The picture path from the server is appended to urlContainer.Domain_url
                        // to form the URL that ImageLoader fetches.
                        map.put("profile_pic", urlContainer.Domain_url + obj.getString("helper_profile_pic"));
                    }


                    if (obj.has("helper_mobile")) {
                        map.put("mobile", obj.getString("helper_mobile"));
                    }


                    // The same map object goes into both lists, so filtering moves references and
                    // never copies rows.
                    driverList.add(map);


                    /**
                     * Keep a full copy for search filtering
                     */
                    arraylist.add(map);

                }
            } else if ("false".equals(result)) {
                Toast.makeText(context, "Result is false", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_LONG).show();
        }


    }

    class DriverListAdapter extends BaseAdapter {
        public DriverListAdapter() {

        }


        @Override
        public int getCount() {
            // driverList is the list that filter changes in place, so the count follows the
            // current search.
            return driverList.size();
        }

        @Override
        public Object getItem(int position) {
            return driverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;

            // A view is inflated only when no recycled view is offered, and its holder is kept in
            // the tag so the lookups run once per view.
            if (view == null) {
                view = ((Activity) context).getLayoutInflater().inflate(R.layout.driver_list_item, null);
                holder = new ViewHolder();
                holder.firstTV = (TextView) view.findViewById(R.id.FisrtNameTv);
                holder.mobileTV = (TextView) view.findViewById(R.id.driverMobileTV);

                holder.emailTV = (TextView) view.findViewById(R.id.driverEmailTV);
                holder.roundedImageView = (RoundedImageView) view.findViewById(R.id.driverImg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // String concatenation turns a missing name part into the text "null", e.g. first
            // "Ana" with no last name shows "Ana null".
            holder.firstTV.setText(driverList.get(position).get("first_name")+" "+driverList.get(position).get("last_name"));
            holder.mobileTV.setText(driverList.get(position).get("mobile"));
            // The emailTV view shows the helper's nationality.
            holder.emailTV.setText(driverList.get(position).get("helper_nationality"));
            imageLoader.DisplayImage(driverList.get(position).get("profile_pic"), holder.roundedImageView);

            return view;
        }

        class ViewHolder {

            TextView firstTV, lastTV, mobileTV, emailTV, profilePicTV;
            RoundedImageView roundedImageView;

        }

        /**
         * Works only after parsing because it reads arraylist. An empty query restores every row.
         * Otherwise it keeps the rows whose first_name contains the text, ignoring case, e.g. "an"
         * keeps "Ana" and "Dan"; rows with no first_name are left out.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            driverList.clear();
            if (charText.length() == 0) {
                driverList.addAll(arraylist);
            } else {
                for (int i = 0; i < arraylist.size(); i++) {
                    Log.e("first_name", "" + arraylist.get(i).get("first_name"));
                    if (arraylist.get(i).get("first_name") != null && arraylist.get(i).get("first_name").toLowerCase(Locale.getDefault()).contains(charText)) {
                        driverList.add(arraylist.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driver_menu, menu);

        // Filter the list as the search text changes
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // Removes the default width cap so the expanded search view can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Returning false leaves the submit to SearchView's default handling after the
                // keyboard focus is cleared.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing before the task finishes does nothing, because the adapter only exists
                // after onPostExecute.
                if (driverListAdapter != null) {
                    String text = newText.toLowerCase(Locale.getDefault());
                    driverListAdapter.filter(text);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception thrown while leaving is only logged, so a back press cannot crash the
            // screen.
            callHome();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showProgressBar and cancelProgressBar are mirror images: exactly one of the list and the
     * spinner is visible at a time.
     */
    public void showProgressBar() {
        driverListview.setVisibility(View.GONE);
        loading_pb.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        driverListview.setVisibility(View.VISIBLE);
        loading_pb.setVisibility(View.GONE);
    }
}
