/*
 * Fetches the user's shifts from a server, shows them in a list, and lets the user change a
 * shift's start and end time in a dialog that posts the change back. onCreate starts ShiftListtask
 * when a connection is available. That task builds a JSON request from values in the default
 * SharedPreferences, fills parallel id and time arrays from the "list" in the reply, and binds
 * them to the ListView through shiftList. Tapping a row records index_position and opens an edit
 * dialog. Its submit button checks the two times and runs ShiftListUpdatetask, which reads
 * index_position, id_array, shift_starttime and shift_endtime from this activity's fields. Times
 * travel as 24-hour "HH:mm:ss" strings to and from the server but are shown and checked as "h:mm
 * a".
 */
package com.torvobex.transportmanager.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.Customshift_list_adapter;
import com.torvobex.transportmanager.buisnessobject.Modelclass_shift;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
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
 * Uses the inherited context, menu_sliding and callHome members. The two AsyncTask classes share
 * their request and reply state with the UI code through fields rather than through task
 * parameters.
 */
public class ShiftListActivity extends ParentActivity {
    private ListView shift_ListView;
    Button start_time, end_time, submit;
    Toolbar toolbar;
    /**
     * Set by the time pickers as unpadded "H:m:00" strings; for example, 9 and 5 become "9:5:00"
     * before TimeConversion formats them.
     */
    String c_starttime, c_endtime;
    int start_pos, end_pos, temp_end_hour;
    ArrayList<Modelclass_shift> shiftList;
    /**
     * Each task fills its request object in onPreExecute on the UI thread and reads it in
     * doInBackground. AsyncTask always runs these two steps in that order. The reply objects carry
     * the outcome from doInBackground to onPostExecute, which is why both doInBackground methods
     * return null.
     */
    JSONObject objJson_upade_Object, update_responseObject, objJsonObject, responseObject;
    TextView toolbar_tv;
    /**
     * Parallel lists: index i in each one describes the same shift, in the order the server
     * returned it.
     */
    ArrayList<String> id_array, shiftname_array, start_time_array, end_time_array;
    ArrayList<Integer> image;
    UrlContainer urlContainer;
    /**
     * dialog is the edit dialog for the most recently tapped row, and each tap replaces it. It is
     * dismissed after a failed update and in onDestroy.
     */
    Dialog dialog, progressDialog;
    Integer index_position, start_Minute, start_hour, start_seccond = 0, end_Minute, end_hour, end_seccond = 0;
    /**
     * The text shown on the dialog's buttons ("h:mm a") at the moment submit is pressed.
     * ShiftListUpdatetask converts it back to 24-hour form.
     */
    String shift_starttime, shift_endtime;
    ProgressBar loading_pb;
    /**
     * linearLayout is the dialog's form, and relativeLayout is presumably its progress area. Both
     * are looked up again on every row tap, so the dialog progress helpers act on the dialog that
     * is currently open.
     */
    LinearLayout navigation_lt,linearLayout;
    RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_list);

        shiftList = new ArrayList<Modelclass_shift>();
        objJson_upade_Object = new JSONObject();
        update_responseObject = new JSONObject();
        objJsonObject = new JSONObject();
        responseObject = new JSONObject();
        id_array = new ArrayList<>();
        shiftname_array = new ArrayList<>();
        start_time_array = new ArrayList<>();
        end_time_array = new ArrayList<>();
        image = new ArrayList<Integer>();
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.shift_list));
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        // Tints the indeterminate spinner with the app's pressed-list colour, using SRC_IN so only
        // the drawable's own pixels take the colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), android.graphics.PorterDuff.Mode.SRC_IN);
        shift_ListView = (ListView) findViewById(R.id.list);
        urlContainer = new UrlContainer();
        DialogUtility dialogUtility = new DialogUtility(this);
        // When there is no connection, no request is made and the list simply stays empty, with no
        // message.
        if (dialogUtility.isInternetConnected()) {
            try {
                new ShiftListtask().execute();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        shift_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                      // Saved so ShiftListUpdatetask can look up the
                                                      // shift_id of this row in id_array.
                                                      index_position = position;
                                                      dialog = new Dialog(ShiftListActivity.this);
                                                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                      dialog.setCanceledOnTouchOutside(true);
                                                      // The buttons and layouts below belong to this
                                                      // dialog's layout, so they are found through
                                                      // dialog.findViewById and not through the activity.
                                                      dialog.setContentView(R.layout.edit_dialog);
                                                      submit = (Button) dialog.findViewById(R.id.submit);
                                                      start_time = (Button) dialog.findViewById(R.id.start_time);
                                                      end_time = (Button) dialog.findViewById(R.id.end_time);
                                                      // The buttons start with the row's displayed "h:mm
                                                      // a" text. If the user never opens a picker, submit
                                                      // sends these same values back.
                                                      start_time.setText(shiftList.get(position).get_starttime());
                                                      end_time.setText(shiftList.get(position).get_endtime());
                                                      relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relativeLayout);
                                                      linearLayout = (LinearLayout) dialog.findViewById(R.id.secondLay);
                                                      start_time.setOnClickListener(new View.OnClickListener() {

                                                          @Override
                                                          public void onClick(View v) {
                                                              Calendar mcurrentTime = Calendar.getInstance();
                                                              int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                                              int minute = mcurrentTime.get(Calendar.MINUTE);
                                                              TimePickerDialog mTimePicker;
                                                              // The picker opens at the row's stored start time,
                                                              // not the current clock; for example, "2:30 PM"
                                                              // gives getHours 14 and getMinute 30. The final
                                                              // false selects the 12-hour picker view.
                                                              mTimePicker = new TimePickerDialog(ShiftListActivity.this, R.style.DatePickerDialogStyle, new TimePickerDialog.OnTimeSetListener() {

                                                                  @Override
                                                                  public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                                      // For example, a choice of 14 and 5 builds
                                                                      // "14:5:00". SimpleDateFormat parses the
                                                                      // single-digit minute, and TimeConversion turns the
                                                                      // string into "2:05 PM" for the button.
                                                                      c_starttime = selectedHour + ":" + selectedMinute + ":00";
                                                                      start_time.setText(TimeConversion(c_starttime));
                                                                  }
                                                              }, getHours(shiftList.get(position).get_starttime()), getMinute(shiftList.get(position).get_starttime()), false);
                                                              mTimePicker.setTitle("");
                                                              mTimePicker.show();

                                                          }
                                                      });
                                                      end_time.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              Calendar mcurrentTime = Calendar.getInstance();
                                                              int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                                              int minute = mcurrentTime.get(Calendar.MINUTE);

                                                              TimePickerDialog mTimePicker;
                                                              // Seeded the same way as the start picker, but from
                                                              // the row's end time.
                                                              mTimePicker = new TimePickerDialog(ShiftListActivity.this, R.style.DatePickerDialogStyle, new TimePickerDialog.OnTimeSetListener() {
                                                                  @Override
                                                                  public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                                      c_endtime = selectedHour + ":" + selectedMinute + ":00";
                                                                      end_time.setText(TimeConversion(c_endtime));
                                                                  }
                                                              }, getHours(shiftList.get(position).get_endtime()), getMinute(shiftList.get(position).get_endtime()), false);
                                                              mTimePicker.setTitle("");
                                                              mTimePicker.show();

                                                          }
                                                      });

                                                      submit.setOnClickListener(new View.OnClickListener() {

                                                          @Override
                                                          public void onClick(View v) {

                                                              // Both values are read from the button text, so they
                                                              // are in "h:mm a" form whether they came from the
                                                              // server or from a picker.
                                                              shift_starttime = start_time.getText().toString();
                                                              shift_endtime = end_time.getText().toString();

                                                              //checking starttime is before endtime or not
                                                              Log.e("start_hour", start_time.getText().toString());
                                                              Log.e("end_hour", end_time.getText().toString());

                                                              // Empty text can appear when TimeConversion failed
                                                              // to parse a server time and returned "".
                                                              if (shift_starttime.length() == 0) {
                                                                  Toast.makeText(ShiftListActivity.this, getResources().getString(R.string.Please_Enter_valid_start_time), Toast.LENGTH_LONG).show();
                                                                  start_time.setError(getResources().getString(R.string.Please_Enter_valid_start_time));
                                                              } else if (shift_endtime.length() == 0) {
                                                                  Toast.makeText(ShiftListActivity.this, getResources().getString(R.string.Please_Enter_valid_end_time), Toast.LENGTH_LONG).show();
                                                                  end_time.setError(getResources().getString(R.string.Please_Enter_valid_end_time));
                                                              } else if (getTimeCalc(shift_starttime, shift_endtime)) {
                                                                  Toast.makeText(ShiftListActivity.this, getResources().getString(R.string.Invalid_end_time), Toast.LENGTH_LONG).show();
                                                              } else if (getTimeDifference(shift_starttime, shift_endtime) > 0) {
                                                                  // A new task is created on each submit because an
                                                                  // AsyncTask instance can be executed only once.
                                                                  new ShiftListUpdatetask().execute();
                                                              } else {
                                                                  Toast.makeText(ShiftListActivity.this, context.getResources().getString(R.string.shift_must_have_minimum_1hr_duration_txt),
                                                                          Toast.LENGTH_LONG).show();
                                                              }

                                                          }
                                                      });
                                                      dialog.show();

                                                  }
                                              }

        );
        // Opens the sliding menu when it is hidden and closes it when it is showing.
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
     * Turns the server's 24-hour text into the display form; for example, "14:30:00" becomes "2:30
     * PM". On a parse failure it returns "". The AM/PM marker comes from the default locale.
     */
    public String TimeConversion(String time) {
        String dateoutput = "";
        DateFormat sdfinput = new SimpleDateFormat("HH:mm:ss");
        Date dateinput = null;
        try {
            dateinput = sdfinput.parse(time);
            DateFormat sdfoutput = new SimpleDateFormat("h:mm a");
            dateoutput = sdfoutput.format(dateinput);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateoutput;
    }

    /**
     * Reverses TimeConversion; for example, "2:30 PM" becomes "14:30:00". Input is parsed in the
     * default locale to match TimeConversion's output. Output uses Locale.US so the server always
     * receives ASCII digits. Returns "" if the text cannot be parsed.
     */
    public String TimeDeConversion(String time) {
        String dateoutput = "";
        DateFormat sdfinput = new SimpleDateFormat("h:mm a");
        Date dateinput = null;
        try {
            dateinput = sdfinput.parse(time);
            DateFormat sdfoutput = new SimpleDateFormat("HH:mm:ss", Locale.US);
            dateoutput = sdfoutput.format(dateinput);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateoutput;
    }
    @Override
    public void onBackPressed() {
        try {
            callHome();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the list while loading, so stale or empty rows are not shown under the spinner.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
        shift_ListView.setVisibility(View.GONE);
    }

    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
        shift_ListView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the form but keeps its space (INVISIBLE rather than GONE), so the dialog does not
     * change size while the update runs. This depends on a row tap having already set linearLayout
     * and relativeLayout; ShiftListUpdatetask is only started from that dialog.
     */
    public void showDialogProgressBar() {
        linearLayout.setVisibility(View.INVISIBLE);
        relativeLayout.setVisibility(View.VISIBLE);
    }

    public void cancelDialogProgressBar() {
        relativeLayout.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the shift list: builds the request on the UI thread, posts it on a background thread,
     * and fills the list on the UI thread.
     */
    public class ShiftListtask extends AsyncTask<String, String, String> {
        /**
         * Read when the task is constructed, which happens on the UI thread in onCreate.
         */
        String URL = urlContainer.ShiftListurl;

        @Override
        protected void onPreExecute() {
            try {

                showProgressBar();

                // customer_id and api_key default to null. Under org.json, putting a null value
                // removes the key, so a missing preference means the key is left out of the
                // request instead of being sent as null.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ShiftListActivity.this);
                String custID = prefs.getString("customer_id", null);
                String api_key = prefs.getString("api_key", null);
                String userID = prefs.getString("user_id", "");
                String usertype = prefs.getString("user_role", "customer");
                // user_id is sent only for the "fleet-manager" role. A missing role counts as
                // "customer".
                if (usertype.equals("fleet-manager")) {
                    objJsonObject.put("user_id", userID);
                }
                objJsonObject.put("customer_id", custID);
                objJsonObject.put("api_key", api_key);
                // Sends the two-letter language code of the device locale, such as "en",
                // presumably so the server can localise its messages.
                String language_Trans = Locale.getDefault().getLanguage();
                objJsonObject.put("language", language_Trans);
                Log.e("shiftlist_URL", URL);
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
                // Only the connection timeout is set, at 10000 ms. Reading the response is not
                // limited by this value.
                HttpClient httpClient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(
                        httpClient.getParams(), 10000);
                HttpPost httpPost = new HttpPost(URL);
                Log.e("shift_url", URL);
                StringEntity se = new StringEntity(objJsonObject.toString(),
                        HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);

                // Blocks until the server answers; this is acceptable here because doInBackground
                // runs off the UI thread.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The body is read into a string before the connection manager is shut down,
                    // because the entity's stream is no longer usable after shutdown.
                    String responseString = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);
                    httpClient.getConnectionManager().shutdown();
                    // If the body is not valid JSON, the JSONException leaves the no-connection
                    // fallback set above in place.
                    responseObject = new JSONObject(responseString);
                    Log.e("responseJsonObject", responseObject.toString());
                } else {
                    // A non-200 status is thrown only so the generic catch logs it; responseObject
                    // keeps the server error.
                    responseObject.put("message", getString(R.string.error_server));
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("Internet error " + responseCode);
                }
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

        @Override
        protected void onPostExecute(String result) {
            // Runs for every outcome, so the spinner never stays on screen after the task ends.
            cancelProgressBar();
            // Fresh id and time lists are created so that a reload in the same activity does not
            // append to entries from an earlier load.
            id_array = new ArrayList<>();
            start_time_array = new ArrayList<>();
            end_time_array = new ArrayList<>();
            // After a failed request responseObject holds a false result and the error, which is
            // shown, and the list stays empty.
            if (responseObject != null) {
                try {
                    // getBoolean and getString throw when "result" or "message" is missing. The
                    // catch then only logs, and the list stays empty with no message.
                    Boolean results = responseObject.getBoolean("result");
                    String message = responseObject.getString("message");

                    if (results) {
                        JSONObject objJson_shift_Object = new JSONObject();
                        JSONArray objJsonArray_shift = new JSONArray();
                        // Each entry needs shift_id, shift_name, shift_start_time and
                        // shift_end_time. One missing key throws, and the catch drops the whole
                        // list.
                        objJsonArray_shift = responseObject.getJSONArray("list");
                        for (int i_list = 0; i_list < objJsonArray_shift.length(); i_list++) {
                            objJson_shift_Object = new JSONObject();
                            objJson_shift_Object = objJsonArray_shift.getJSONObject(i_list);
                            id_array.add(objJson_shift_Object.getString("shift_id"));
                            shiftname_array.add(objJson_shift_Object.getString("shift_name"));
                            String starttimevalue = objJson_shift_Object.getString("shift_start_time");
                            String Starthour = starttimevalue.split(":")[0].trim();
                            int start_hour = Integer.parseInt(Starthour);
                            start_hour = start_hour % 12;
                            // For example, "18:00:00" becomes "6:00 PM". This display text is also
                            // what the edit dialog and the time checks work with later.
                            String starttime = TimeConversion(starttimevalue);
                            String endtimevalue = objJson_shift_Object.getString("shift_end_time");
                            String Endhour = endtimevalue.split(":")[0].trim();
                            int end_hour = Integer.parseInt(Endhour);
                            end_hour = end_hour % 12;
                            String endtime = TimeConversion(endtimevalue);
                            start_time_array.add(starttime);
                            end_time_array.add(endtime);

                        }
                        shiftList = new ArrayList<Modelclass_shift>();
                        for (int i_list = 0; i_list < id_array.size(); i_list++) {
                            // shiftList is built index by index from the parallel arrays, so list row i,
                            // id_array[i] and index_position all refer to the same shift; the
                            // update task depends on this to send the right shift_id.
                            Modelclass_shift listRowItem = new Modelclass_shift(id_array.get(i_list), shiftname_array.get(i_list), start_time_array.get(i_list), end_time_array.get(i_list));
                            shiftList.add(listRowItem);
                        }
                        // The adapter is given the new shiftList, so the item click handler and
                        // the adapter read the same list.
                        Customshift_list_adapter custom_shift_adapter = new Customshift_list_adapter(ShiftListActivity.this, R.layout.activity_custom_shift, shiftList);
                        shift_ListView.setAdapter(custom_shift_adapter);

                    } else {
                        Toast.makeText(ShiftListActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("inside", "");
        }
    }

    /**
     * Sends the edited times for the tapped shift and, on success, reloads the screen.
     */
    public class ShiftListUpdatetask extends AsyncTask<String, String, String> {
        String update_URL = urlContainer.ShiftListupdateurl;

        @Override
        protected void onPreExecute() {
            try {
                // Replaces the dialog's form with its progress view until onPostExecute decides
                // the dialog's fate.
                showDialogProgressBar();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ShiftListActivity.this);
                String custID = prefs.getString("customer_id", null);
                String api_key = prefs.getString("api_key", null);
                String userID = prefs.getString("user_id", "");
                String usertype = prefs.getString("user_role", "customer");
                if (usertype.equals("fleet-manager")) {
                    objJson_upade_Object.put("user_id", userID);
                }
                objJson_upade_Object.put("customer_id", custID);
                objJson_upade_Object.put("api_key", api_key);
                // index_position comes from the tapped row. Because rows and id_array share
                // ordering, this picks that shift's id.
                objJson_upade_Object.put("shift_id", id_array.get(index_position));
                String language_Trans = Locale.getDefault().getLanguage();
                objJson_upade_Object.put("language", language_Trans);
                // For example, "6:00 PM" is sent as "18:00:00", the same form the list request
                // receives.
                objJson_upade_Object.put("start_time", TimeDeConversion(shift_starttime));
                objJson_upade_Object.put("end_time", TimeDeConversion(shift_endtime));
                Log.e("updateshift_URL", update_URL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Fallback reply in case the request or parsing fails, so onPostExecute still has
                // a result and a message to show.
                update_responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                HttpClient httpClient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(
                        httpClient.getParams(), 10000);
                HttpPost httpPost = new HttpPost(update_URL);
                StringEntity se = new StringEntity(objJson_upade_Object.toString(),
                        HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String responseString = EntityUtils.toString(
                            httpResponse.getEntity(), HTTP.UTF_8);
                    httpClient.getConnectionManager().shutdown();
                    update_responseObject = new JSONObject(responseString);
                    Log.e("update_responseObject", update_responseObject.toString());
                } else {
                    // As in the list task, a non-200 status only reaches the catch, and
                    // update_responseObject keeps the server error.
                    update_responseObject.put("message", getString(R.string.error_server));
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("Internet error " + responseCode);
                }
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

        @Override
        protected void onPostExecute(String result) {
            // As with the list task, a failed request leaves a false result and the error, so the
            // error is shown and the edit dialog closed.
            if (update_responseObject != null) {
                try {
                    Boolean results = update_responseObject.getBoolean("result");
                    String message = update_responseObject.getString("message");
                    // The server's message, or the fallback error, is shown whether or not the
                    // update succeeded.
                    Toast.makeText(ShiftListActivity.this, message, Toast.LENGTH_LONG).show();
                    if (results) {
                        // Finishing and then starting the same intent creates a new activity. Its
                        // onCreate fetches the list again, which picks up the saved times.
                        ShiftListActivity.this.finish();
                        ShiftListActivity.this.startActivity(getIntent());
                    } else {
                        // On failure only the dialog is closed. The list keeps its old times
                        // because nothing in shiftList was changed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("inside", "");
        }
    }

    /**
     * Parses both "h:mm a" strings onto the same base date and returns true only when the start is
     * strictly later. Equal times give false. For example, "11:00 AM" against "9:00 AM" gives
     * true.
     */
    public Boolean getTimeCalc(String start_time, String end_time) {
        java.util.Date s_time = null, e_time = null;
        SimpleDateFormat parser = new SimpleDateFormat("h:mm a");
        try {

            s_time = parser.parse(start_time);
            e_time = parser.parse(end_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s_time.after(e_time);
    }

    /**
     * Returns the absolute gap in whole hours. The millisecond difference is divided by 3,600,000
     * with integer division, which truncates toward zero. For example, 9:00 AM and 5:30 PM differ
     * by -30,600,000 ms, which gives -8 and returns 8.
     */
    public long getTimeDifference(String start_time, String end_time) {
        java.util.Date s_time = null, e_time = null;
        SimpleDateFormat parser = new SimpleDateFormat("h:mm a");
        try {

            s_time = parser.parse(start_time);
            e_time = parser.parse(end_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diffHours = (s_time.getTime() - e_time.getTime()) / (3600 * 1000); //in hour
        return Math.abs(diffHours);
    }

    /**
     * Converts display text to the 0–23 hour the TimePickerDialog expects. For example, "2:30 PM"
     * formats as "14" and returns 14; "12:15 AM" returns 0.
     */
    public int getHours(String hour) {

        String dateoutput = "";
        DateFormat sdfinput = new SimpleDateFormat("h:mm a");
        Date dateinput = null;
        try {
            dateinput = sdfinput.parse(hour);
            DateFormat sdfoutput = new SimpleDateFormat("H");
            dateoutput = sdfoutput.format(dateinput);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(dateoutput);
    }

    /**
     * Formats the parsed time as two-digit minutes and returns them as a number; for example,
     * "2:05 PM" gives "05", which returns 5.
     */
    public int getMinute(String minute) {
        String dateoutput = "";
        DateFormat sdfinput = new SimpleDateFormat("h:mm a");
        Date dateinput = null;
        try {
            dateinput = sdfinput.parse(minute);
            DateFormat sdfoutput = new SimpleDateFormat("mm");
            dateoutput = sdfoutput.format(dateinput);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(dateoutput);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
