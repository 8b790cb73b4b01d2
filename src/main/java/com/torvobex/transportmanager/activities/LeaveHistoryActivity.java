/*
 * Shows the leave records for one chosen day, yesterday by default, in an expandable list.
 * onCreate formats the day as yyyy-MM-dd, draws it as a calendar icon and starts Leave_List_task.
 * Tapping the icon opens a date picker capped at yesterday, and each pick formats a new day and
 * starts another task. The task builds a JSON body from stored preferences in onPreExecute, posts
 * it on a background thread and leaves the reply in the shared responseObject field. Its
 * onPostExecute turns the rows into Modelclass_leave items for Custom_leave_list_adapter, while
 * showProgressBar and cancelProgressBar swap the spinner and the list around each request.
 */
package com.torvobex.transportmanager.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.Generator.ImageGenerator;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Modelclass_leave;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.ExpandableLayoutListView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Relies on the inherited context, menu_sliding and callHome members, none of which are declared
 * in this class.
 */
public class LeaveHistoryActivity extends ParentActivity {
    /**
     * Holds the last "message" read from a reply; when a reply lacks that key, the earlier value
     * stays and is what the toast shows.
     */
    String msg;
    ProgressBar loading_pb;
    TextView toolbar_tv;
    Toolbar toolbar;
    UrlContainer urlContainer;
    /**
     * Day sent to the server as yyyy-MM-dd; rewritten in onCreate and on each date pick, before a
     * task is started with it.
     */
    String formatted_date;
    ProgressDialog progressDialog;
    EditText mDateEditText;
    /**
     * Day behind the icon and the picker; the icon's click handler resets it to yesterday before
     * opening the picker, so the picker never opens on the day chosen before.
     */
    Calendar mCurrentDate;
    ImageView mDisplayGeneratedImage;
    ImageGenerator mImageGenerator;
    Bitmap mGeneratedDateIcon;
    LinearLayout navigation_lt;
    static int content_size;
    ExpandableLayoutListView expandableLayoutListView;

    //------------------ArayList for strings to store varuous details about the leave
    ArrayList<String> leave_id = new ArrayList<String>();
    ArrayList<String> leave_reason = new ArrayList<String>();
    ArrayList<String> leave_student_id = new ArrayList<String>();
    ArrayList<String> leave_from_date = new ArrayList<String>();
    ArrayList<String> leave_to_date = new ArrayList<String>();
    ArrayList<String> leave_no_of_days = new ArrayList<String>();
    ArrayList<String> leave_apply_date = new ArrayList<String>();
    ArrayList<String> student_name = new ArrayList<String>();
    ArrayList<String> student_class = new ArrayList<String>();
    ArrayList<String> student_batch_name = new ArrayList<String>();
    ArrayList<String> student_admission_num = new ArrayList<String>();
    ArrayList<String> student_profilepicture = new ArrayList<String>();
    ArrayList<String> leave_type_arraylist = new ArrayList<String>();
    ArrayList<String> leave_mode_arraylist = new ArrayList<String>();

