/*
 * Shows today's student leave requests and lets the user accept or reject the pending ones. On
 * start, if the device is online, Leave_List_task posts a JSON body with the saved customer id,
 * api key and device language. On a true "result" it copies each element of the "list" array into
 * parallel string lists, builds one Modelclass_leave per index and gives them to
 * Custom_today_leave_list_adapter. Pending rows get accept and reject buttons, whose task posts
 * the leave id to the accept or reject URL and, on success, starts this activity again and
 * finishes the current one. Each task passes its result from the worker thread to onPostExecute
 * through a responseObject field, not through the AsyncTask return value, which is always null.
 */
package com.torvobex.transportmanager.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Modelclass_leave;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.ExpandableLayoutListView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for today's leaves; context and menu_sliding are not declared here and are used as
 * provided by ParentActivity.
 */
public class TodaysLeaveActivity extends ParentActivity {
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    ProgressBar loading_pb;
    /**
     * Supplies the list, accept and reject endpoint URLs and the domain prefix for profile
     * pictures; it is created in onCreate before any task that reads it.
     */
    UrlContainer urlContainer;
    /**
     * Set only by showDialog; the accept and reject task uses its own dialog field in the adapter.
     */
    ProgressDialog progressDialog;
    ExpandableLayoutListView expandableLayoutListView;
    /**
     * Holds the "message" of the last list response, so the failure toast can show it.
     */
    String msg;
    /**
     * The lists from here to leave_mode_arraylist get one entry per JSON leave object, in response
     * order, so index t in each of them describes the same leave when all keys are present.
     */
    ArrayList<String> leave_id = new ArrayList<>();
    ArrayList<String> leave_reason = new ArrayList<>();
    ArrayList<String> leave_student_id = new ArrayList<>();;
    ArrayList<String> leave_from_date = new ArrayList<>();;
    ArrayList<String> leave_to_date = new ArrayList<>();
    ArrayList<String> leave_no_of_days = new ArrayList<>();
    ArrayList<String> leave_apply_date = new ArrayList<>();
    ArrayList<String> student_name = new ArrayList<>();
    ArrayList<String> student_class = new ArrayList<>();
    ArrayList<String> student_batch_name = new ArrayList<>();
    ArrayList<String> student_admission_num = new ArrayList<>();
    ArrayList<String> student_profilepicture = new ArrayList<>();
    ArrayList<String> leave_status = new ArrayList<>();
    ArrayList<String> leave_type_arraylist = new ArrayList<>();
    ArrayList<String> leave_mode_arraylist = new ArrayList<>();
    ArrayList<String> leaveArrayList = new ArrayList<>();
    /**
     * leave_list holds one Modelclass_leave per leave and backs the adapter.
     */
    ArrayList<Modelclass_leave> leave_list = new ArrayList<>();
    //assigning json object for url parameter
    JSONObject objJsonObject = new JSONObject();
    //assigning json object for output
    JSONObject responseObject = new JSONObject();

    /**
     * Only logs after the normal teardown; no task is cancelled here.
     */
    @Override
    protected void onDestroy() {
        //destroying the activity
        super.onDestroy();
        //printing the statement as TodaysLeaveActivity destroyed
        Log.e("destroyed", "TodaysLeaveActivity");
    }

