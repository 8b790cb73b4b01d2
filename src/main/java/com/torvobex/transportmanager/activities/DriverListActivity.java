/*
 * Loads the current customer's drivers from a web service, shows them as a searchable list, and
 * opens an edit screen for the tapped driver. onCreate checks connectivity and starts
 * DriverListAsyncTask. onPreExecute reads customer_id and hides the list behind a spinner, and
 * doInBackground stores the raw reply in jsonResponse. onPostExecute then parses it into
 * driverList and arraylist and attaches a new DriverListAdapter. The search box sends text to the
 * adapter's filter, which rebuilds driverList, the visible rows, from arraylist, the full result;
 * both lists hold the same map objects.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

/**
 * menu_sliding and callHome, used below, are not declared here, so they come from ParentActivity.
 */
public class DriverListActivity extends ParentActivity {

    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ListView driverListview;
    Context context;
    /**
     * Scratch reference for parsing; a fresh map is assigned for each driver, so list entries are
     * never shared between drivers.
     */
    HashMap<String, String> map;
    ProgressDialog progressDialog;
    DriverListAdapter driverListAdapter;
    /**
     * Both stay null until the first onPostExecute, and driverListAdapter stays null with them, so
     * nothing may touch the adapter before the task finishes.
     */
    ArrayList<HashMap<String, String>> driverList, arraylist;
    UrlContainer urlContainer;
    DriverListRequest driverListRequest;
    ProgressBar loading_pb;
    public ImageLoader imageLoader;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute.
     */
    String jsonResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        context= this;
        toolbar=(Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_tv=(TextView)findViewById(R.id.toolbar_tv);
        navigation_lt=(LinearLayout)findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().
                getString(R.string.title_activity_driver_list));
        loading_pb=(ProgressBar)findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        urlContainer=new UrlContainer();
        imageLoader=new ImageLoader(context);
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        // A one-shot flag: after the image cache is cleared it is set back to false, so the cache
        // is cleared only once per time the flag is set.
        Boolean doClear = preferences.getBoolean("clearCache", false);
        if (doClear){
            imageLoader.clearCache();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("clearCache", false);
            editor.commit();
        }
        driverListview=(ListView)findViewById(R.id.driverListview);
        DialogUtility dialogUtility=new DialogUtility(context);
        // Without a connection the task never runs, so no adapter is set and the list stays empty
        // until the screen is created again.
        if (dialogUtility.isInternetConnected()) {
            new DriverListAsyncTask().execute();
        }else{
            dialogUtility.showInternetSettingsAlert();
        }
        driverListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position indexes driverList, the filtered list, so it matches the row shown even
               // while a search is active; keys missing from the map are passed as null extras.
               Intent intent=new Intent(DriverListActivity.this.context,UpdateDriverInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("driver_id",driverList.get(position).get("driver_id"));
                intent.putExtra("first_name",driverList.get(position).get("first_name"));
                intent.putExtra("last_name",driverList.get(position).get("last_name"));
                intent.putExtra("mobile",driverList.get(position).get("mobile"));
                intent.putExtra("email",driverList.get(position).get("email"));
                intent.putExtra("joining_date",driverList.get(position).get("joining_date"));
                intent.putExtra("profile_pic",driverList.get(position).get("profile_pic"));
                DriverListActivity.this.startActivity(intent);
                // Finishing removes this screen from the back stack; coming back needs a new
                // launch, which reloads the list.
                finish();
            }
        });
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver_menu, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
         final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // Lets the expanded search field take the full toolbar width instead of its default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
              searchView.clearFocus();
              return false;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
              // Typing before the list has loaded is ignored, because the adapter does not exist
              // yet.
              if(driverListAdapter!=null) {
                  String text = newText.toLowerCase(Locale.getDefault());
                  driverListAdapter.filter(text);
              }
              return false;
          }
      });
      return super.onCreateOptionsMenu(menu);
    }

    class DriverListAsyncTask extends AsyncTask<Void,Void,Void> {
        /**
         * Read in onPreExecute on the UI thread and then used by doInBackground.
         */
        String customer_id=null;
        String api_key=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
            customer_id=preferences.getString("customer_id",null);
            showProgressBar();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            driverListRequest=new DriverListRequest(context);
            SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
            String api_key=preferences.getString("api_key",null);
            // When the preferences are unset, the request gets an empty user_id and the role
            // "customer".
            String user_id=preferences.getString("user_id","");
            String user_role=preferences.getString("user_role","customer");
            jsonResponse = driverListRequest.webServiceCall(customer_id,api_key,user_id,user_role);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            cancelProgressBar();
            // Fresh lists on every run. On a null reply they stay empty and no adapter is
            // attached, so the list shows nothing.
            driverList = new ArrayList<HashMap<String, String>>();
            arraylist = new ArrayList<HashMap<String, String>>();
            if (jsonResponse != null) {
                parseJson(jsonResponse);
                driverListAdapter = new DriverListAdapter();
                driverListview.setAdapter(driverListAdapter);
                driverListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A result of "true" fills both lists, and "false" only toasts the server message. A missing
     * or other result does nothing. Malformed JSON, or a missing "list", throws JSONException,
     * which shows a generic toast; drivers parsed before the failure stay in the lists.
     */
    private void parseJson(String response) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                result = jsonObject.getString("result");
            }
            // Written as a constant-first comparison, so a missing "result" (null) simply fails
            // both checks.
            if ("true".equals(result)) {
                String message;
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // getJSONArray throws if "list" is absent or not an array, and the catch below
                // handles it.
                JSONArray jsonArrayOfDriverlist = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArrayOfDriverlist.length(); i++) {
                    JSONObject jsonObjectOfDriver = jsonArrayOfDriverlist.getJSONObject(i);
                    map = new HashMap<String, String>();
                    // Each field is stored only if present, so later get() calls return null for
                    // absent fields.
                    if (jsonObjectOfDriver.has("id")) {
                        map.put("driver_id", jsonObjectOfDriver.getString("id"));
                    }
                    if (jsonObjectOfDriver.has("driver_name")) {
                        map.put("first_name", jsonObjectOfDriver.getString("driver_name"));
                    }
                    if (jsonObjectOfDriver.has("driver_last_name")) {
                        map.put("last_name", jsonObjectOfDriver.getString("driver_last_name"));
                    }
                    if (jsonObjectOfDriver.has("driver_profile_pic")) {
                        // The stored picture path is relative; the domain prefix is joined by
                        // plain concatenation to form the URL used by the image loader.
                        map.put("profile_pic", urlContainer.Domain_url + jsonObjectOfDriver.getString("driver_profile_pic"));
                    }
                    if (jsonObjectOfDriver.has("driver_mobile")) {
                        map.put("mobile", jsonObjectOfDriver.getString("driver_mobile"));
                    }
                    if (jsonObjectOfDriver.has("driver_email")) {
                        map.put("email", jsonObjectOfDriver.getString("driver_email"));
                    }
                    if (jsonObjectOfDriver.has("driver_joining_date")) {
                        map.put("joining_date", jsonObjectOfDriver.getString("driver_joining_date"));
                    }
                    // The same map goes into both lists, so filter can re-add entries from
                    // arraylist without copying.
                    driverList.add(map);
                    arraylist.add(map);
                }
            } else if ("false".equals(result)) {
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    // Safe to toast here because parseJson runs from onPostExecute on the UI
                    // thread.
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.InvalideResponse), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
    	try{
    		// Any exception is printed and swallowed, and super.onBackPressed is never called, so
    		// leaving always goes through callHome.
    		callHome();
    		finish();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    /**
     * Reads driverList directly on every call, so any change to that list must be followed by
     * notifyDataSetChanged, as filter does.
     */
    class DriverListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return driverList.size();
        }

        @Override
        public Object getItem(int position) {
            return driverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = convertView;
            // Rows are inflated only when no recycled view is offered; the holder kept in the tag
            // spares repeated findViewById calls on reuse.
            if (v == null) {
                v = ((Activity) context).getLayoutInflater().inflate(R.layout.driver_list_item, null);
                holder = new ViewHolder();
                holder.firstTV = (TextView) v.findViewById(R.id.FisrtNameTv);
                holder.mobileTV = (TextView) v.findViewById(R.id.driverMobileTV);
                holder.emailTV = (TextView) v.findViewById(R.id.driverEmailTV);
                holder.roundedImageView = (RoundedImageView) v.findViewById(R.id.driverImg);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.firstTV.setText(driverList.get(position).get("first_name")+" "+driverList.get(position).get("last_name"));
            holder.mobileTV.setText(driverList.get(position).get("mobile"));
            holder.emailTV.setText(driverList.get(position).get("email"));
            // Loads the picture into the row's image view; recycled rows get their image replaced
            // by the new position's picture.
            imageLoader.DisplayImage(driverList.get(position).get("profile_pic"), holder.roundedImageView);
            return v;
        }


        /**
         * Caches a row's child views so recycled rows can be rebound without looking them up
         * again.
         */
        class ViewHolder {
            TextView lastTV;
            TextView firstTV;
            TextView profilePicTV;
            TextView mobileTV;
            TextView emailTV;
            RoundedImageView roundedImageView;

        }
        // Filter Class
        public void filter(String charText) {
            // onQueryTextChange already lowercases the text, so this second lowercasing changes
            // nothing for calls from there.
            charText = charText.toLowerCase(Locale.getDefault());
            driverList.clear();
            // An empty query restores every parsed driver.
            if (charText.length() == 0) {
                driverList.addAll(arraylist);
            } else {
                for (int i = 0; i < arraylist.size(); i++) {

                    // Matches a case-insensitive substring of first_name only; drivers without a
                    // first_name never match a non-empty query. For example, "an" keeps "Ann" and
                    // "Joanna" but drops "Bob".
                    if (arraylist.get(i).get("first_name") != null && arraylist.get(i).get("first_name").toLowerCase(Locale.getDefault()).contains(charText)) {

                        driverList.add(arraylist.get(i));

                    }
                }
            }
            // Redraws the list from the rebuilt driverList.
            notifyDataSetChanged();
        }

    }
    /**
     * Called from onPreExecute: hides the list and shows the spinner while the request runs.
     */
    public void showProgressBar(){
        driverListview.setVisibility(View.GONE);
        loading_pb.setVisibility(View.VISIBLE);
    }
    /**
     * Called from onPostExecute before parsing, so the list becomes visible again even when the
     * reply is null.
     */
    public void cancelProgressBar(){
        driverListview.setVisibility(View.VISIBLE);
        loading_pb.setVisibility(View.GONE);
    }
}
