/*
 * Shows the signed-in user's notifications, loaded page by page from a server by HTTP POST, and
 * keeps the first page's JSON in a local database so the list can be shown offline. onCreate
 * either routes a pushed notification's link to another screen or starts Notification_AsyncTask,
 * whose result goes through FetchNotificationDetails to fill notificationList and set up the
 * RecyclerView once. Scrolling to the end fetches the next page while PAGE_NO holds a page token;
 * swipes and clear-all send ids to DeleteNotificationAsyncTask, which also strips them from the
 * cached JSON. While the screen is resumed, a broadcast receiver puts pushed notifications at the
 * top of the list. The fields PAGE_NO, loading, loading_first_time, clearList and
 * notifyIdDeleteList are shared by these callbacks and steer which branch each one takes.
 */
package com.torvobex.transportmanager.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.ListRecyclerView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.gcm.Custom_Notification_Adapter;
import com.torvobex.transportmanager.gcm.DataInsert;
import com.torvobex.transportmanager.gcm.DatabaseHelper;
import com.torvobex.transportmanager.gcm.Modelclass_Gcm;
import com.torvobex.transportmanager.gcm.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends ParentActivity {
    /**
     * Token for the next page, copied from the response's "next_page"; null or "false" means the
     * next request carries no page. GetInputParameter sets it to "false" after each request, so no
     * further page is asked for until a response stores a new token.
     */
    String PAGE_NO;
    Context context;
    String jsonResponse, notify_id_retrieved, message_retrieved, message_time_retrieved, notification_android_link,
            message_date_retrieved, message_type_retrieved, customer_id, api_key, Student_admission_number,
            Notification_obj_from_db, user_id;
    ListRecyclerView msg_ListView;
    LinearLayoutManager mLayoutManager;
    UrlContainer constants;
    /**
     * Scratch values for the end-of-list check in the scroll listener; recomputed on every
     * downward scroll.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    ProgressDialog progressDialog;
    /**
     * True until the first page has been shown; while true, FetchNotificationDetails rewrites the
     * local copy and builds the list UI, and a failed fetch falls back to the local copy.
     * Clear-all sets it back to true.
     */
    boolean loading_first_time = true;
    DataInsert datainsert, dao;
    boolean loadMoreBln = false;
    ProgressBar loading_pb;
    Custom_Notification_Adapter custom_notification_adapter;
    /**
     * Ids waiting to be deleted on the server. The same list object is handed to
     * DeleteNotificationAsyncTask, which clears it when it finishes, so a later swipe sends only
     * its own id.
     */
    ArrayList notifyIdDeleteList;
    SweetAlertDialog sweetAlertDialog;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;
    /**
     * Gate for scroll-triggered paging: set false when a page is requested and back to true once a
     * response's "next_page" has been read, which keeps a single scroll from firing many requests.
     */
    boolean loading = true;
    /**
     * Backing list of the adapter; tap and swipe positions index into it. Clear-all replaces it
     * with a new empty list and a new adapter over that list.
     */
    ArrayList<Modelclass_Gcm> notificationList = new ArrayList<>();
    /**
     * Set by the clear-all menu item so the delete task's onPostExecute also empties the list and
     * reloads the first page.
     */
    boolean clearList = false;
    JSONObject objJsonObject = new JSONObject();
    JSONObject responseObject = new JSONObject();
    boolean notification_fragment_visibility = false;

    Boolean redirection = false;

    /**
     * True only between onResume and onPause; the broadcast receiver adds pushed notifications
     * only while it is true.
     */
    public static boolean Notificationvisibilitystatus = false;

    public boolean visibilitystatus() {
        Log.e("returnsss", "" + Notificationvisibilitystatus);

        return Notificationvisibilitystatus;
    }


    /**
     * Reads the stored account values, then either acts on a notification link passed in the
     * intent or loads the list, from the network when connected or from the local copy otherwise.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaton);

        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.device_notify_string));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.list_background_pressed), PorterDuff.Mode.SRC_IN);
        constants = new UrlContainer();
        dao = new DataInsert(context);
        notifyIdDeleteList = new ArrayList();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The account values default to "0" when nothing is stored, and are sent unchanged in
        // every request body.
        customer_id = sharedPreferences.getString("customer_id", "0");
        api_key = sharedPreferences.getString("api_key", "0");
        user_id = sharedPreferences.getString("user_id", "0");


        // When the activity is started without extras, getExtras returns null and the call throws;
        // the catch leaves redirection false so the normal list load runs.
        try {
            redirection = getIntent().getExtras().getBoolean("redirection");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Opened from a pushed notification: its link is routed with clickevent false, so if the
        // link's case does not return early, Redirection_function also starts the list fetch.
        if (redirection) {
            String url = getIntent().getExtras().getString("notify_link");
            String message = getIntent().getExtras().getString("message");
            Redirection_function(url, false);
        } else {
            try {
                if (isConnected(context)) {
                    new Notification_AsyncTask().execute();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.Internet_down_msg), Toast.LENGTH_LONG).show();

                    // Offline path: reads the JSON stored for this user; if the cursor holds
                    // several rows, the last one read wins.
                    Notification_obj_from_db = "";
                    dao.openDB();
                    Cursor cursor = dao.getGcmDetails(user_id);
                    cursor.moveToFirst();
                    do {
                        try {
                            Notification_obj_from_db = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Notification_obj)).toString();

                        } catch (Exception e) {

                            Log.e("exceptionfdhd", "");

                            e.printStackTrace();

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                    dao.closeDB();

                    // Same handling as a network response: store the page token, re-enable paging,
                    // and show items only when "result" is "true". Empty or unparsable stored text
                    // throws and ends in the "No Notifications" toast.
                    try {
                        JSONObject jsonObject = new JSONObject(Notification_obj_from_db);
                        String result = jsonObject.getString("result");
                        String page_no = jsonObject.getString("next_page");
                        PAGE_NO = page_no;
                        loading = true;
                        if (result.equals("true")) {
                            FetchNotificationDetails(Notification_obj_from_db);
                        } else {

                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "No Notifications", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }


                    } catch (Exception e) {

                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "No Notifications", Toast.LENGTH_SHORT).show();
                            }
                        });
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Toggles the sliding side menu: closes it when open, opens it otherwise.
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
    public void onPause() {
        super.onPause();
        Notificationvisibilitystatus = false;

        unRegisterGCMListener();
    }

    /**
     * Returns true only when the active network is connected or connecting and either the Wi-Fi or
     * the mobile network is too; any other case, including no active network, gives false.
     */
    public static boolean isConnected(Context context) {
        boolean isConnected = true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                isConnected = true;
            else isConnected = false;
        } else
            isConnected = false;
        return isConnected;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Clear-all: collects the id of every loaded notification and sends them in one delete
            // request; clearList makes the delete task empty the list and reload afterwards.
            case R.id.action_clear:
                clearList = true;
                try {

                    Log.v("modelclass_gcm_size", ""+notificationList.size());

                    for (int i = 0; i < notificationList.size(); i++) {
                        String notify_id = notificationList.get(i).getNotify_id();
                        notifyIdDeleteList.add(notify_id);
                    }

                    // With nothing loaded no request is sent, but clearList stays true until a
                    // later delete task finishes.
                    if (notificationList.size() == 0) {
                        Toast.makeText(context, "No Notifications", Toast.LENGTH_SHORT).show();
                    } else {
                        new DeleteNotificationAsyncTask(this, notifyIdDeleteList).execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Fetches one page of notifications: shows the progress bar, posts the request off the UI
     * thread, then parses the reply and either shows it or falls back to the local copy.
     */
    public class Notification_AsyncTask extends AsyncTask<String, String, String> {
        JSONObject mJson;
        Context mContext;
        Integer mTarget = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();

        }

        @Override
        protected String doInBackground(String... strings) {
            Log.v("doInBackground!!!", "doInBackground");
            return post_Data_Get_Response();
        }

        /**
         * Builds the request body with language, account values and, only when PAGE_NO holds a
         * real token, the page. Setting PAGE_NO to "false" here runs on the background thread;
         * onPostExecute writes the next token back.
         */
        private JSONObject GetInputParameter() {
            JSONObject json = new JSONObject();
            Log.v("Page_Nooo", PAGE_NO + "");

            try {
                if (PAGE_NO != null && !PAGE_NO.equals("false")) {
                    String language_Trans = Locale.getDefault().getLanguage();
                    json.put("language", language_Trans);
                    json.put("customer_id", customer_id);
                    json.put("api_key", api_key);
                    json.put("user_id", user_id);
                    json.put("page", PAGE_NO);

                } else {
                    String language_Trans = Locale.getDefault().getLanguage();
                    json.put("language", language_Trans);
                    json.put("customer_id", customer_id);
                    json.put("api_key", api_key);
                    json.put("user_id", user_id);

                }
                PAGE_NO = "false";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }


        private String GetURL() {
            String URL = constants.notification_url;

            Log.v("Notification_List_Url", "" + URL);
            return URL;
        }

        /**
         * Sends the body twice, as a "json" header and as the UTF-8 JSON entity, with a 15 second
         * connect timeout. Any failure is caught and null is returned, which onPostExecute treats
         * like a bad reply.
         */
        private String post_Data_Get_Response() {
            String notification_response = null;
            try {
                String URL = GetURL();
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);

                JSONObject json = GetInputParameter();
                HttpPost post = new HttpPost(URL);
                post.setHeader("json", json.toString());
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding("UTF-8");
                se.setContentType("application/json");
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                notification_response = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.v("ServiceAsyncTaskResult", notification_response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("****notify_response", "" + notification_response);
            return notification_response;
        }

        /**
         * A null or unparsable reply, or one missing "result" or "next_page", throws and reaches
         * the catch, where only the first load falls back to the local copy.
         */
        @Override
        protected void onPostExecute(String notifyList) {
            super.onPostExecute(notifyList);
            try {
                cancelProgressBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("notification_response", "" + notifyList);

            try {


                JSONObject jsonObject = new JSONObject(notifyList);
                String result = jsonObject.getString("result");
                String page_no = jsonObject.getString("next_page");
                // Storing the new token and setting loading back to true lets the next scroll to
                // the end request the following page; a token of "false" stops paging.
                PAGE_NO = page_no;
                loading = true;
                if (result.equals("true")) {
                    FetchNotificationDetails(notifyList);
                } else {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "No Notifications", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            } catch (Exception e) {
                // Only the first load falls back to the local copy; when a later page fails
                // nothing is shown, and loading stays false so scrolling does not request again.
                if (loading_first_time) {
                    Notification_obj_from_db = "";
                    dao.openDB();
                    Cursor cursor = dao.getGcmDetails(user_id);
                    cursor.moveToFirst();
                    do {
                        try {
                            Notification_obj_from_db = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Notification_obj)).toString();


                        } catch (Exception e1) {

                            Log.e("exceptionfdhd", "");

                            e1.printStackTrace();

                        }
                    } while (cursor.moveToNext());

                    cursor.close();
                    dao.closeDB();

                    try {
                        // Handles the stored JSON the same way as a network reply.
                        JSONObject jsonObject = new JSONObject(Notification_obj_from_db);
                        String result = jsonObject.getString("result");
                        String page_no = jsonObject.getString("next_page");
                        PAGE_NO = page_no;
                        loading = true;
                        if (result.equals("true")) {
                            FetchNotificationDetails(Notification_obj_from_db);
                        } else {

                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "No Notifications", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }


                    } catch (Exception e1) {

                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "No Notifications", Toast.LENGTH_SHORT).show();
                            }
                        });
                        e1.printStackTrace();

                    }

                }
            }

        }


    }


    /**
     * Appends each entry of the "notifications" array to notificationList. A missing key throws,
     * and the catch ends the method with the entries before it already added and no UI update.
     */
    private void FetchNotificationDetails(String notifyList) {
        try {
            JSONObject jsonObject = new JSONObject(notifyList);
            String result = jsonObject.getString("result");
            String message = jsonObject.getString("message");

            JSONArray jsonArray = jsonObject.getJSONArray("notifications");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String notify_date = jsonObject1.getString("notification_date");
                String notify_id = jsonObject1.getString("notification_id");
                String notification_text = jsonObject1.getString("notification_text");
                String notification_type = jsonObject1.getString("notification_type");
                String notification_time = jsonObject1.getString("notification_time");
                String notification_android_link = jsonObject1.getString("notification_android_link");

                if (notify_id != null && notification_text != null && notify_date != null && notification_type != null
                        && notification_time != null) {
                    Modelclass_Gcm modelclass_gcm = new Modelclass_Gcm(notify_id, notify_date, notification_text
                            , notification_type, notification_time, notification_android_link);
                    notificationList.add(modelclass_gcm);
                }
            }

            // First page only: the stored copy for this user is replaced with this reply, so later
            // pages are never stored and offline mode shows the first page only.
            if (loading_first_time) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Local copy shadows the field; both are read from the same preference key.
                String user_id = sharedPreferences.getString("user_id", "0");
                dao.deletedetails(user_id);
                dao.insertGCmDetails(user_id, notifyList);
                // The list and its scroll, tap and swipe handlers are set up once; a reload after
                // clear-all fills the adapter that the clear set.
                if (msg_ListView == null) {
                    InitialiseUI();
                    setNotificationAdapter();
                } else {
                    custom_notification_adapter.notifyDataSetChanged();
                }

                loading_first_time = false;
            } else {
                // Later pages reuse the existing adapter, which reads the list that was just
                // appended to.
                custom_notification_adapter.notifyDataSetChanged();
                msg_ListView.invalidate();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the RecyclerView and adds the scroll listener that loads the next page; called once
     * per activity, guarded by the null check on msg_ListView.
     */
    private void InitialiseUI() {
        msg_ListView = (ListRecyclerView) findViewById(R.id.msg_listview);
        mLayoutManager = new LinearLayoutManager(context);
        msg_ListView.setLayoutManager(mLayoutManager);
        msg_ListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Paging is checked only when scrolling down, so scrolling up near the end never
                // triggers a request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // End of list reached when the first visible position plus the visible row
                        // count covers every item; e.g. first visible 40, 10 rows visible, 50
                        // items gives 50 >= 50, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            loadMoreBln = true;
                            Log.v("...", "Last Item Wow !");
                            {


                                // With no token ("false" or null) no request is sent, yet loading
                                // stays false, so later scrolls skip the check until a response
                                // sets it again.
                                if (PAGE_NO != null && !PAGE_NO.equals("false")) {
                                    new Notification_AsyncTask().execute();

                                }


                            }

                        }
                    }
                }
            }
        });

    }

    /**
     * Binds the adapter to notificationList and adds tap and swipe handling; called once, since it
     * also adds listeners to the same RecyclerView.
     */
    private void setNotificationAdapter() {
        custom_notification_adapter = new Custom_Notification_Adapter(NotificationActivity.this, R.layout.activity_leftmenu_custom_text, notificationList);
        msg_ListView.setAdapter(custom_notification_adapter);
        msg_ListView.scheduleLayoutAnimation();
        msg_ListView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Log.e("url_valueeeeeeeee", notificationList.get(position).getNotification_link().toString());


                        // A tap routes the notification's link with clickevent true, so no list
                        // reload follows.
                        Redirection_function(notificationList.get(position).getNotification_link(), true);


                    }
                })
        );
        custom_notification_adapter.notifyDataSetChanged();

        // No drag directions and left or right swipe only; onMove returning false turns
        // drag-to-reorder off.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                //Remove swiped item from list and notify the RecyclerView
                try {
                    // The swiped row's id is queued and the row removed from the backing list
                    // before the delete request is sent.
                    int position = viewHolder.getAdapterPosition();
                    custom_notification_adapter.notifyDataSetChanged();
                    String notify_id = notificationList.get(position).getNotify_id();
                    Log.v("onSwiped_Postion", position + "," + notify_id);
                    notifyIdDeleteList.add(notify_id);
                    notificationList.remove(position);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when reading the position failed; the request then carries whatever
                // ids are already queued.
                new DeleteNotificationAsyncTask(NotificationActivity.this, notifyIdDeleteList).execute();
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(msg_ListView);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause: the receiver is registered and new notifications are accepted only
        // while the screen is resumed.
        Notificationvisibilitystatus = true;
        registerGCMListener();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back always goes to the home screen through callHome instead of closing this one.
            callHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a delete request for the queued ids, then updates the list and the stored copy. It
     * holds the same list object as the activity's notifyIdDeleteList, so ids added between its
     * start and finish are sent later but still cleared at the end.
     */
    private class DeleteNotificationAsyncTask extends AsyncTask<String, String, String> {
        Context context1;
        ArrayList notifyIdDeleteList;

        public DeleteNotificationAsyncTask(Context context, ArrayList notifyIdDeleteList) {
            this.context1 = context;
            this.notifyIdDeleteList = notifyIdDeleteList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            Log.v("doInBackground!!!", "doInBackground");
            return post_Data_Get_Response();
        }

        /**
         * Builds the body with the language, account values and the queued ids as a JSON array
         * under "notification_ids".
         */
        private JSONObject GetInputParameter() {
            JSONObject json = new JSONObject();
            Log.v("notifyIdDeleteList", "" + notifyIdDeleteList);

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < notifyIdDeleteList.size(); i++) {
                jsonArray.put(notifyIdDeleteList.get(i));
            }


            try {
                String language_Trans = Locale.getDefault().getLanguage();
                json.put("language", language_Trans);
                json.put("customer_id", customer_id);
                json.put("api_key", api_key);
                json.put("user_id", user_id);
                json.putOpt("notification_ids", jsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }


        private String GetURL() {
            String URL = constants.notification_delete_url;
            Log.v("Notification_Delete_List_Url", "" + URL);
            return URL;
        }

        /**
         * Same transport as the fetch task: JSON in a "json" header and in the body, 15 second
         * connect timeout, null on any failure.
         */
        private String post_Data_Get_Response() {
            String notification_response = null;

            try {
                String URL = GetURL();
                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);

                JSONObject json = GetInputParameter();
                HttpPost post = new HttpPost(URL);
                post.setHeader("json", json.toString());
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding("UTF-8");
                se.setContentType("application/json");
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                notification_response = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.v("ServiceAsyncTaskResult", notification_response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.v("**notify_delete_resp", "" + notification_response);
            return notification_response;
        }

        /**
         * Three stages in order: report the server's result, handle clear-all, then rewrite the
         * stored copy without the deleted ids. The last stage runs whatever the server answered.
         */
        @Override
        protected void onPostExecute(String notifyList) {

            super.onPostExecute(notifyList);

            Log.v("notification_dlete_resp", "" + notifyList);

            try {

                JSONObject jsonObject = new JSONObject(notifyList);
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                if (result.equals("true")) {
                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                } else {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "Notifications cannot be delete right now.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clear-all only: on success the list and adapter are replaced by empty ones and the
            // first page is fetched again as a first load, so the stored copy and paging start
            // over.
            if (clearList) {
                try {
                    JSONObject jsonObj = new JSONObject(notifyList);
                    String result = jsonObj.getString("result");
                    String message = jsonObj.getString("message");
                    if (result.equals("true")) {

                        notificationList = new ArrayList<>();
                        custom_notification_adapter = new Custom_Notification_Adapter(NotificationActivity.this, R.layout.activity_leftmenu_custom_text, notificationList);
                        msg_ListView.setAdapter(custom_notification_adapter);
                        Toast.makeText(context1, "" + message, Toast.LENGTH_SHORT).show();
                        clearList = false;
                        try {
                            if (isConnected(context)) {
                                // Null PAGE_NO makes the next request ask for the first page, and
                                // loading_first_time makes its result replace the stored copy.
                                PAGE_NO = null;
                                loading_first_time = true;
                                new Notification_AsyncTask().execute();
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.Internet_down_msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure or a bad reply clearList is reset, so a later swipe deletion
                        // does not empty the list.
                        clearList = false;
                        Toast.makeText(context1, "" + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(context1, "Notifications cannot be delete right now!", Toast.LENGTH_SHORT).show();
                    clearList = false;
                    e.printStackTrace();
                }
                Log.v("clearList", "" + clearList);
            }

            try {
                custom_notification_adapter.notifyDataSetChanged();
                // Reads the stored JSON for this user (last row wins), removes entries whose id
                // was queued, and stores the result. E.g. stored ids 5, 6 and 7 with 6 deleted
                // leaves 5 and 7; "result" and "next_page" are kept.
                String db_stored_notification = "";
                dao.openDB();
                Cursor cursor = dao.getGcmDetails(user_id);
                cursor.moveToFirst();
                do {
                    try {
                        db_stored_notification = cursor.getString(cursor.getColumnIndex(DatabaseHelper.Notification_obj)).toString();

                    } catch (Exception e) {
                        Log.e("exceptionfdhd", "");

                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());

                cursor.close();
                dao.closeDB();

                try {
                    JSONObject jsonObject = new JSONObject(db_stored_notification);

                    Log.e("jsonObjectssssssssssssssssssssssssssss", jsonObject + "");


                    JSONArray jsonArray = jsonObject.getJSONArray("notifications");
                    jsonObject.remove("notifications");
                    JSONArray jsonArray_for_update = new JSONArray();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Ids are matched as strings, the form in which they were queued from the
                        // model objects.
                        if (!notifyIdDeleteList.contains(jsonObject1.getString("notification_id"))) {
                            jsonArray_for_update.put(jsonObject1);
                        }
                    }
                    jsonObject.put("notifications", jsonArray_for_update);
                    dao.deletedetails(user_id);
                    dao.insertGCmDetails(user_id, jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Emptying the queue here keeps a later swipe from sending ids that were already
                // deleted.
                notifyIdDeleteList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Routes a notification link of the form "kind/part/part" to a screen. The text is split on
     * "/", the first part picks the target, and the part count must match, otherwise no screen is
     * opened.
     */
    void Redirection_function(String url, boolean clickevent) {


        // E.g. "track/9" gives ["track", "9"]; "untracked" gives one part.
        String[] values = url.trim().split("/");


        if (values.length > 0) {
            int value_case = 0;

            if (values[0].equals("message")) {

                value_case = 1;

            } else if (values[0].equals("track")) {

                value_case = 2;

            } else if (values[0].equals("leave")) {

                value_case = 3;

            } else if (values[0].equals("untracked")) {

                value_case = 4;

            } else if (values[0].equals("vehicle")) {

                value_case = 5;

            } else if (values[0].equals("health")) {
                value_case = 6;
            }

            switch (value_case) {


                case 1: //message


                    // "message/parent/a/b": opens the chat for thread "parent" with whichever of a
                    // and b is not the current user.
                    if (values.length == 4) {

                        Intent intents = new Intent(getApplicationContext(), ChatActivity.class);


                        intents.putExtra("message_parent_id", values[1]);

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                        String user_id = preferences.getString("user_id", "0");


                        // The link names both participants; e.g. current user 3 and link
                        // "message/12/3/4" sends to 4, while current user 4 sends to 3.
                        if (user_id.equals(values[2])) {

                            intents.putExtra("message_to_id", values[3]);
                        } else {

                            intents.putExtra("message_to_id", values[2]);
                        }
                        intents.putExtra("redirection", true);

                        startActivity(intents);
                        finish();
                    }
                    // Returns without the list fetch below, whether or not the link matched.
                    return;


                case 2: //track


                    // "track/vehicle": opens the full track map for that vehicle with an empty
                    // url.
                    if (values.length == 2) {

                        Intent intent = new Intent(context, MapCompleteTrackActivity.class);
                        intent.putExtra("vehicle_id", values[1]);
                        intent.putExtra("url", "");
                        intent.putExtra("redirection", true);
                        startActivity(intent);
                        finish();

                    }


                    // Returns without the list fetch below, whether or not the link matched.
                    return;


                case 3: //leave

                    if (values.length == 3) {

                        Intent notifyintent = new Intent(this, LeaveActivity.class);
                        notifyintent.putExtra("redirection", true);
                        startActivity(notifyintent);
                        finish();

                    }

                case 4: //untracked

                    if (values.length == 1) {

                        Intent notifyintent = new Intent(this, OtherActivity.class);
                        notifyintent.putExtra("redirection", true);
                        startActivity(notifyintent);
                        finish();

                    }

                case 5: //vehicle

                    // "vehicle/id": opens the vehicle's information screen.
                    if (values.length == 2) {

                        Intent notifyintent = new Intent(this, Vehicle_full_information.class);
                        notifyintent.putExtra("redirection", true);
                        notifyintent.putExtra("vehicle_id", values[1]);
                        startActivity(notifyintent);
                        finish();

                    }

                    break;

                case 6: //health

                    // "health/value": opens the report screen, passing the second part as "imei".
                    if (values.length == 2) {

                        Intent notifyintent = new Intent(this, ReportActivity.class);
                        notifyintent.putExtra("redirection", true);
                        notifyintent.putExtra("imei", values[1]);

                        startActivity(notifyintent);
                        finish();

                    }

                    break;


            }
            // Only when opened from a push, not from a tap in the list, is the notification list
            // loaded as well.
            if (!clickevent) {
                try {
                    if (isConnected(context)) {
                        new Notification_AsyncTask().execute();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.Internet_down_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (!clickevent) {
                try {
                    if (isConnected(context)) {
                        new Notification_AsyncTask().execute();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.Internet_down_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("destroyed", "Notification");


    }


    /**
     * Listens for the "transport_manager_in_notification" broadcast; a failure to register is
     * caught and logged.
     */
    public void registerGCMListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("transport_manager_in_notification");
        try {
            context.registerReceiver(Gcm_text_change_reciever, filter);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void unRegisterGCMListener() {
        context.unregisterReceiver(Gcm_text_change_reciever);
    }


    /**
     * Takes a pushed notification from the broadcast extras and, while the screen is visible, puts
     * it first in the list and asks whether to scroll to it.
     */
    public BroadcastReceiver Gcm_text_change_reciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            notify_id_retrieved = intent.getStringExtra("message_id");
            message_retrieved = intent.getStringExtra("message");
            message_type_retrieved = intent.getStringExtra("message_type");
            message_date_retrieved = intent.getStringExtra("message_date");
            message_time_retrieved = intent.getStringExtra("message_time");
            notification_android_link = intent.getStringExtra("notify_link");

            // Starts empty so a null time leaves an empty array after the failed split.
            String[] message_time_retrieved_list = {};
            try {
                message_time_retrieved_list = message_time_retrieved.split("\\s+");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Keeps the second-to-last whitespace-separated token; e.g. "at 10:30 AM" keeps
                // "10:30". With fewer than two tokens the index is negative, the catch runs and
                // the full text stays.
                message_time_retrieved = message_time_retrieved_list[message_time_retrieved_list.length - 2];
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.e("recieved", message_time_retrieved + context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (visibilitystatus()) {


                Modelclass_Gcm modelclass_gcm = new Modelclass_Gcm(notify_id_retrieved, message_date_retrieved, message_retrieved
                        , message_type_retrieved, message_time_retrieved, notification_android_link);
                // Index 0 puts the newest notification first, where the confirm button scrolls.
                notificationList.add(0, modelclass_gcm);
                // No list is set up yet when there were no notifications or the first load failed.
                if (msg_ListView == null) {
                    InitialiseUI();
                    setNotificationAdapter();
                }
                try {
                    custom_notification_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only one prompt is shown at a time; on the first broadcast no dialog exists
                    // yet and the call throws, which is caught.
                    sweetAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Retrieved a new notification ");
                sweetAlertDialog.setContentText("Do you want to see it right now?");
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelText("No");
                sweetAlertDialog.setConfirmText("yes");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Scrolls to the top, where the new notification was inserted.
                        msg_ListView.scrollToPosition(0);
                        sweetAlertDialog.dismiss();
                    }
                });

                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.dismiss();

                    }
                });
                sweetAlertDialog.show();

            }
        }
    };

    /**
     * Shown in the fetch task's onPreExecute and hidden in its onPostExecute.
     */
    public void showProgressBar() {
        loading_pb.setVisibility(View.VISIBLE);
    }

    public void cancelProgressBar() {
        loading_pb.setVisibility(View.GONE);
    }

}