    /**
     * Views and urlContainer are set up before the task starts, because onPreExecute calls
     * showProgressBar, which touches loading_pb and expandableLayoutListView, and the task reads
     * urlContainer when it is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the inherited setup is done before the layout is inflated.
        super.onCreate(savedInstanceState);
        //setting the layout
        setContentView(R.layout.activity_todays_leave);
        //assgnging the context
        context = TodaysLeaveActivity.this;
        //assigning the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        //assigning the toolbar textview
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        //assigning navigation
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        //setting text to toolbar
        toolbar_tv.setText(context.getResources().getString(R.string.todays_leave_heading));
        //assigning my progress bar
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        //getting indeterminate Drwaing color and setting ColorFilter to my progress bar
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        //assigning UrlContainer
        urlContainer = new UrlContainer();
        //assigning expandableListView
        expandableLayoutListView = (ExpandableLayoutListView) findViewById(R.id.listview);
        //creating an instance for Dialog Utility
        DialogUtility dialogUtility = new DialogUtility(TodaysLeaveActivity.this);
        //checking if Internet is connected
        if (dialogUtility.isInternetConnected()) {
            // A new task is created each time, since one AsyncTask instance can be executed only
            // once; when offline, no request is made and the list stays empty with no message.
            try {
                //calling the async task
                new Leave_List_task().execute();
            } catch (Exception e) {
                //prints runtime exceptions
                e.printStackTrace();
            }
        }
        //setting on click listner to menu image
        navigation_lt.setOnClickListener(new View.OnClickListener() {
            // One tap opens the sliding menu if it is closed and closes it if it is open.
            @Override
            public void onClick(View v) {
                //checking if slider menu is cuurently showing
                if (menu_sliding.isMenuShowing()) {
                    //closenavigation menu
                    menu_sliding.toggle();
                } else {
                    //shows sliding menu
                    menu_sliding.showMenu();
                }
            }
        });
    }


    /**
     * Loads today's leaves; URL is read from urlContainer when the task object is constructed, so
     * the container must already exist at that point.
     */
    public class Leave_List_task extends AsyncTask<String, String, String> {
        //url to be accessed for the task
        String URL = urlContainer.todays_leave_url;