    /**
     * Rows handed to the adapter; each reply replaces it with a new list rather than clearing it,
     * so an adapter already set keeps its own list.
     */
    ArrayList<Modelclass_leave> leaveList = new ArrayList<Modelclass_leave>();
    JSONObject objJsonObject = new JSONObject();
    /**
     * Written by Leave_List_task on the background thread and read in its onPostExecute; starts as
     * an empty object.
     */
    JSONObject responseObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_history);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.leave_history_heading));

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // SRC_IN tints only the opaque shape of the spinner's indeterminate drawable with the list
        // colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        urlContainer = new UrlContainer();
        expandableLayoutListView = (ExpandableLayoutListView) findViewById(R.id.listview);


        //----------------------for showing leaves for different dates------------------------------------------------------------------
        mImageGenerator = new ImageGenerator(this);
        mDisplayGeneratedImage = (ImageView) findViewById(R.id.date_image);
        // Setting initial values
        mImageGenerator.setIconSize(50, 50);
        mImageGenerator.setDateSize(30);
        mImageGenerator.setMonthSize(10);
        mImageGenerator.setDatePosition(42);
        mImageGenerator.setMonthPosition(14);
        mImageGenerator.setDateColor(Color.parseColor("#fc6466"));
        mImageGenerator.setMonthColor(Color.WHITE);

        mImageGenerator.setStorageToSDCard(true);
        // Calendar.add below rolls over months and years, so on the first day of a month this
        // gives the last day of the previous month.
        mCurrentDate = Calendar.getInstance();
        // 1 day before from current date
        mCurrentDate.add(Calendar.DATE, -1);
        // Formate for the date specified above
        SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Locale.US keeps the digits ASCII whatever the device locale, giving a four-digit year,
        // two-digit month and two-digit day joined by hyphens.
        formatted_date = form1.format(mCurrentDate.getTime());

        // Generate date image and displayed it on the screen
        mGeneratedDateIcon = mImageGenerator.generateDateImage(mCurrentDate, R.drawable.empty_calendar);
        mDisplayGeneratedImage.setImageBitmap(mGeneratedDateIcon);

        // Add click event
        mDisplayGeneratedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch current date
                mCurrentDate = Calendar.getInstance();
                // Subtract 1 day form this date
                mCurrentDate.add(Calendar.DATE, -1);
                // DatePicker months are zero-based like Calendar.MONTH, so mMonth passes straight
                // through, as selectedMonth does back into set in onDateSet.
                int mYear = mCurrentDate.get(Calendar.YEAR);
                int mMonth = mCurrentDate.get(Calendar.MONTH);
                int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(LeaveHistoryActivity.this, R.style.DatePickerDialogStyle, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // Set calendar with new date and get it
                        mCurrentDate.set(selectedYear, selectedMonth, selectedDay);
                        //call the web service again selecting the new date
                        SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        // The picked day replaces formatted_date and the icon before the
                        // connection check, so the icon changes even when no request is sent.
                        formatted_date = form1.format(mCurrentDate.getTime());
                        // Generate date image and displayed it on the screen
                        mGeneratedDateIcon = mImageGenerator.generateDateImage(mCurrentDate, R.drawable.empty_calendar);
                        mDisplayGeneratedImage.setImageBitmap(mGeneratedDateIcon);

                        DialogUtility dialogUtility = new DialogUtility(LeaveHistoryActivity.this);
                        if (dialogUtility.isInternetConnected()) {
                            try {
                                // A new task per pick; when isInternetConnected is false nothing
                                // is sent and the list keeps the rows of the last day loaded.
                                new Leave_List_task(formatted_date).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
                // Dates after yesterday cannot be picked
                mDatePicker.getDatePicker().setMaxDate(mCurrentDate.getTimeInMillis());

                // The cap set above uses mCurrentDate while it still holds yesterday, since
                // onDateSet only runs after a pick.
                mDatePicker.show();
            }
        });

        //------------call the web service with yesterday's date---------------
        DialogUtility dialogUtility = new DialogUtility(this);
        // First request, for yesterday; without a connection the screen opens with no adapter set
        // on the list.
        if (dialogUtility.isInternetConnected()) {
            try {
                new Leave_List_task(formatted_date).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        navigation_lt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closes the sliding menu when it is open and opens it otherwise.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else
                    menu_sliding.showMenu();
            }
        });
    }

    /**
     * The day comes through the constructor, so execute() is called without params; doInBackground
     * returns null and the reply travels through responseObject.
     */
    public class Leave_List_task extends AsyncTask<String, String, String> {

        /**
         * Read from urlContainer when the task is constructed.
         */
        String URL = urlContainer.leave_history_url;
        String formatted_date_for_call;
        // Each task builds and sends its own body.
        JSONObject objJsonObject = new JSONObject();

        public Leave_List_task(String formatted_date) {
            this.formatted_date_for_call = formatted_date;
        }

        @Override
        protected void onPreExecute() {
            try {

                // Hides the list and shows the spinner before the post starts; cancelProgressBar
                // in onPostExecute undoes this.
                showProgressBar();


                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LeaveHistoryActivity.this);
                // A missing preference reads as null, and org.json's put with a null value leaves
                // that key out of the body.
                final String custID = preferences.getString("customer_id", null);
                String api_key = preferences.getString("api_key", null);
                objJsonObject.put("customer_id", custID);
                objJsonObject.put("api_key", api_key);
                // Start and end are both the chosen day, so the request covers a single day.
                objJsonObject.put("student_id", "");
                objJsonObject.put("leave_start_date", formatted_date_for_call);
                objJsonObject.put("leave_end_date", formatted_date_for_call);
                // The device's language code, such as "en", goes in the language field.
                String language_Trans = Locale.getDefault().getLanguage();
                objJsonObject.put("language", language_Trans);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Kept when the request fails: no result, and the error as the message.
                responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                // A new client per request; its connection manager is shut down both after reading
                // the body and before throwing on a non-200 status.
                HttpClient httpClient = new DefaultHttpClient();
                // 10000 ms bounds opening the connection.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); //Timeout Limit
                HttpPost httpPost = new HttpPost(URL);

                // The body is the JSON text from onPreExecute, encoded as UTF-8.
                StringEntity se = new StringEntity(objJsonObject.toString(), "UTF-8");
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);

                // Blocks this background thread until the server answers or the connection fails.
                HttpResponse httpResponse = httpClient.execute(httpPost);

                //-----------------Checking response ---------------------------------//
                final int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Any status but 200 is turned into an exception. The generic catch below swallows
                // it, so the server error is kept.
                if (statusCode != HttpStatus.SC_OK) {
                    // Replaces only the message; result stays false, so onPostExecute takes the
                    // error branch and toasts the server error.
                    responseObject.put("message", getString(R.string.error_server));
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("Internet error " + statusCode);
                }

                //--------------------- Store  Response as JSON object--------------------------//
                String responseString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                // The body is read fully before the shutdown, since closing the connection manager
                // closes the entity's stream.
                httpClient.getConnectionManager().shutdown();

                // A request that fails (non-200 status, network error or unparsable body) leaves
                // the error set above, and onPostExecute shows it with an empty list.
                responseObject = new JSONObject(responseString);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The return value is unused; onPostExecute reads responseObject instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs first so the spinner hides and the list returns on every outcome, since
            // doInBackground catches every exception.
            cancelProgressBar();
            if (responseObject != null) {

                //-------------------Taking message and result from responseObject------------------------//
                try {
                    // A missing "message" throws here and leaves msg at its earlier value.
                    msg = responseObject.getString("message");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                boolean result_response = false;
                try {
                    // org.json also accepts the strings "true" and "false"; a missing or other
                    // value keeps false and leads to the toast branch.
                    result_response = responseObject.getBoolean("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (result_response) {
                    //-------------Taking details from responce and store in Array lists of values---------------------------//
                    leave_id = new ArrayList<String>();
                    leave_reason = new ArrayList<String>();
                    leave_student_id = new ArrayList<String>();
                    leave_from_date = new ArrayList<String>();
                    leave_to_date = new ArrayList<String>();
                    leave_no_of_days = new ArrayList<String>();
                    leave_apply_date = new ArrayList<String>();
                    student_name = new ArrayList<String>();
                    student_class = new ArrayList<String>();
                    student_batch_name = new ArrayList<String>();
                    student_admission_num = new ArrayList<String>();
                    student_profilepicture = new ArrayList<String>();
                    leave_type_arraylist = new ArrayList<String>();
                    leave_mode_arraylist = new ArrayList<String>();

                    JSONArray list = new JSONArray();
                    try {
                        // A reply with result true but no "list" array, or a row missing any
                        // field, throws here; the catch skips setting an adapter, so the list
                        // keeps showing the previous day's rows.
                        list = responseObject.getJSONArray("list");

                        // When no row throws, every one of the fourteen lists gets exactly one
                        // entry per row, so index j points to the same leave in all of them.
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject leaveobj = new JSONObject();
                            leaveobj = list.getJSONObject(j);

                            leave_id.add(leaveobj.getString("leave_id"));
                            leave_reason.add(leaveobj.getString("leave_reason"));
                            leave_student_id.add(leaveobj.getString("leave_student_id"));
                            leave_from_date.add(leaveobj.getString("leave_from_date"));
                            leave_to_date.add(leaveobj.getString("leave_to_date"));
                            leave_no_of_days.add(leaveobj.getString("leave_no_of_days"));
                            leave_apply_date.add(leaveobj.getString("leave_apply_date"));
                            student_name.add(leaveobj.getString("student_name"));
                            student_class.add(leaveobj.getString("student_class"));
                            student_batch_name.add(leaveobj.getString("student_batch_name"));
                            student_admission_num.add(leaveobj.getString("student_admission_num"));
                            student_profilepicture.add(leaveobj.getString("student_profilepicture"));
                            leave_type_arraylist.add(leaveobj.getString("leave_type"));
                            leave_mode_arraylist.add(leaveobj.getString("leave_mode"));
                        }

                        //---------------------putting the details to the ModelClass object--------------------------------------//

                        leaveList = new ArrayList<Modelclass_leave>();
                        // Bounded by leave_id.size(), which after the loop above equals the size
                        // of every other list.
                        for (int j = 0; j < leave_id.size(); j++) {
                            // The constructor takes the student fields first, then the leave
                            // fields, an empty string, then type and mode; keep this order when
                            // adding a field.
                            Modelclass_leave item = new Modelclass_leave(student_name.get(j),
                                    student_class.get(j), student_batch_name.get(j),
                                    student_admission_num.get(j), student_profilepicture.get(j),
                                    leave_id.get(j), leave_reason.get(j),
                                    leave_student_id.get(j), leave_from_date.get(j),
                                    leave_to_date.get(j), leave_no_of_days.get(j),
                                    leave_apply_date.get(j), "", leave_type_arraylist.get(j), leave_mode_arraylist.get(j));
                            leaveList.add(item);

                        }
                        //---------------------sending data to the expandable listview-----------------------------------------//

                        Custom_leave_list_adapter custom_leave_adapter = new Custom_leave_list_adapter(LeaveHistoryActivity.this, R.layout.view_row_today_accept, leaveList);
                        // A new adapter per reply replaces the old one; its rows show because
                        // cancelProgressBar has already made the list visible.
                        expandableLayoutListView.setAdapter(custom_leave_adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // With result false this shows the reply's message, e.g.
                        // error_no_connection after a network failure or error_server after a
                        // non-200 status.
                        Toast.makeText(LeaveHistoryActivity.this, msg, Toast.LENGTH_LONG).show();
                        // sending empty array list to adapter if there are not data for that date
                        leaveList = new ArrayList<Modelclass_leave>();
                        // The empty adapter clears the previous day's rows from the list.
                        Custom_leave_list_adapter custom_leave_adapter = new Custom_leave_list_adapter(LeaveHistoryActivity.this, R.layout.view_row_today_accept, leaveList);
                        expandableLayoutListView.setAdapter(custom_leave_adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Binds Modelclass_leave items to view_row_today_accept rows and builds picture URLs from the
     * outer urlContainer.
     */
    public class Custom_leave_list_adapter extends ArrayAdapter<Modelclass_leave> {

        Context context;
        JSONObject objJsonObject = new JSONObject();
        JSONObject responseObject = new JSONObject();
        ProgressDialog progressDialog;
        //LazzyLoading object
        ImageLoader imageloader = new ImageLoader(LeaveHistoryActivity.this);
        String temp_url, temp_leaveid;

        /**
         * resourceId goes to ArrayAdapter, but getView inflates view_row_today_accept itself.
         */
        public Custom_leave_list_adapter(Context context, int resourceId, List<Modelclass_leave> items) {
            super(context, resourceId, items);
            this.context = context;
        }

        /*private view holder class*/
        private class ViewHolder {
            /**
             * Caches one row's view lookups; stored as the row's tag so a recycled row skips
             * findViewById.
             */
            TextView batch_header_tv;
            TextView name_TextView;
            ImageView profile;
            TextView batch_TextView;
            TextView ad_no__TextView;
            TextView admission_header_tv;
            TextView class_TextView;
            TextView from_date_TextView;
            TextView to_date_TextView;
            TextView num_days_TextView;
            TextView applied_date_TextView;
            TextView Reason_TextView;
            TextView type_TextView;
            TextView mode_TextView;
        }

        /**
         * findViewById runs only for newly inflated rows, and every call rebinds every field, so a
         * recycled row shows no text from its previous item.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final Modelclass_leave rowItem = getItem(position);
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_row_today_accept, null);
                holder = new ViewHolder();

                // The detail fields are looked up inside main_layout, while name, picture, type,
                // mode and headers are looked up on the whole row.
                LinearLayout main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);

                holder.type_TextView = (TextView) convertView.findViewById(R.id.type_tv);
                holder.mode_TextView = (TextView) convertView.findViewById(R.id.mode_tv);
                holder.profile = (ImageView) convertView.findViewById(R.id.AVLI_driverImg);
                holder.name_TextView = (TextView) convertView.findViewById(R.id.header_text);
                holder.class_TextView = (TextView) main_layout.findViewById(R.id.class_tv);
                holder.ad_no__TextView = (TextView) main_layout.findViewById(R.id.admn_tv);
                holder.from_date_TextView = (TextView) main_layout.findViewById(R.id.leave_from_tv);
                holder.to_date_TextView = (TextView) main_layout.findViewById(R.id.leave_to_tv);
                holder.num_days_TextView = (TextView) main_layout.findViewById(R.id.no_of_days_tv);
                holder.applied_date_TextView = (TextView) main_layout.findViewById(R.id.apply_date_tv);
                holder.Reason_TextView = (TextView) main_layout.findViewById(R.id.reason_tv);
                holder.batch_header_tv = (TextView) convertView.findViewById(R.id.batch_header);
                holder.admission_header_tv = (TextView) convertView.findViewById(R.id.admn_header);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Joins class and batch with a space, e.g. class "5" and batch "A" give "5 A".
            holder.batch_header_tv.setText(rowItem.get_student_class() + " " +
                    rowItem.get_batch_name());
            holder.admission_header_tv.setText(rowItem.get_admission_number());
            holder.name_TextView.setText(rowItem.get_name());
            // Each detail value is shown after a ": " prefix.
            holder.class_TextView.setText(": " + rowItem.get_student_class());
            holder.ad_no__TextView.setText(": " + rowItem.get_admission_number());
            holder.from_date_TextView.setText(": " + rowItem.get_leave_from_date());
            holder.to_date_TextView.setText(": " + rowItem.get_leave_to_date());
            holder.num_days_TextView.setText(": " + rowItem.get_leave_no_of_days());
            holder.applied_date_TextView.setText(": " + rowItem.get_leave_apply_date());
            holder.Reason_TextView.setText(": " + rowItem.get_leave_reason());
            // Any value other than "full-day" or "first-half" falls to the second-half text.
            if (rowItem.get_leave_type().equals("full-day"))
                holder.type_TextView.setText(context.getString(R.string.full_day));
            else if (rowItem.get_leave_type().equals("first-half"))
                holder.type_TextView.setText(context.getString(R.string.first_half));
            else {
                holder.type_TextView.setText(context.getString(R.string.second_half));
            }

            // Only "transportation-only" gets the transportation text; every other mode shows
            // schooling_transport.
            if (rowItem.get_leave_mode().equals("transportation-only"))
                holder.mode_TextView.setText(context.getString(R.string.transportation));

            else {
                holder.mode_TextView.setText(context.getString(R.string.schooling_transport));
            }


            // The picture path is appended to Domain_url; DisplayImage is called on every bind, so
            // a recycled row gets the new item's picture request.
            imageloader.DisplayImage(urlContainer.Domain_url + rowItem.get_student_profilepicture(), holder.profile);

            return convertView;
        }
    }

    /**
     * Only logs, at error level with tag "destroyed", after the base class runs.
     */
    protected void onDestroy() {

        super.onDestroy();
        Log.e("destroyed", "leavehistory");

    }


    @Override
    public void onBackPressed() {
        // callHome runs first, then finish closes this screen.
        callHome();
        finish();
    }

    /**
     * Builds a non-cancelable dialog with the Processing text on the inherited context and shows
     * it at once.
     */
    public void showDialog() {

        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(context.getResources().getString(R.string.Processing));
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /**
     * Paired with cancelProgressBar: one of spinner and list is visible at a time.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        expandableLayoutListView.setVisibility(View.GONE);
    }

    /**
     * Called from onPostExecute on every outcome, success or error.
     */
    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        expandableLayoutListView.setVisibility(View.VISIBLE);
    }
}
