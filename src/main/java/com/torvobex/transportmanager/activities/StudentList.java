/*
 * Shows the students of one class. On start it posts the stored customer id, api key and device
 * language to the class list URL and fills a spinner with the classes that come back. Each spinner
 * selection runs a second task that fetches that class's students through DriverListRequest. The
 * reply is flattened into one string map per student in driverList, sorted by name and shown
 * through DriverListAdapter, with pictures from ImageLoader. Tapping a row opens
 * StudentupdateActivity and a row's button opens StudentDetailsNFCActivity; both close this screen
 * and carry the class and row positions, which come back through the launch extras.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.CustomSpinnerAdaptor;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.DriverListRequest;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.SpinnerModel;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.comparators.Driver_Name_Comparator;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentList extends ParentActivity
{

    TextView output = null;

    /**
     * Raw student list text. It is written by DriverListAsyncTask in the background and read in
     * its onPostExecute; null means no response came back.
     */
    String jsonResponse;
    /**
     * Class list reply shared by the steps of class_list_task. onPreExecute creates it,
     * doInBackground replaces it, and onPostExecute reads it.
     */
    JSONObject responseObject;
    /**
     * Request body for the class list, built on the UI thread in onPreExecute.
     */
    JSONObject objJsonObject;
    Spinner SpinnerExample;

    ListView driverListview;

    LinearLayout navigation_lt;

    /**
     * Classes in the order the server sent them. Spinner positions index into this list, so a
     * selected position leads straight to its class id.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<>();

    /**
     * Spinner index of the current class. It is updated on every selection and passed to each
     * screen this one launches.
     */
    int position_id_spinner =0;
    /**
     * Row to scroll to after the student list loads, as passed back by the student screens.
     */
    int postion_of_listelement = 0;

    ProgressDialog progressDialog;

    CustomSpinnerAdaptor customSpinnerAdaptor;
    public ImageLoader imageLoader;
    CustomSpinnerAdaptor adapter;
    Toolbar toolbar;

    DriverListRequest driverListRequest;
    UrlContainer urlContainer;
    /**
     * Students of the selected class, one map per student keyed by the names parseJson writes.
     * Each DriverListAsyncTask rebuilds it, and the adapter and click handlers read it by list
     * position.
     */
    ArrayList<HashMap<String, String>> driverList;
    /**
     * Scratch map for the student being parsed; parseJson assigns a new one for each student
     * before adding it.
     */
    HashMap<String, String> map;
    ProgressBar loading_pb;
    TextView toolbar_tv ;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_list_layout);
        context = this;

        /*************************************TOOL BAR CODE******************************************************/

        toolbar = (Toolbar)findViewById(R.id.toolBar);
        toolbar_tv = (TextView)findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout)findViewById(R.id.navigation_lt);

        toolbar_tv.setText(context.getResources().getString(R.string.list_by_class));

        loading_pb = (ProgressBar)findViewById(R.id.loading_pb);
        // SRC_IN keeps the spinner's shape and replaces its colour with the pressed list
        // background colour.
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);

        urlContainer= new UrlContainer();
        imageLoader = new ImageLoader(context);

        Intent intent = getIntent();

        // Both positions default to 0 without extras, so a fresh launch shows the first class at
        // the top of its list.
        position_id_spinner = intent.getIntExtra("position_id_spinner",0);
        postion_of_listelement = intent.getIntExtra("postion_of_listelement",0);


        // clearCache works as a one-shot flag. When it is set, the image cache is cleared and the
        // flag is written back to false, so later launches keep their cached pictures.
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean doClear = myPrefs.getBoolean("clearCache", false);
        if (doClear) {
            imageLoader.clearCache();

            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putBoolean("clearCache", false);
            editor.commit();
        }

        driverListview = (ListView)findViewById(R.id.driverListview);
        SpinnerExample = (Spinner) findViewById(R.id.spinner);

        DialogUtility dialogUtility =new DialogUtility(context);
        // Classes are requested only when a connection is present. Otherwise only the settings
        // alert appears, and nothing else on this screen starts the class request again.
        if(dialogUtility.isInternetConnected()) {

            new class_list_task().execute();
        }
        else
        {
            dialogUtility.showInternetSettingsAlert();
        }

        // Opens the sliding menu inherited from ParentActivity, or closes it if it is already
        // showing.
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
     * Loads the classes for the spinner. The task's String result carries nothing; the reply
     * passes from doInBackground to onPostExecute through responseObject.
     */
    public class class_list_task extends AsyncTask<String,String,String> {

        /**
         * Read when the task object is created, which happens on the UI thread in onCreate.
         */
        String URL =urlContainer.class_list_url;

        @Override
        protected void onPreExecute() {

            objJsonObject = new JSONObject();
            responseObject = new JSONObject();

            try{

                showProgressBar();

                // A missing preference gives null, and JSONObject.put with a null value removes
                // the key, so the body then has no customer_id or api_key entry.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(StudentList.this);
                String custID = pref.getString("customer_id", null);
                String api_key = pref.getString("api_key", null);
                Log.d(custID + "valueeeee", "");
                objJsonObject.put("customer_id", custID);
                objJsonObject.put("api_key", api_key);

                // Two-letter ISO language code of the device, for example "en", so the server can
                // localise class names.
                String language_Trans = Locale.getDefault().getLanguage();
                objJsonObject.put("language", language_Trans);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            try{
                // Kept when the request fails: no result, and the error as the message.
                responseObject = new JSONObject().put("result", false).put("message", getString(R.string.error_no_connection));
                HttpClient httpClient = new DefaultHttpClient();
                // Gives connection setup 10000 ms, that is 10 seconds.
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpPost httpPost = new HttpPost(URL);
                // The JSON body is sent as UTF-8 text.
                StringEntity se = new StringEntity(objJsonObject.toString(),"UTF-8");
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost);

                int statusCode=response.getStatusLine().getStatusCode();
                // Any status other than 200 goes to the generic catch, leaving responseObject with
                // the server error.
                if(statusCode==HttpStatus.SC_OK)
                {
                    // A 200 body that is not valid JSON throws in the JSONObject constructor
                    // before the assignment, so responseObject keeps the no-connection default.
                    String result = EntityUtils.toString(response.getEntity(),"UTF-8");
                    httpClient.getConnectionManager().shutdown();
                    responseObject = new JSONObject(result);
                    Log.e("responseJsonObject",responseObject.toString());

                }
                else
                {
                    responseObject.put("message", getString(R.string.error_server));
                    httpClient.getConnectionManager().shutdown();
                    throw new Exception("Internet error " + statusCode);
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
            // The result is always null; callers read responseObject instead.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            cancelProgressBar();
            // responseObject is never null here. After a failed or non-200 request it holds a
            // false result and the error, which is shown, and the spinner stays without classes.
            if(responseObject!=null)
            {
                try {
                    // A reply without "result" or "message" throws here, and the catch below skips
                    // the whole spinner setup. A reply with result true but no message key
                    // therefore loads no classes.
                    Boolean results = responseObject.getBoolean("result");
                    String message = responseObject.getString("message");
                    if(results){

                        // Every entry needs class_name and class_id. If one is missing, the loop
                        // stops with the earlier classes added, but the adapter below is never
                        // set.
                        JSONArray jsonArray = responseObject.getJSONArray("list");
                        for (int i = 0; i <jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);

                            final SpinnerModel sched = new SpinnerModel();

                            sched.setName(jsonObject.getString("class_name"));
                            sched.setId(jsonObject.getString("class_id"));

                            CustomListViewValuesArr.add(sched);
                        }

                        customSpinnerAdaptor = new CustomSpinnerAdaptor(context,R.layout.spinner_content,R.id.class_name_tv,CustomListViewValuesArr);
                        SpinnerExample.setAdapter(customSpinnerAdaptor);

                        // Restores the class that was selected before the student screen was
                        // opened; on a fresh launch this is 0.
                        SpinnerExample.setSelection(position_id_spinner);

                        // Once laid out, the spinner reports its current selection to this
                        // listener, so the restored class's students load without a tap.
                        SpinnerExample.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                // Connectivity is checked again on each selection; offline, the
                                // previous class's students stay on screen.
                                DialogUtility dialogUtilit =new DialogUtility(context);
                                if(dialogUtilit.isInternetConnected()) {

                                    position_id_spinner=position;

                                    // position indexes CustomListViewValuesArr. The class_id was
                                    // stored through setId, so getId returns the class id here.
                                    new DriverListAsyncTask(CustomListViewValuesArr.get(position).getId()).execute();
                                }
                                else
                                {
                                    dialogUtilit.showInternetSettingsAlert();
                                }

                                // Set again on every selection. Each click reads driverList at
                                // click time, so the data comes from whichever class list was
                                // loaded last.
                                driverListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                                        // Extras come from the sorted map at the clicked position;
                                        // a key the server did not send gives a null extra.
                                        // SINGLE_TOP reuses an instance already on top of the
                                        // stack.
                                        Intent intent = new Intent(context, StudentupdateActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("student_id", driverList.get(position).get("student_id"));
                                        intent.putExtra("first_name",driverList.get(position).get("first_name"));
                                        intent.putExtra("student_mobile",driverList.get(position).get("student_mobile"));
                                        intent.putExtra("student_email",driverList.get(position).get("student_email"));
                                        intent.putExtra("postion_of_listelement",position);
                                        intent.putExtra("student_batch_name",driverList.get(position).get("student_batch_name"));
                                        intent.putExtra("profile_pic", driverList.get(position).get("student_profilepicture"));
                                        intent.putExtra("position_id_spinner",position_id_spinner);
                                        intent.putExtra("student_mifare_card_id", driverList.get(position).get("student_mifare_card_id"));
                                        startActivity(intent);
                                        // This screen is closed. StudentupdateActivity receives
                                        // position_id_spinner and the row so both can be passed
                                        // back.
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("inside","");
        }
    }

    /**
     * Calls callHome from ParentActivity and then closes this screen. If callHome throws, the
     * exception is printed and finish is skipped, so the screen stays open.
     */
    @Override
    public void onBackPressed() {

        try
        {
            callHome();
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed","StudentList");
    }

    /**
     * Fetches the students of one class id through DriverListRequest. The raw text passes through
     * the shared jsonResponse field, and onPostExecute rebuilds driverList with a new adapter.
     */
    class DriverListAsyncTask extends AsyncTask<Void, Void, Void>{

        String customer_id = null;
        String api_key = null;
        String class_id;
        public DriverListAsyncTask(String my_class_id) {

            class_id = my_class_id ;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Customer id is read on the UI thread before the request starts.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            customer_id = pref.getString("customer_id", null);
            showProgressBar();

        }
        @Override
        protected Void doInBackground(Void... params) {

            // Runs in the background with the customer id, api key and class id. DriverListRequest
            // returns the reply text, or null when there is none.
            driverListRequest=new DriverListRequest(context);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            String api_key = pref.getString("api_key", null);
            jsonResponse=driverListRequest.webServiceCall_student(customer_id,api_key,class_id);

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            cancelProgressBar();
            // The list is replaced before parsing, so students of the previously selected class
            // never mix with the new ones.
            driverList = new ArrayList<HashMap<String, String>>();
            if(jsonResponse!=null)
            {
                // Fills driverList. A false result only shows a toast and leaves the list empty.
                parseJson(jsonResponse);//parse json function

                DriverListAdapter driverListAdapter=new DriverListAdapter();
                driverListview.setAdapter(driverListAdapter);

                try {
                    // Restores the row passed back from a student screen. Any exception is
                    // swallowed so the list still shows.
                    driverListview.setSelection(postion_of_listelement);
                } catch (Exception e) {

                }

                // Sorted after the adapter is attached. notifyDataSetChanged redraws the rows in
                // comparator order, and row clicks and button presses index into that same sorted
                // order.
                Collections.sort(driverList, new Driver_Name_Comparator());
                driverListAdapter.notifyDataSetChanged();
                driverListview.startLayoutAnimation();
            }

        }

    }

    /**
     * Reads the driverList field directly on every call, so it always reflects the list currently
     * held by the activity.
     */
    class DriverListAdapter extends BaseAdapter {
        public DriverListAdapter() {

        }
        @Override
        public int getCount() {
            return driverList.size();
        }
        @Override
        public Object getItem(int position) {
            return driverList.get(position);
        }
        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0; rows are identified only by position.
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            View row = convertView;
            final ViewHolder holder;
            // Inflates a row only when there is none to recycle and caches its views in a
            // ViewHolder stored as the tag, so reused rows skip findViewById.
            if (row == null) {
                row = ((Activity) context).getLayoutInflater().inflate(R.layout.student_list_row_element,
                        null);
                holder = new ViewHolder();

                holder.firstTV = (TextView) row.findViewById(R.id.AVLI_vehicletypeTV);
                holder.lastTV = (TextView) row.findViewById(R.id.AVLI_vehicleNameTV);
                holder.mobileTV = (TextView) row.findViewById(R.id.AVLI_driverNameTV);
                holder.emailTV = (TextView) row.findViewById(R.id.AVLI_driverNumberTV);
                holder.mifareCardTv = (TextView) row.findViewById(R.id.mifareCardTv);
                holder.roundedImageView = (RoundedImageView) row.findViewById(R.id.AVLI_driverImg);
                holder.mifareAddTv = (Button) row.findViewById(R.id.add_mifare_btn);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Shows the name, mobile, admission number, route and card id under the keys parseJson
            // wrote. A missing key gives null, which the TextView shows as empty text.
            holder.firstTV.setText(driverList.get(position).get("first_name"));
            holder.lastTV.setText(driverList.get(position).get("student_mobile"));
            holder.emailTV.setText(driverList.get(position).get("student_admission_num"));
            holder.mobileTV.setText(driverList.get(position).get("route_name"));
            holder.mifareCardTv.setText(driverList.get(position).get("student_mifare_card_id"));
            // The listener is replaced on every bind, so a recycled row's button always acts for
            // the position it currently shows.
            holder.mifareAddTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("mifare",driverList.get(position).get("student_mifare_card_id")+"  name "+
                            driverList.get(position).get("first_name"));
                    call_student_mifare_update(position);
                }
            });
            // Loads the full picture URL built in parseJson into the rounded view.
            imageLoader.DisplayImage(driverList.get(position).get("student_profilepicture"), holder.roundedImageView);

            return row;
        }

        class ViewHolder {

            TextView firstTV;
            TextView lastTV;
            TextView emailTV;
            TextView mobileTV;
            TextView mifareCardTv;
            TextView profilePicTV;
            RoundedImageView roundedImageView;
            TextView mifareAddTv;

        }
    }

    /**
     * Flattens the student list reply into maps added to driverList. Only keys present in the
     * reply are copied. Pickup and drop objects get prefixed keys plus a "1" marker, and a false
     * result shows the server message.
     */
    private void parseJson(String response) {

        String result = null;

        try {
            JSONObject responseJson = new JSONObject(response);

            if(responseJson.has("result")){
                // getString turns a boolean into "true" or "false", so the checks below match
                // whether the server sends a boolean or a string.
                result = responseJson.getString("result");
            }

            // With no "result" key, result stays null, neither branch runs, and driverList stays
            // empty.
            if("true".equals(result)){

                if(responseJson.has("message")){
                    String message = responseJson.getString("message");
                }

                // A missing "list" throws, and the outer catch stops parsing. Students added
                // before a failure stay in driverList.
                JSONArray studentArray = responseJson.getJSONArray("list");
                for (int i = 0; i < studentArray.length(); i++) {
                    JSONObject studentObject = studentArray.getJSONObject(i);

                    map = new HashMap<String, String>();

                    if(studentObject.has("student_admission_num")){
                        map.put("student_admission_num", studentObject.getString("student_admission_num"));
                    }
                    if(studentObject.has("student_name")){
                        map.put("first_name", studentObject.getString("student_name"));
                    }
                    if(studentObject.has("student_profilepicture")){
                        // The server sends a path that is prefixed with Domain_url; for example
                        // "pics/7.jpg" becomes Domain_url followed by "pics/7.jpg".
                        map.put("student_profilepicture", urlContainer.Domain_url+studentObject.getString("student_profilepicture"));
                    }
                    if(studentObject.has("student_batch_name")){
                        map.put("student_batch_name", studentObject.getString("student_batch_name"));
                    }
                    if(studentObject.has("route_id")){
                        map.put("route_id",studentObject.getString("route_id"));
                    }
                    if(studentObject.has("student_id")){
                        map.put("student_id", studentObject.getString("student_id"));
                    }
                    if(studentObject.has("route_name")){
                        map.put("route_name", studentObject.getString("route_name"));
                    }
                    if(studentObject.has("student_mobile")){
                        map.put("student_mobile", studentObject.getString("student_mobile"));
                    }
                    if(studentObject.has("student_email")){
                        map.put("student_email", studentObject.getString("student_email"));
                    }
                    if(studentObject.has("student_mifare_card_id")){
                        map.put("student_mifare_card_id", studentObject.getString("student_mifare_card_id"));
                    }

                    // The "1" marker is stored before the nested object is read. If "pickup" is
                    // not an object, the inner catch leaves the marker set but no pickup_ keys.
                    if(studentObject.has("pickup")){
                        map.put("pickup_details", "1");
                        try{
                            JSONObject jsonObject = studentObject.getJSONObject("pickup");
                            if(jsonObject.has("pickup_point")){
                                map.put("pickup_pickup_point", jsonObject.getString("pickup_point"));
                            }
                            if(jsonObject.has("route_name")){
                                map.put("pickup_route_name", jsonObject.getString("route_name"));
                            }
                            if(jsonObject.has("vehicle_number")){
                                map.put("pickup_vehicle_number", jsonObject.getString("vehicle_number"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }



                    // Same as the pickup block, with drop_ prefixes; the nested pickup_point
                    // becomes drop_pickup_point.
                    if(studentObject.has("drop")){
                        map.put("drop_details", "1");
                        try{
                            JSONObject jsonObject = studentObject.getJSONObject("drop");
                            if(jsonObject.has("pickup_point")){
                                map.put("drop_pickup_point", jsonObject.getString("pickup_point"));
                            }
                            if(jsonObject.has("route_name")){
                                map.put("drop_route_name", jsonObject.getString("route_name"));
                            }
                            if(jsonObject.has("vehicle_number")){
                                map.put("drop_vehicle_number", jsonObject.getString("vehicle_number"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }


                    if(studentObject.has("student_class")){
                        map.put("student_class", studentObject.getString("student_class"));
                    }
                    if(studentObject.has("student_division")){
                        map.put("student_division", studentObject.getString("student_division"));
                    }
                    if(studentObject.has("student_shift")){
                        map.put("student_shift", studentObject.getString("student_shift"));
                    }


                    if(studentObject.has("student_landmark")){
                        map.put("student_landmark", studentObject.getString("student_landmark"));
                    }
                    if(studentObject.has("student_address")){
                        map.put("student_address", studentObject.getString("student_address"));
                    }
                    if(studentObject.has("student_disability")){
                        map.put("student_disability", studentObject.getString("student_disability"));
                    }
                    if(studentObject.has("student_blood_group")){
                        map.put("student_blood_group", studentObject.getString("student_blood_group"));
                    }

                    if(studentObject.has("parent_name")){
                        map.put("parent_name", studentObject.getString("parent_name"));
                    }
                    if(studentObject.has("parent_email")){
                        map.put("parent_email", studentObject.getString("parent_email"));
                    }
                    if(studentObject.has("parent_mobile")){
                        map.put("parent_mobile", studentObject.getString("parent_mobile"));
                    }
                    driverList.add(map);
                }
            }
            else if("false".equals(result)){

                if(responseJson.has("message")){
                    String message = responseJson.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Opens the NFC card screen for the tapped row's student. It passes the class and row
     * positions so they can be passed back, marks the caller as "studentlist", and closes this
     * screen.
     */
    void call_student_mifare_update(int position){

        Intent mifare_intent = new Intent(context, StudentDetailsNFCActivity.class);

        mifare_intent.putExtra("student_id", driverList.get(position).get("student_id"));
        mifare_intent.putExtra("from", "studentlist");
        mifare_intent.putExtra("position_id_spinner",position_id_spinner);
        mifare_intent.putExtra("postion_of_listelement",position);

        mifare_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mifare_intent);
        finish();
    }

    /**
     * Both tasks call this before working: the list is hidden while the bar spins.
     */
    public void showProgressBar(){
        loading_pb.setVisibility(View.VISIBLE);
        driverListview.setVisibility(View.GONE);
    }
    /**
     * Reverses showProgressBar once a task has finished, whether or not its request succeeded.
     */
    public void cancelProgressBar(){
        loading_pb.setVisibility(View.GONE);
        driverListview.setVisibility(View.VISIBLE);
    }

}