        /**
         * Runs on the UI thread before doInBackground and fills the activity-level objJsonObject
         * that doInBackground serialises as the request body.
         */
        @Override
        protected void onPreExecute() {
            //showing the progress bar
            showProgressBar();
            // A saved value that is missing comes back as null, and org.json's put with a null
            // value removes the key, so that key is left out of the body rather than sent as null.
            try {
                //getting device shared preferance
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TodaysLeaveActivity.this);
                //getting string customer from shared preference
                String custID = prefs.getString("customer_id", null);
                //getting string api key from shared preference
                String api_key = prefs.getString("api_key", null);
                //sending customer id to objJsonObject
                objJsonObject.put("customer_id", custID);
                //sending api_key to objJsonObject
                objJsonObject.put("api_key", api_key);
                //getting device language
                String language_Trans = Locale.getDefault().getLanguage();
                //sending language to objJsonObject
                objJsonObject.put("language", language_Trans);
            } catch (JSONException e) {
                //prints execptions
                e.printStackTrace();
            }
            // Called last; the base AsyncTask implementation does nothing, so the order has no
            // effect.
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread and always returns null; the outcome is stored in responseObject
         * for onPostExecute to read.
         */
        @Override
        protected String doInBackground(String... params) {
            // Every exception below is only printed, so whatever responseObject holds when one is
            // thrown is what the UI thread sees.
            try {
                // Kept when the request fails: no result, and the error as the message.
                responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                //calling defaultHttp client
                HttpClient httpClient = new DefaultHttpClient();
                //setting Connection timeout to http client
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                //assigning url to httpclient
                HttpPost httpPost = new HttpPost(URL);
                //printing the url and send it to logcat
                Log.e("URL", URL);
                //sendin objJson object as body
                StringEntity se = new StringEntity(objJsonObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                //Url, Entity is assigned

                //Implementing HttpResponse
                HttpResponse httpResponse = httpClient.execute(httpPost);
                //checking the request was successFul or not
                int resCode = httpResponse.getStatusLine().getStatusCode();
                // A non-200 status is thrown here and caught below. responseObject then keeps the
                // server error, so onPostExecute takes the failure branch and shows it.
                if (resCode == HttpStatus.SC_OK) {
                    //sending the entity to string
                    String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    // The connection manager is shut down only after the body has been read into a
                    // string, since the entity's stream is not readable after shutdown.
                    httpClient.getConnectionManager().shutdown();
                    //parsing the response into a json object
                    responseObject = new JSONObject(responseString);
                } else {
                    // Only the message is replaced; "result" stays false from the default set
                    // above, so the failure branch is taken.
                    responseObject.put("message", getString(R.string.error_server));
                    //throws exception
                    httpClient.getConnectionManager().shutdown();
                    // The general Exception catch below takes this, leaving responseObject with
                    // result false and the server error message.
                    throw new Exception("Internet error " + resCode);
                }

            } catch (UnsupportedEncodingException e) {
                //prints UnSupported EncodingException
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                //print protocol exception
                e.printStackTrace();
            } catch (JSONException e) {
                //prints JsonException
                e.printStackTrace();
            } catch (IOException e) {
                //print IO Exception
                e.printStackTrace();
            } catch (Exception e) {
                //prints general Exception
                e.printStackTrace();
            }
            // onPostExecute ignores its result argument and reads responseObject instead.
            return null;
        }

        /**
         * Runs on the UI thread, so it may change views and show toasts.
         */
        @Override
        protected void onPostExecute(String result) {
            //hiding progress bar
            cancelProgressBar();
            //checking if respones is null or not
            if (responseObject != null) {
                // Read before the result check so the failure toast has the text; if the key is
                // missing, msg keeps whatever it held before, which is null the first time.
                try {
                    //message
                    msg = responseObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Defaults to false, so a missing or unreadable "result" is treated as a failure.
                boolean result_response = false;
                try {
                    //checking for result is success or not
                    result_response = responseObject.getBoolean("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On false the list view stays empty and the server message, or the no-connection
                // or server-error text from doInBackground, is toasted.
                if (result_response) {
                    //assgning json object list
                    JSONArray list = new JSONArray();
                    // A JSONException from any element or key stops the parsing; no adapter is
                    // set, so the list view keeps whatever it showed before.
                    try {
                        //assgining json array
                        list = responseObject.getJSONArray("list");
                        // For a "list" of two objects each parallel list gets two entries, at
                        // indexes 0 and 1, and the loop below then builds two rows.
                        for (int i = 0; i < list.length(); i++) {
                            //getting json objects of list
                            JSONObject listJsonObjects = list.getJSONObject(i);
                            //storing the values to each Array List
                            leave_id.add(listJsonObjects.getString("leave_id"));
                            leave_reason.add(listJsonObjects.getString("leave_reason"));
                            leave_student_id.add(listJsonObjects.getString("leave_student_id"));
                            leave_from_date.add(listJsonObjects.getString("leave_from_date"));
                            leave_to_date.add(listJsonObjects.getString("leave_to_date"));
                            leave_no_of_days.add(listJsonObjects.getString("leave_no_of_days"));
                            leave_apply_date.add(listJsonObjects.getString("leave_apply_date"));
                            student_name.add(listJsonObjects.getString("student_name"));
                            student_class.add(listJsonObjects.getString("student_class"));
                            // No batch value is read from the response; an empty string is stored
                            // so the index still lines up with the other lists.
                            student_batch_name.add("");
                            student_admission_num.add(listJsonObjects.getString("student_admission_num"));
                            student_profilepicture.add(listJsonObjects.getString("student_profilepicture"));
                            leave_status.add(listJsonObjects.getString("leave_status"));
                            leave_type_arraylist.add(listJsonObjects.getString("leave_type"));
                            leave_mode_arraylist.add(listJsonObjects.getString("leave_mode"));
                        }
                        // A new list is made each time so the adapter gets only the rows built
                        // below.
                        leave_list = new ArrayList<Modelclass_leave>();
                        // leave_id's size is used as the row count, and each index reads the same
                        // position from every parallel list.
                        for (int t = 0; t < leave_id.size(); t++) {
                            //assgign value to object values
                            Modelclass_leave listRowItem = new Modelclass_leave(student_name.get(t), student_class.get(t), student_batch_name.get(t), student_admission_num.get(t), student_profilepicture.get(t), leave_id.get(t), leave_reason.get(t), leave_student_id.get(t), leave_from_date.get(t), leave_to_date.get(t), leave_no_of_days.get(t), leave_apply_date.get(t), leave_status.get(t), leave_type_arraylist.get(t), leave_mode_arraylist.get(t));
                            //add each values to Array list
                            leave_list.add(listRowItem);
                        }
                        //send values to custom adapter
                        Custom_today_leave_list_adapter custom_leave_adapter = new Custom_today_leave_list_adapter(TodaysLeaveActivity.this, R.layout.view_row, leave_list);
                        //setting an adaptar
                        expandableLayoutListView.setAdapter(custom_leave_adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The text can come from the server, or from the no-connection or server-error
                    // strings placed in responseObject by doInBackground.
                    Toast.makeText(TodaysLeaveActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Draws each leave as an expandable row and runs the accept and reject request for pending
     * leaves; temp_url and temp_leaveid pass the chosen action and leave from the click handler to
     * the task.
     */
    public class Custom_today_leave_list_adapter extends ArrayAdapter<Modelclass_leave> {

        /**
         * The context given to the constructor is used for inflating, strings, dialogs,
         * preferences and toasts.
         */
        Context context;
        /**
         * One loader per adapter, used to fetch profile pictures into the row image views.
         */
        ImageLoader imageloader = new ImageLoader(TodaysLeaveActivity.this);
        ProgressDialog progressDialog;
        /**
         * Set by the accept and reject task's constructor to the accept or reject endpoint and
         * read in doInBackground.
         */
        String temp_url;
        /**
         * Set in a button's click handler just before the task is created, then read in the task's
         * onPreExecute to fill "leave_id".
         */
        String temp_leaveid;
        //assigning json object for url parameter
        JSONObject objJsonObject = new JSONObject();
        //assigning json object for output
        JSONObject responseObject = new JSONObject();

        /**
         * items is the list built in onPostExecute; the adapter shows those items.
         */
        public Custom_today_leave_list_adapter(Context context, int resourceId, List<Modelclass_leave> items) {
            super(context, resourceId, items);
            this.context = context;
        }

        /*private view holder class*/
        private class ViewHolder {
            TextView batch_TextView;
            TextView name_TextView;
            TextView class_TextView;
            TextView ad_no__TextView;
            TextView from_date_TextView;
            TextView to_date_TextView;
            TextView num_days_TextView;
            TextView applied_date_TextView;
            TextView Reason_TextView;
            ImageView profile;
            TextView type_TextView;
            TextView mode_TextView;
            /**
             * Header views shown above each expandable row: class plus batch, and the admission
             * number.
             */
            TextView batch_header_tv, admission_header_tv;
            /**
             * Only pending rows fill these buttons; in other rows they stay null, which getView
             * checks before tagging.
             */
            Button acceptButton, rejectButton;
        }

        // Pending rows (with buttons) and the others are recycled apart.
        @Override
        public int getViewTypeCount() {
            // Two layouts exist, one with the accept and reject buttons and one without, so there
            // are two view types.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Status "pending" gives type 0 and any other status gives type 1; for example
            // "approved" gives 1, so the list only recycles a view of the matching layout.
            return getItem(position).get_leave_status().equals("pending") ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item at this position is read fresh on every call, whether or not the view is
            // recycled.
            final Modelclass_leave rowItem = getItem(position);
            //crating Instatnce
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;

            // A view is inflated and its holder built only when nothing is recycled; otherwise the
            // holder stored in the view's tag is reused.
            if (convertView == null) {

                // The status picks the layout, matching the type from getItemViewType, so a
                // recycled pending row always has its buttons.
                if (rowItem.get_leave_status().equals("pending")) {
                    //passing layout
                    convertView = mInflater.inflate(R.layout.view_row, null);
                    //calling viewholder instace
                    holder = new ViewHolder();
                    // The detail text views and the buttons are looked up inside main_layout,
                    // while the header views and image come from the whole row.
                    LinearLayout main_linearLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);

                    //assigning items
                    holder.type_TextView = (TextView) convertView.findViewById(R.id.type_tv);
                    holder.mode_TextView = (TextView) convertView.findViewById(R.id.mode_tv);
                    holder.batch_header_tv = (TextView) convertView.findViewById(R.id.batch_header);
                    holder.admission_header_tv = (TextView) convertView.findViewById(R.id.admn_header);
                    holder.profile = (ImageView) convertView.findViewById(R.id.AVLI_driverImg);
                    holder.name_TextView = (TextView) convertView.findViewById(R.id.header_text);
                    holder.class_TextView = (TextView) main_linearLayout.findViewById(R.id.class_tv);
                    holder.ad_no__TextView = (TextView) main_linearLayout.findViewById(R.id.admn_tv);
                    holder.from_date_TextView = (TextView) main_linearLayout.findViewById(R.id.leave_from_tv);
                    holder.to_date_TextView = (TextView) main_linearLayout.findViewById(R.id.leave_to_tv);
                    holder.num_days_TextView = (TextView) main_linearLayout.findViewById(R.id.no_of_days_tv);
                    holder.applied_date_TextView = (TextView) main_linearLayout.findViewById(R.id.apply_date_tv);
                    holder.Reason_TextView = (TextView) main_linearLayout.findViewById(R.id.reason_tv);
                    holder.type_TextView = (TextView) convertView.findViewById(R.id.type_tv);
                    holder.mode_TextView = (TextView) convertView.findViewById(R.id.mode_tv);
                    holder.acceptButton = (Button) main_linearLayout.findViewById(R.id.accept_button);
                    holder.rejectButton = (Button) main_linearLayout.findViewById(R.id.reject_button);
                    // The leave comes from the button's tag, not from rowItem, because the
                    // listener is attached once and the button is reused for other positions;
                    // getView retags it on every bind.
                    holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //creating an instance for Dialog Utility
                            DialogUtility dialogUtility = new DialogUtility(context);
                            //checking if Internet is connected
                            if (dialogUtility.isInternetConnected()) {
                                // Both steps are skipped when offline, so a tap then does nothing.
                                try {
                                    //assigning leave id
                                    temp_leaveid = ((Modelclass_leave) v.getTag()).get_leave_id();
                                    //calling the async task
                                    new Leave_accept_reject_task(0).execute();
                                } catch (Exception e) {
                                    //prints runtime exceptions
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Same as accept except that the task is built with 1, which selects the
                    // reject URL.
                    holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //creating an instance for Dialog Utility
                            DialogUtility dialogUtility = new DialogUtility(context);
                            //checking if Internet is connected
                            if (dialogUtility.isInternetConnected()) {
                                try {
                                    //assigning leave id
                                    temp_leaveid = ((Modelclass_leave) v.getTag()).get_leave_id();
                                    //calling the async task
                                    new Leave_accept_reject_task(1).execute();
                                } catch (Exception e) {
                                    //prints runtime exceptions
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    //passing layout
                    convertView = mInflater.inflate(R.layout.view_row_today_accept, null);
                    //calling viewholder instace
                    holder = new ViewHolder();
                    LinearLayout main_linearLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);
                    //assigning items
                    holder.type_TextView = (TextView) convertView.findViewById(R.id.type_tv);
                    holder.mode_TextView = (TextView) convertView.findViewById(R.id.mode_tv);
                    holder.batch_header_tv = (TextView) convertView.findViewById(R.id.batch_header);
                    holder.admission_header_tv = (TextView) convertView.findViewById(R.id.admn_header);
                    holder.profile = (ImageView) convertView.findViewById(R.id.AVLI_driverImg);
                    holder.name_TextView = (TextView) convertView.findViewById(R.id.header_text);
                    holder.class_TextView = (TextView) main_linearLayout.findViewById(R.id.class_tv);
                    holder.ad_no__TextView = (TextView) main_linearLayout.findViewById(R.id.admn_tv);
                    holder.from_date_TextView = (TextView) main_linearLayout.findViewById(R.id.leave_from_tv);
                    holder.to_date_TextView = (TextView) main_linearLayout.findViewById(R.id.leave_to_tv);
                    holder.num_days_TextView = (TextView) main_linearLayout.findViewById(R.id.no_of_days_tv);
                    holder.applied_date_TextView = (TextView) main_linearLayout.findViewById(R.id.apply_date_tv);
                    holder.Reason_TextView = (TextView) main_linearLayout.findViewById(R.id.reason_tv);
                }
                // Storing the holder lets later calls skip the findViewById lookups for a recycled
                // view.
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Leave type "full-day" and "first-half" get their own text; any other value,
            // including an unknown one, is shown as the second half.
            if (rowItem.get_leave_type().equals("full-day")) {
                holder.type_TextView.setText(context.getString(R.string.full_day));
            } else if (rowItem.get_leave_type().equals("first-half")) {
                holder.type_TextView.setText(context.getString(R.string.first_half));
            } else {
                holder.type_TextView.setText(context.getString(R.string.second_half));
            }
            // Only "transportation-only" shows the transport text; every other mode shows the
            // schooling and transport text.
            if (rowItem.get_leave_mode().equals("transportation-only")) {
                holder.mode_TextView.setText(context.getString(R.string.transportation));
            } else {
                holder.mode_TextView.setText(context.getString(R.string.schooling_transport));
            }
            // Batch names are always empty from the list task, so this shows the class followed by
            // one space, for example "5A ".
            holder.batch_header_tv.setText(rowItem.get_student_class() + " " + rowItem.get_batch_name());
            holder.admission_header_tv.setText(rowItem.get_admission_number());
            // Only pending rows have buttons; both are tagged with the item now bound so the click
            // handlers act on this row's leave.
            if (holder.acceptButton != null) {
                holder.acceptButton.setTag(rowItem);
                holder.rejectButton.setTag(rowItem);
            }
            holder.name_TextView.setText(rowItem.get_name());
            // Values are prefixed with ": ", so a from date of 2 days shows as ": 2" in the days
            // field, following the labels in the layout.
            holder.class_TextView.setText(": " + rowItem.get_student_class());
            holder.ad_no__TextView.setText(": " + rowItem.get_admission_number());
            holder.from_date_TextView.setText(": " + rowItem.get_leave_from_date());
            holder.to_date_TextView.setText(": " + rowItem.get_leave_to_date());
            holder.num_days_TextView.setText(": " + rowItem.get_leave_no_of_days());
            holder.applied_date_TextView.setText(": " + rowItem.get_leave_apply_date());
            holder.Reason_TextView.setText(": " + rowItem.get_leave_reason());
            // The picture URL is the container's domain prefix followed by the path from the
            // response.
            imageloader.DisplayImage(urlContainer.Domain_url + rowItem.get_student_profilepicture(), holder.profile);

            return convertView;
        }

        /**
         * Sends an accept or reject request for temp_leaveid using the adapter's own objJsonObject
         * and responseObject.
         */
        public class Leave_accept_reject_task extends AsyncTask<String, String, String> {
            /**
             * Runs on the UI thread inside the click handler; 0 selects the accept URL and any
             * other value the reject URL.
             */
            public Leave_accept_reject_task(int i) {
                if (i == 0) {
                    temp_url = urlContainer.leave_accepturl;
                } else {
                    temp_url = urlContainer.leave_rejecturl;
                }
            }

            @Override
            protected void onPreExecute() {
                try {
                    // The dialog is shown before the request and cannot be cancelled by the user,
                    // so taps are blocked until onPostExecute dismisses it.
                    progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                    progressDialog.setMessage(context.getResources().getString(R.string.Processing));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    //getting device shared preferance
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    //getting string customer from shared preference
                    String custID = prefs.getString("customer_id", null);
                    //getting string api key from shared preference
                    String api_key = prefs.getString("api_key", null);
                    //sending customer id to objJsonObject
                    objJsonObject.put("customer_id", custID);
                    //sending api_key to objJsonObject
                    objJsonObject.put("api_key", api_key);
                    // temp_leaveid was set by the click handler just before execute, and
                    // onPreExecute runs during that execute call, so it holds the tapped leave.
                    objJsonObject.put("leave_id", temp_leaveid);
                    //getting device language
                    String language_Trans = Locale.getDefault().getLanguage();
                    //sending language to objJsonObject
                    objJsonObject.put("language", language_Trans);
                } catch (JSONException e) {
                    //prints execptions
                    e.printStackTrace();
                }
                // The base method does nothing, so calling it last changes nothing.
                super.onPreExecute();
            }

            /**
             * Same request pattern as the list task, posting to temp_url and leaving the outcome
             * in the adapter's responseObject.
             */
            @Override
            protected String doInBackground(String... params) {
                try {
                    // The default failure response is kept if the request throws before a reply is
                    // parsed.
                    responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                    //calling defaultHttp client
                    HttpClient httpClient = new DefaultHttpClient();
                    //setting Connection timeout to http client
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                    //assigning url to httpclient
                    HttpPost httpPost = new HttpPost(temp_url);
                    //sendin objJson object as body
                    StringEntity se = new StringEntity(objJsonObject.toString(), HTTP.UTF_8);
                    se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                    httpPost.setEntity(se);
                    //Url, Entity is assigned

                    //Implementing HttpResponse
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    //checking the request was successFul or not
                    int resCode = httpResponse.getStatusLine().getStatusCode();
                    // Only status 200 is parsed; any other code keeps result false and takes the
                    // server-error message.
                    if (resCode == HttpStatus.SC_OK) {
                        //sending the entity to string
                        String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                        httpClient.getConnectionManager().shutdown();
                        //parsing the response into a json object
                        responseObject = new JSONObject(responseString);
                    } else {
                        // Replaces the no-connection text so the toast tells a server error apart
                        // from a failed connection.
                        responseObject.put("message", getString(R.string.error_server));
                        //throws exception
                        httpClient.getConnectionManager().shutdown();
                        throw new Exception("Internet error " + resCode);
                    }

                } catch (UnsupportedEncodingException e) {
                    //prints UnSupported EncodingException
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    //print protocol exception
                    e.printStackTrace();
                } catch (JSONException e) {
                    //prints JsonException
                    e.printStackTrace();
                } catch (IOException e) {
                    //print IO Exception
                    e.printStackTrace();
                } catch (Exception e) {
                    //prints general Exception
                    e.printStackTrace();
                }
                // The returned value is not used; onPostExecute reads responseObject.
                return null;
            }

            /**
             * Dismisses the dialog first so it closes whether the request worked or not.
             */
            @Override
            protected void onPostExecute(String result) {
                // progressDialog was created in onPreExecute of this same task, so it is not null
                // here.
                progressDialog.dismiss();
                //checking if respones is null or not
                if (responseObject != null) {
                    boolean result_response = false;
                    try {
                        //checking for result is success or not
                        result_response = responseObject.getBoolean("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success the server message is shown, then an intent for this same
                    // activity is started with FLAG_ACTIVITY_SINGLE_TOP and the current instance
                    // is finished.
                    if (result_response) {
                        try {
                            String msg = responseObject.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            Intent notifyintent = new Intent(TodaysLeaveActivity.this, TodaysLeaveActivity.class);
                            notifyintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(notifyintent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the screen is left as it is and only the message is shown.
                        try {
                            String msg = responseObject.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * callHome runs first, then this activity is finished so back does not return to it.
     */
    @Override
    public void onBackPressed() {
        //shows home page
        callHome();
        finish();
    }

    //showing progress dialog
    public void showDialog() {
        // Builds a non-cancellable processing dialog tied to this activity and stores it in the
        // activity's progressDialog field.
        progressDialog = new ProgressDialog(TodaysLeaveActivity.this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(context.getResources().getString(R.string.Processing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    //show progress bar
    public void showProgressBar() {
        // Hides the list while loading so old or empty rows are not seen under the spinner.
        loading_pb.setVisibility(View.VISIBLE);
        expandableLayoutListView.setVisibility(View.GONE);
    }

    //hiding the progress bar
    public void cancelProgressBar() {
        // Called at the start of the list task's onPostExecute whatever the outcome, so the list
        // view becomes visible even when no adapter was set.
        loading_pb.setVisibility(View.GONE);
        expandableLayoutListView.setVisibility(View.VISIBLE);
    }
}
