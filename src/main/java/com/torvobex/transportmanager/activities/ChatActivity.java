/*
 * Shows one message thread and lets the user reply to it. onCreate reads the thread id, subject,
 * the other person's name and image, and the recipient id from the launching Intent, fills the
 * header, and starts msg_call. msg_call posts the thread id with the stored login values and, back
 * on the UI thread, parses the reply into parallel lists and turns them into chatDetailsList for
 * the adapter. The send button starts send_message_call, which posts the trimmed text and, on
 * success, appends a locally built entry to the same list and refreshes the adapter. Both tasks
 * pass their raw reply through the shared loginResponse field and use the same loading overlay.
 */
package com.torvobex.transportmanager.activities;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.Msg_chat_details_adapter_latest;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.SpinnerModel;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.classes.msg_chat_details;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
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

public class ChatActivity extends ParentActivity {
    int count_header = 0;
    Context context;
    ListView listView;
    ProgressBar loading_pb;
    View rootView;
    String added_person_name = "";
    String added_person_id = "";
    String added_person_role = "";
    String added_person_image = "";
    String MessageToId;
    String MessageSubject;
    String msg_sender_name;
    /**
     * Thread id from the "message_parent_id" extra. It is sent as "message_id" when loading the
     * history and as "message_parent_id" when replying.
     */
    String Message_Parent_Id;
    ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<>();
    TextView subject_tv;
    TextView name_tv_header;
    ImageView image_tv_header;
    EditText msg_typing_tv;
    TextView output = null;
    Button send_btn;
    /**
     * Raw body of whichever request last set it. Each task writes it in doInBackground and reads
     * it again in onPostExecute, so a reply only lasts until the next request overwrites it.
     */
    String loginResponse = "";
    String teacherResponse = "";
    String add_msg_response = "";
    String added_person_subject = "";
    /**
     * The list the adapter displays. send_message_call appends to this same instance so
     * notifyDataSetChanged shows the new row. msg_call replaces it with a new instance and
     * attaches a new adapter.
     */
    ArrayList<msg_chat_details> chatDetailsList = new ArrayList<>();
    ArrayList<String> message_id = new ArrayList<>();
    ArrayList<String> message_from_id = new ArrayList<>();
    ArrayList<String> message_to_id = new ArrayList<>();
    ArrayList<String> message_subject = new ArrayList<>();
    ArrayList<String> message_date_time = new ArrayList<>();
    ArrayList<String> sender_name = new ArrayList<>();
    ArrayList<String> receiver_name = new ArrayList<>();
    ArrayList<String> profile_pic_sender = new ArrayList<>();
    ArrayList<String> profile_pic_reciever = new ArrayList<>();
    ArrayList<String> user_id = new ArrayList<>();
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> user_role = new ArrayList<>();
    ArrayList<String> profile_image = new ArrayList<>();
    ArrayList<String> Date_header = new ArrayList<>();
    ArrayList<Integer> Date_header_pos = new ArrayList<>();
    boolean redirection = false;
    UrlContainer UrlObject;
    ImageLoader imageLoader;
    Toolbar toolbar;
    TextView toolbar_tv;
    ListView my_list;
    LinearLayout navigation_lt;
    Msg_chat_details_adapter_latest msg_adapter_obj;
    String sender_msg_topic;
    RelativeLayout msg_loading_rl;
    TextView connecting_tv;
    String msg;
    String sender_image;
    String subject_for_add;

//Messages (Conversations)//

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout_latest);
        context = this;

        //////////////////////////////////////
        //initialize the Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.nav_item_Messages));

        //////////////////////////////////////

        UrlObject = new UrlContainer();

        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        loading_pb.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(context, R.color.White), PorterDuff.Mode.SRC_IN);
        msg_loading_rl = (RelativeLayout) findViewById(R.id.msg_loading_rl);
        connecting_tv = (TextView) findViewById(R.id.connecting_tv);

        // When a notification opens the thread, the subject and name extras may be absent.
        // MessageSubject then stays null, and msg_call fills the header from the reply's "details"
        // object.
        Message_Parent_Id = getIntent().getStringExtra("message_parent_id");
        try {
            MessageSubject = getIntent().getStringExtra("message_subject");
            msg_sender_name = getIntent().getStringExtra("message_reciever_name");
            sender_image = getIntent().getStringExtra("reciever_image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageToId = getIntent().getStringExtra("message_to_id");
        my_list = (ListView) findViewById(R.id.my_list);
        msg_typing_tv = (EditText) findViewById(R.id.editText);
        send_btn = (Button) findViewById(R.id.button);
        image_tv_header = (ImageView) findViewById(R.id.img_tv);
        subject_tv = (TextView) findViewById(R.id.subject_tv);
        name_tv_header = (TextView) findViewById(R.id.name_tv);

        try {
            imageLoader = new ImageLoader(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // String concatenation turns a null extra into the text "null". That text stays unless
        // msg_call's details branch overwrites it.
        subject_tv.setText("" + MessageSubject);
        name_tv_header.setText("" + msg_sender_name);
        imageLoader.DisplayImage(UrlObject.Domain_url + sender_image, image_tv_header);

        // The parsed fields are kept in parallel lists, with index i of each list describing the
        // same message. msg_call appends to them and then rebuilds chatDetailsList from every entry, so they
        // start empty here.
        message_id = new ArrayList<>();
        message_from_id = new ArrayList<>();
        message_to_id = new ArrayList<>();
        message_subject = new ArrayList<>();
        message_date_time = new ArrayList<>();
        sender_name = new ArrayList<>();
        receiver_name = new ArrayList<>();
        profile_pic_sender = new ArrayList<>();
        profile_pic_reciever = new ArrayList<>();

        DialogUtility dialogUtility = new DialogUtility(this);
        // The history is requested only when a connection is present. Offline, the list stays
        // empty and only a toast appears; nothing retries later.
        if (dialogUtility.isInternetConnected()) {
            try {
                new msg_call().execute();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.Internet_down_msg), Toast.LENGTH_SHORT).show();
        }

        // Each tap starts a new task with the trimmed text, so leading and trailing spaces are
        // never sent.
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtility dialogUtility = new DialogUtility(ChatActivity.this);
                if (dialogUtility.isInternetConnected()) {
                    try {
                        // Input made only of spaces is not sent.
                        if (msg_typing_tv.getText().toString().trim().length() > 0) {
                            new send_message_call(msg_typing_tv.getText().toString().trim()).execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ChatActivity.this.context, ChatActivity.this.context.getString(R.string.Internet_down_msg), Toast.LENGTH_SHORT).show();
                }
            }

        });


        // menu_sliding comes from ParentActivity. The toolbar area closes the menu when it is open
        // and opens it otherwise.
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

    //////////////////////////////////////////////////////////////////////
    public void onBackPressed() {
        // A true "redirection" extra returns to NotificationActivity; a missing or false one
        // returns to MessageActivity. finish runs before startActivity so this screen does not
        // stay on the back stack.
        try {
            redirection = getIntent().getBooleanExtra("redirection", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (redirection) {
            Intent intent = new Intent(this, NotificationActivity.class);
            finish();
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, MessageActivity.class);
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed", "ChatActivity");
    }

    /*......Conversations received details call......*/
    public class msg_call extends AsyncTask<String, String, String> {

        /**
         * Set in doInBackground, but onPostExecute parses its own local object from loginResponse
         * instead.
         */
        JSONObject jsonObject = new JSONObject();

        @Override
        protected void onPostExecute(String result) {
            // The overlay is hidden before parsing, so it goes away even when the JSON below
            // throws.
            cancelMsgLoading();
            try {
                // An empty body means the request failed or never ran. doInBackground swallows
                // every exception, so in that case nothing is shown and no toast appears.
                if (loginResponse.trim().length() > 0) {
                    Log.e("responseafafasf", loginResponse);
                    JSONObject jsonObject = new JSONObject(loginResponse);
                    // getBoolean and getString throw when "result" or "message" is missing. The
                    // catch below then skips the list and the adapter entirely.
                    boolean result_boolean = jsonObject.getBoolean("result");
                    msg = jsonObject.getString("message");
                    // A reply may lack "list" and "details" (a false result does); the server
                    // message is then still toasted below.
                    JSONArray jsonArray = jsonObject.has("list") ? jsonObject.getJSONArray("list") : new JSONArray();

                    // Each entry appends one value to each of five lists in turn. An entry missing
                    // any key throws partway through and skips the rest of onPostExecute.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = new JSONObject();
                        object = jsonArray.getJSONObject(i);
                        message_id.add(object.getString("message_id"));
                        message_from_id.add(object.getString("message_from_id"));
                        message_to_id.add(object.getString("message_to_id"));
                        message_subject.add(object.getString("message_content"));
                        message_date_time.add(object.getString("message_date_time"));

                    }
                    // The header comes from here when the caller (a notification) sent none. A
                    // missing key throws and skips the adapter setup.
                    JSONObject details = jsonObject.optJSONObject("details");
                    if (MessageSubject == null && details != null) {
                        subject_tv.setText(details.getString("message_subject"));
                        name_tv_header.setText(details.getString("name"));
                        imageLoader.DisplayImage(UrlObject.Domain_url + details.getString("profile_pic"), image_tv_header);
                    }


                    // Rebuilt from scratch so that index i of every parallel list becomes one row.
                    // For example, 3 parsed entries give 3 rows in the order the server sent them.
                    chatDetailsList = new ArrayList<>();
                    for (int i = 0; i < message_id.size(); i++) {
                        msg_chat_details chatDetails = new msg_chat_details(message_id.get(i), message_from_id.get(i), message_to_id.get(i), message_subject.get(i), message_date_time.get(i));
                        chatDetailsList.add(chatDetails);
                    }


                    // A false result still fills the parallel lists and chatDetailsList, but no adapter is
                    // attached.
                    if (result_boolean) {
                        msg_adapter_obj = new Msg_chat_details_adapter_latest(context, R.layout.msg_chat_details_element_sender, chatDetailsList);
                        my_list.setAdapter(msg_adapter_obj);
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The overlay shows the "connecting" text before the network call starts off the UI
            // thread.
            showMsgLoading();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Missing login values default to "0" and are still sent. The server reply alone
                // decides whether they are accepted.
                String URL = UrlObject.message_details;
                SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);
                String custID = prefrence.getString("customer_id", "0");
                String api_key = prefrence.getString("api_key", "0");
                String user_id = prefrence.getString("user_id", "0");

                HttpClient client = new DefaultHttpClient();
                // Only establishing the connection is limited to 8000 ms; no read timeout is set
                // on this client.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 8000);
                JSONObject json = new JSONObject();
                HttpPost post = new HttpPost(URL);

                json.put("customer_id", custID);
                json.put("api_key", api_key);
                json.put("user_id", user_id);
                json.put("message_id", Message_Parent_Id);
                // Two-letter language code of the device locale, for example "en".
                final String language_Trans = Locale.getDefault().getLanguage();
                json.put("language", language_Trans);
                // The same JSON text is sent twice: as a "json" header and as the UTF-8 body.
                post.setHeader("json", json.toString());
                StringEntity se = new StringEntity(json.toString(), "UTF-8");
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                loginResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.e("LOGIN RESPONSE", "=" + loginResponse);
                Log.d("response", "inside object method");
                // A body that is not JSON throws here and is swallowed. loginResponse keeps the
                // raw text anyway, and onPostExecute parses it again.
                jsonObject = new JSONObject(loginResponse);
            } catch (Exception e) {
            }
            return loginResponse;

        }


    }

    /**
     * Shares msg_loading_rl with showMsgSending; only the status text differs.
     */
    public void showMsgLoading() {
        msg_loading_rl.setVisibility(View.VISIBLE);
        connecting_tv.setText(this.context.getResources().getString(R.string.connecting_txt));
    }

    public void cancelMsgLoading() {
        msg_loading_rl.setVisibility(View.GONE);
    }

    /**
     * The input box is cleared as soon as sending starts. The text survives only in the task's
     * content_for_send.
     */
    public void showMsgSending() {
        msg_typing_tv.setText("");
        msg_loading_rl.setVisibility(View.VISIBLE);
        connecting_tv.setText(this.context.getResources().getString(R.string.sending_txt));

    }

    public void cancelMsgSending() {
        msg_loading_rl.setVisibility(View.GONE);
    }

    /*......Conversation reply send call......*/
    public class send_message_call extends AsyncTask<String, String, String> {

        JSONObject jsonObject = new JSONObject();
        /**
         * Trimmed text captured at click time. It is both posted and used to build the local row
         * after a successful send.
         */
        String content_for_send;

        public send_message_call(String text) {
            this.content_for_send = text;

        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the shared overlay before parsing, as msg_call does.
            cancelMsgSending();
            try {
                if (loginResponse.trim().length() > 0) {
                    Log.e("responseafafasf", loginResponse);
                    JSONObject jsonObject = new JSONObject(loginResponse);
                    boolean result_boolean = jsonObject.getBoolean("result");
                    msg = jsonObject.getString("message");

                    if (result_boolean) {

                        // Clears the box again on success, which also drops anything typed while
                        // the send was in progress.
                        msg_typing_tv.setText("");

                        // The timestamp comes from the device clock in the yyyy-MM-dd HH:mm:ss
                        // pattern, not from the server reply.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentDate = new Date();
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        final String senders_id = sharedPreferences.getString("user_id", "0");

                        // Only the sender id, content and time are filled in. The message id and
                        // recipient id stay empty because the reply is not read for them.
                        msg_chat_details data = new msg_chat_details("", senders_id, "", content_for_send, sdf.format(currentDate));

                        // Without a successful history load there is no adapter yet.
                        chatDetailsList.add(chatDetailsList.size(), data);
                        if (msg_adapter_obj == null) {
                            msg_adapter_obj = new Msg_chat_details_adapter_latest(context, R.layout.msg_chat_details_element_sender, chatDetailsList);
                            my_list.setAdapter(msg_adapter_obj);
                        }
                        msg_adapter_obj.notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            showMsgSending();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            // A failed send must not read the history reply left in the shared field.
            loginResponse = "";
            try {
                String URL = UrlObject.send_message;
                SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);
                String custID = prefrence.getString("customer_id", "0");
                String api_key = prefrence.getString("api_key", "0");
                String user_id = prefrence.getString("user_id", "0");

                HttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 8000);
                JSONObject json = new JSONObject();
                HttpPost post = new HttpPost(URL);

                json.put("customer_id", custID);
                json.put("api_key", api_key);
                json.put("message_from_id", user_id);
                // Comes from the "message_to_id" extra. With org.json, putting a null value
                // removes the key, so a missing extra leaves it out of the body.
                json.put("message_to_id", MessageToId);
                json.put("message_parent_id", Message_Parent_Id);
                json.put("message_content", content_for_send);
                final String language_Trans = Locale.getDefault().getLanguage();
                json.put("language", language_Trans);
                post.setHeader("json", json.toString());
                StringEntity se = new StringEntity(json.toString(), "UTF-8");
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(se);
                HttpResponse response = client.execute(post);
                loginResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.e("LOGIN RESPONSE", "=" + loginResponse);
                Log.d("response", "inside object method");
                jsonObject = new JSONObject(loginResponse);
            } catch (Exception e) {
            }
            return loginResponse;

        }


    }
}
