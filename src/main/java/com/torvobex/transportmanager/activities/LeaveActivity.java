/*
 * Shows the pending leave requests fetched from the server in an expandable list and lets the user
 * accept or reject each one. onCreate starts Leave_List_task when a connection is present. The
 * task posts the stored credentials as JSON and keeps the reply in responseObject, and its
 * onPostExecute turns the reply's "list" into Modelclass_leave rows for Custom_leave_list_adapter.
 * Each row's accept or reject button runs Leave_accept_reject_task with that row's leave id. On
 * success that task restarts the activity, which loads the list again.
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

public class LeaveActivity extends ParentActivity {
    Toolbar toolbar;
    UrlContainer urlContainer;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    /**
     * These parallel lists are filled together in Leave_List_task.onPostExecute, one entry per
     * leave, so the same index in each list describes the same leave. Each entry is appended to
     * every list before the next leave is read.
     */
    ArrayList<String> leave_id = new ArrayList<>();
    ArrayList<String> leave_reason = new ArrayList<>();
    ArrayList<String> leave_student_id = new ArrayList<>();
    ArrayList<String> leave_from_date = new ArrayList<>();
    ArrayList<String> leave_to_date = new ArrayList<>();
    ArrayList<String> leave_no_of_days = new ArrayList<>();
    ArrayList<String> leave_apply_date = new ArrayList<>();
    ArrayList<String> student_name = new ArrayList<>();
    ArrayList<String> student_class = new ArrayList<>();
    ArrayList<String> student_batch_name = new ArrayList<>();
    ArrayList<String> student_admission_num = new ArrayList<>();
    ArrayList<String> student_profilepicture = new ArrayList<>();
    ArrayList<String> leave_type_arraylist = new ArrayList<>();
    ArrayList<String> leave_mode_arraylist = new ArrayList<>();
    ArrayList<String> leaveArrayList = new ArrayList<>();
    /**
     * Holds the row models built from the parallel lists and is handed to the adapter.
     */
    ArrayList<Modelclass_leave> leaveList = new ArrayList<>();
    JSONObject objJsonObject = new JSONObject();
    /**
     * Carries the reply from doInBackground to onPostExecute; the background method returns null,
     * so this field is the only way its outcome reaches the UI thread.
     */
    JSONObject responseObject = new JSONObject();
    ExpandableLayoutListView expandableLayoutListView;
    /**
     * Holds the reply's "message"; it is shown as a toast when the reply's result is false.
     */
    String msg;
    ProgressDialog progressDialog;
    /**
     * True when the activity was opened with the "redirection" extra; it decides where back
     * navigation goes.
     */
    Boolean redirection = false;
    ProgressBar loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expandable_list);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.pending_leave_heading));

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the spinner's indeterminate drawable with the pressed list-background colour,
        // using SRC_IN so only the spinner's own pixels are recoloured.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        urlContainer = new UrlContainer();

        expandableLayoutListView = (ExpandableLayoutListView) findViewById(R.id.listview);

        /**
         * Notification redirection
         * */
        try {
            // Missing extras give the default false, so an ordinary launch behaves as
            // non-redirected.
            redirection = getIntent().getBooleanExtra("redirection", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        DialogUtility dialogUtility = new DialogUtility(LeaveActivity.this);
        // The list request runs only when a connection is present; otherwise no task starts and no
        // list is loaded.
        if (dialogUtility.isInternetConnected()) {
            try {
                Leave_List_task leavetask = new Leave_List_task();
                leavetask.execute("");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        // The navigation area opens the sliding menu when it is closed and closes it when it is
        // open.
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

    /**
     * A redirected launch returns to NotificationActivity with FLAG_ACTIVITY_SINGLE_TOP; any other
     * launch hands over to callHome. Both paths finish this activity.
     */
    @Override
    public void onBackPressed() {
        if (redirection) {
            Intent intent = new Intent(LeaveActivity.this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            callHome();
            finish();
        }
    }

    /**
     * Loads the pending leaves: onPreExecute builds the request body on the UI thread,
     * doInBackground posts it, and onPostExecute fills the list from responseObject.
     */
    public class Leave_List_task extends AsyncTask<String, String, String> {
        /**
         * Read when the task object is created, from the activity's UrlContainer.
         */
        String URL = urlContainer.Pending_leave_url;

        @Override
        protected void onPreExecute() {
            showProgressBar();
            try {

                // Missing preferences give null, and org.json's put with a null value removes the
                // key, so a missing customer id or api key is left out of the body rather than
                // sent empty.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LeaveActivity.this);
                String custID = preferences.getString("customer_id", null);
                String api_key = preferences.getString("api_key", null);

                objJsonObject.put("customer_id", custID);
                objJsonObject.put("api_key", api_key);
                // The student id and both dates are sent as empty strings.
                objJsonObject.put("student_id", "");
                objJsonObject.put("leave_start_date", "");
                objJsonObject.put("leave_end_date", "");
                // Sends the device's language code, for example "en", so the server can localise
                // its reply.
                String language_Trans = Locale.getDefault().getLanguage();
                objJsonObject.put("language", language_Trans);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPreExecute();
        }


        /**
         * Stores the server reply in responseObject. A transport error or an unparsable body
         * leaves the preset failure object in place, so onPostExecute always finds a result and a
         * message.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // Kept when the request fails: no result, and the error as the message.
                responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                HttpClient httpClient = new DefaultHttpClient();
                // 10000 ms bounds only the connection step; a read timeout is not set here.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpPost httpPost = new HttpPost(URL);
                StringEntity se = new StringEntity(objJsonObject.toString(), HTTP.UTF_8);
                Log.e("URL", URL);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                // This call blocks until the server answers, which is why it runs off the UI
                // thread.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Any status other than 200 is treated as a failure. The catch below swallows it,
                // so responseObject keeps the server error.
                if (statusCode != HttpStatus.SC_OK) {
                    responseObject.put("message", getString(R.string.error_server));
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("Internet error " + statusCode);
                }
                // The body is decoded as UTF-8 before parsing.
                String responseString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                httpClient.getConnectionManager().shutdown();
                // This assignment runs only after the body has parsed. If parsing throws, the
                // failure object with the no-connection message is kept.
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

            return null;
        }

        /**
         * Restores the list view first, then reads "message" and "result" from responseObject. If
         * "result" is false or missing, result_response stays false and the message is toasted.
         */
        @Override
        protected void onPostExecute(String result) {
            cancelProgressBar();
            if (responseObject != null) {
                try {
                    // If "message" is absent, msg keeps its earlier value, which is null on first
                    // use.
                    msg = responseObject.getString("message");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                boolean result_response = false;
                try {
                    result_response = responseObject.getBoolean("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result_response) {

                    // Any field missing from an entry throws JSONException, which stops the loop
                    // and skips setting the adapter. No rows are shown in that case.
                    JSONArray list_array = new JSONArray();
                    try {
                        list_array = responseObject.getJSONArray("list");
                        for (int i = 0; i < list_array.length(); i++) {
                            JSONObject tempjson_Object = new JSONObject();
                            tempjson_Object = list_array.getJSONObject(i);
                            leave_id.add(tempjson_Object.getString("leave_id"));
                            leave_reason.add(tempjson_Object.getString("leave_reason"));
                            leave_student_id.add(tempjson_Object.getString("leave_student_id"));
                            leave_from_date.add(tempjson_Object.getString("leave_from_date"));
                            leave_to_date.add(tempjson_Object.getString("leave_to_date"));
                            leave_no_of_days.add(tempjson_Object.getString("leave_no_of_days"));
                            leave_apply_date.add(tempjson_Object.getString("leave_apply_date"));
                            student_name.add(tempjson_Object.getString("student_name"));
                            student_class.add(tempjson_Object.getString("student_class"));
                            // No batch name is read from the reply, so an empty string keeps this
                            // list the same length as the others.
                            student_batch_name.add("");
                            student_admission_num.add(tempjson_Object.getString("student_admission_num"));
                            student_profilepicture.add(tempjson_Object.getString("student_profilepicture"));
                            leave_type_arraylist.add(tempjson_Object.getString("leave_type"));
                            leave_mode_arraylist.add(tempjson_Object.getString("leave_mode"));

                        }
                        // Reaching this point means the loop above finished without an exception,
                        // so all fourteen lists have the same length and leave_id.size() is a
                        // valid bound for each.
                        leaveList = new ArrayList<>();
                        Modelclass_leave listRowItem;
                        for (int i = 0; i < leave_id.size(); i++) {
                            // The thirteenth constructor argument is always passed as an empty
                            // string.
                            listRowItem = new Modelclass_leave(student_name.get(i), student_class.get(i), student_batch_name.get(i), student_admission_num.get(i), student_profilepicture.get(i), leave_id.get(i), leave_reason.get(i), leave_student_id.get(i), leave_from_date.get(i),
                                    leave_to_date.get(i), leave_no_of_days.get(i), leave_apply_date.get(i), "", leave_type_arraylist.get(i), leave_mode_arraylist.get(i));
                            leaveList.add(listRowItem);
                        }
                        // Passes R.layout.view_row to the adapter, which inflates that same layout
                        // itself in getView.
                        Custom_leave_list_adapter custom_leave_adapter = new Custom_leave_list_adapter(LeaveActivity.this, R.layout.view_row, leaveList);
                        expandableLayoutListView.setAdapter(custom_leave_adapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Shows the server's message, or the preset no-connection or server-error text
                    // when the request failed.
                    Toast.makeText(LeaveActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }

        }

    }

    /**
     * Builds a non-cancelable progress dialog with the Processing text, shows it, and keeps it in
     * the activity's progressDialog field.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(context.getResources().getString(R.string.Processing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Binds each Modelclass_leave to a view_row row and owns the accept or reject request for the
     * tapped row. Its fields shadow the activity's objJsonObject, responseObject, context and
     * progressDialog, so the request state here is kept apart from the list request.
     */
    public class Custom_leave_list_adapter extends ArrayAdapter<Modelclass_leave> {
        JSONObject objJsonObject = new JSONObject();
        JSONObject responseObject = new JSONObject();
        /**
         * temp_url is set by the task constructor and temp_leaveid by the button click. Both must
         * be set before the task's onPreExecute reads them.
         */
        String temp_url, temp_leaveid;
        Context context;
        ProgressDialog progressDialog;
        /**
         * Loads profile pictures into row image views; one loader is shared by all rows of this
         * adapter.
         */
        ImageLoader imageloader = new ImageLoader(LeaveActivity.this);

        public Custom_leave_list_adapter(Context context, int listviewitem, List<Modelclass_leave> items) {
            super(context, listviewitem, items);
            this.context = context;

        }

        /**
         * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
         */
        private class ViewHolder {
            TextView name_TextView;
            TextView batch_TextView;
            TextView class_TextView;
            TextView ad_no__TextView;
            TextView from_date_TextView;
            TextView to_date_TextView;
            TextView num_days_TextView;
            TextView applied_date_TextView;
            TextView Reason_TextView;
            TextView type_TextView;
            TextView mode_TextView;
            Button acceptButton;
            Button rejectButton;
            ImageView profile;
            TextView batch_header_tv, admission_header_tv;
        }


        /**
         * Inflates and wires a row only when convertView is null; recycled rows reuse their holder
         * and only have their values rebound. Click listeners are therefore attached once per row
         * view, and the model they act on comes from the button tags set below.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final Modelclass_leave modelclass_leave = getItem(position);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_row, null);
                holder = new ViewHolder();
                LinearLayout item_view = (LinearLayout) convertView.findViewById(R.id.main_layout);
                holder.batch_header_tv = (TextView) convertView.findViewById(R.id.batch_header);
                holder.admission_header_tv = (TextView) convertView.findViewById(R.id.admn_header);
                holder.type_TextView = (TextView) convertView.findViewById(R.id.type_tv);
                holder.mode_TextView = (TextView) convertView.findViewById(R.id.mode_tv);
                holder.profile = (ImageView) convertView.findViewById(R.id.AVLI_driverImg);
                holder.name_TextView = (TextView) convertView.findViewById(R.id.header_text);
                holder.class_TextView = (TextView) item_view.findViewById(R.id.class_tv);
                holder.ad_no__TextView = (TextView) item_view.findViewById(R.id.admn_tv);
                holder.from_date_TextView = (TextView) item_view.findViewById(R.id.leave_from_tv);
                holder.to_date_TextView = (TextView) item_view.findViewById(R.id.leave_to_tv);
                holder.num_days_TextView = (TextView) item_view.findViewById(R.id.no_of_days_tv);
                holder.applied_date_TextView = (TextView) item_view.findViewById(R.id.apply_date_tv);
                holder.Reason_TextView = (TextView) item_view.findViewById(R.id.reason_tv);
                holder.acceptButton = (Button) item_view.findViewById(R.id.accept_button);
                // The click reads the leave id from the button's tag before creating the task,
                // because onPreExecute puts temp_leaveid into the request body.
                holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtility dialogUtility = new DialogUtility(context);
                        if (dialogUtility.isInternetConnected()) {
                            try {
                                temp_leaveid = ((Modelclass_leave) v.getTag()).get_leave_id();

                                // Argument 0 selects the accept URL; any other value selects the
                                // reject URL.
                                Leave_accept_reject_task leaveaccepttask = new Leave_accept_reject_task(0);
                                leaveaccepttask.execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                holder.rejectButton = (Button) item_view.findViewById(R.id.reject_button);
                holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtility dialogUtility = new DialogUtility(context);
                        if (dialogUtility.isInternetConnected()) {
                            try {
                                temp_leaveid = ((Modelclass_leave) v.getTag()).get_leave_id();

                                Leave_accept_reject_task leaverejecttask = new Leave_accept_reject_task(1);
                                leaverejecttask.execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                // Storing the holder on the view lets the else branch recover it when the view is
                // recycled.
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.name_TextView.setText(modelclass_leave.get_name());
            // Appending "" turns a null value into the text "null" rather than passing null to
            // setText.
            holder.class_TextView.setText(modelclass_leave.get_student_class() + "");
            holder.ad_no__TextView.setText(modelclass_leave.get_admission_number() + "");
            holder.from_date_TextView.setText(modelclass_leave.get_leave_from_date() + "");
            holder.to_date_TextView.setText(modelclass_leave.get_leave_to_date() + "");
            holder.num_days_TextView.setText(modelclass_leave.get_leave_no_of_days() + "");
            holder.applied_date_TextView.setText(modelclass_leave.get_leave_apply_date() + "");
            holder.Reason_TextView.setText(modelclass_leave.get_leave_reason() + "");
            holder.batch_header_tv.setText(modelclass_leave.get_student_class() + " " + modelclass_leave.get_batch_name());
            holder.admission_header_tv.setText(modelclass_leave.get_admission_number());
            // The buttons carry the row's current leave, since a recycled row keeps its listeners.
            holder.acceptButton.setTag(modelclass_leave);
            holder.rejectButton.setTag(modelclass_leave);
            // Server leave types map to labels: "full-day" gives full_day, "first-half" gives
            // first_half, and any other value gives second_half.
            if (modelclass_leave.get_leave_type().equals("full-day")) {
                holder.type_TextView.setText(context.getString(R.string.full_day));
            } else if (modelclass_leave.get_leave_type().equals("first-half")) {
                holder.type_TextView.setText(context.getString(R.string.first_half));
            } else {
                holder.type_TextView.setText(context.getString(R.string.second_half));
            }

            // "transportation-only" gives the transportation label; any other mode gives
            // schooling_transport.
            if (modelclass_leave.get_leave_mode().equals("transportation-only")) {
                holder.mode_TextView.setText(context.getString(R.string.transportation));
            } else {
                holder.mode_TextView.setText(context.getString(R.string.schooling_transport));
            }
            // The picture value from the reply is appended to Domain_url as it is, with no
            // separator added.
            imageloader.DisplayImage(urlContainer.Domain_url + modelclass_leave.get_student_profilepicture(), holder.profile);
            return convertView;
        }

        /**
         * Posts one leave id to the accept or reject URL and reports the server's message. A
         * successful reply reloads the whole activity.
         */
        public class Leave_accept_reject_task extends AsyncTask<String, String, String> {

            public Leave_accept_reject_task(int pos) {
                if (pos == 0) {
                    temp_url = urlContainer.leave_accepturl;
                } else {
                    temp_url = urlContainer.leave_rejecturl;
                }

            }

            /**
             * Shows a blocking, non-cancelable progress dialog, then builds the body from the
             * stored credentials, temp_leaveid and the device language. Because the body object is
             * shared by the adapter, each run overwrites the same keys.
             */
            @Override
            protected void onPreExecute() {
                try {
                    progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                    progressDialog.setMessage(context.getResources().getString(R.string.Processing));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String custID = preferences.getString("customer_id", null);
                    String api_key = preferences.getString("api_key", null);
                    objJsonObject.put("customer_id", custID);
                    objJsonObject.put("api_key", api_key);
                    objJsonObject.put("leave_id", temp_leaveid);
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
                    // The failure object is preset here as well, so a failed request is reported
                    // with the no-connection text, or with the server-error text for a non-200
                    // status.
                    responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                    HttpPost httpPost = new HttpPost(temp_url);
                    StringEntity se = new StringEntity(objJsonObject.toString(), HTTP.UTF_8);
                    Log.e("action_URL", temp_url);
                    se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                    httpPost.setEntity(se);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    if (statusCode != HttpStatus.SC_OK) {
                        responseObject.put("message", getString(R.string.error_server));
                        httpClient.getConnectionManager().shutdown();
                        throw new Exception("Internet error " + statusCode);
                    }
                    String responseString = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
                    httpClient.getConnectionManager().shutdown();
                    // Replaces the preset object only when the body parses.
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

                return null;
            }

            /**
             * Dismisses the dialog shown in onPreExecute, then toasts the reply's message whether
             * the action succeeded or not.
             */
            @Override
            protected void onPostExecute(String result) {
                progressDialog.dismiss();
                if (responseObject != null) {
                    boolean result_response = false;
                    try {
                        result_response = responseObject.getBoolean("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (result_response) {
                        try {
                            String msg = responseObject.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            // Finishing and relaunching with the same intent reloads the pending
                            // list from the server. The "redirection" extra is kept, so back
                            // navigation still works the same way.
                            finish();
                            startActivity(getIntent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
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
     * Hides the list while loading so only the spinner is visible; cancelProgressBar reverses both
     * changes.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        expandableLayoutListView.setVisibility(View.GONE);
    }

    /**
     * Called first in the list task's onPostExecute, so the list becomes visible again even when
     * the request failed.
     */
    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        expandableLayoutListView.setVisibility(View.VISIBLE);
    }

}
