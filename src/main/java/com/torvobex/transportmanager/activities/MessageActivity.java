/*
 * Shows the user's message threads, opens one in ChatActivity and starts new threads. The threads
 * list backs the adapter and is refilled by loadThreads from the msg_thread reply. isMine compares
 * a thread's sender with the stored user_id, and both the row view and openChat use it to pick the
 * other party's name, picture and id. newThread first fetches the possible recipients, shows a
 * compose dialog only if there are any, posts add_msg_thread and reloads the threads once
 * PostCall.done accepts the reply.
 */
package com.torvobex.transportmanager.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.CustomSpinnerAdaptor;
import com.torvobex.transportmanager.classes.SpinnerModel;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.PostCall;
import com.torvobex.transportmanager.server.msg_modelclass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Message threads of the signed-in user (msg_thread); a row opens its ChatActivity, the menu's
 * "New" starts a thread to a user of teacher_list through add_msg_thread.
 */
public class MessageActivity extends ParentActivity {

    UrlContainer urlContainer = new UrlContainer();
    /**
     * Backing list of the adapter; mutate it, then call notifyDataSetChanged.
     */
    ArrayList<msg_modelclass> threads = new ArrayList<>();
    ArrayAdapter<msg_modelclass> adapter;
    ImageLoader imageLoader;
    View loading_pb;
    /**
     * Signed-in user's id, read once in onCreate; it decides which side of a thread is the other
     * party and is sent as the sender of new threads.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(R.string.nav_item_Messages);
        findViewById(R.id.navigation_lt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });
        loading_pb = findViewById(R.id.loading_pb);
        imageLoader = new ImageLoader(context);
        // Without a stored user_id this is "0", so isMine is true only for threads whose sender id
        // is "0".
        user_id = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "0");

        ListView listView = (ListView) findViewById(R.id.driverListview);
        // Rows reuse the driver list layout: the name field shows the other party, the mobile
        // field the subject, the email field the date.
        adapter = new ArrayAdapter<msg_modelclass>(context, R.layout.driver_list_item, threads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.driver_list_item, parent, false);
                msg_modelclass thread = getItem(position);
                // When the user sent the thread, the row names the receiver; otherwise the sender.
                boolean mine = isMine(thread);
                ((TextView) row.findViewById(R.id.FisrtNameTv)).setText(mine ? thread.get_receiver_name_local() : thread.get_sender_name_local());
                ((TextView) row.findViewById(R.id.driverMobileTV)).setText(thread.get_message_subject_local());
                ((TextView) row.findViewById(R.id.driverEmailTV)).setText(thread.get_message_date_time_local());
                // Picture paths are appended to Domain_url, so the reply must hold a path relative
                // to it.
                imageLoader.DisplayImage(urlContainer.Domain_url + (mine ? thread.get_profile_pic_reciever_local()
                        : thread.get_profile_pic_sender_local()), (ImageView) row.findViewById(R.id.driverImg));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(threads.get(position));
            }
        });
        loadThreads();
    }

    boolean isMine(msg_modelclass thread) {
        // Plain string equality, so "7" and "07" count as different users.
        return thread.get_message_from_id_local().equals(user_id);
    }

    /** ChatActivity shows the other party of the thread and replies to them. */
    void openChat(msg_modelclass thread) {
        boolean mine = isMine(thread);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("message_parent_id", thread.get_message_id_local());
        intent.putExtra("message_subject", thread.get_message_subject_local());
        intent.putExtra("message_reciever_name", mine ? thread.get_receiver_name_local() : thread.get_sender_name_local());
        intent.putExtra("reciever_image", mine ? thread.get_profile_pic_reciever_local() : thread.get_profile_pic_sender_local());
        // Example: with user_id 7, a thread 7 to 9 sends its to id 9, and a thread 9 to 7 sends
        // its from id 9, so the chat always replies to the other party.
        intent.putExtra("message_to_id", mine ? thread.get_message_to_id_local() : thread.get_message_from_id_local());
        startActivity(intent);
        // finish removes this list from the back stack, so leaving the chat does not come back to
        // it.
        finish();
    }

    void loadThreads() {
        new PostCall(context, urlContainer.msg_thread, PostCall.request(context), loading_pb, new CallBack() {
            @Override
            public void requestCompleted(Object reply) {
                // Cleared first so a reload after a new thread does not duplicate rows.
                threads.clear();
                JSONArray list = PostCall.list(context, reply);
                try {
                    // A null list means no rows; a missing field throws, stops the loop and keeps
                    // the threads read before it, and the adapter is still notified.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        // msg_modelclass takes id, from, to, subject, date, sender name, receiver
                        // name, receiver picture and sender picture, in that order.
                        threads.add(new msg_modelclass(o.getString("message_id"), o.getString("message_from_id"),
                                o.getString("message_to_id"), o.getString("message_subject"), o.getString("message_date_time"),
                                o.getString("sender_name"), o.getString("receiver_name"),
                                o.getString("profile_pic_reciever"), o.getString("profile_pic_sender")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }

    /** Lists the users one may write to, then asks for the recipient, subject and first message. */
    void newThread() {
        new PostCall(context, urlContainer.teacher_list, PostCall.request(context), loading_pb, new CallBack() {
            @Override
            public void requestCompleted(Object reply) {
                JSONArray list = PostCall.list(context, reply);
                ArrayList<SpinnerModel> users = new ArrayList<>();
                try {
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        SpinnerModel user = new SpinnerModel();
                        // The spinner label joins name and role, e.g. "Anna (teacher)"; the id is
                        // kept apart for the request.
                        user.setName(o.getString("name") + " (" + o.getString("user_role") + ")");
                        user.setId(o.getString("user_id"));
                        users.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No recipients, including a null list from PostCall.list, means no dialog at all.
                if (users.isEmpty()) {
                    return;
                }
                View content = getLayoutInflater().inflate(R.layout.compose_dialog, null);
                // The recipient spinner stays visible here, unlike in the announcement dialog that
                // shares this layout.
                Spinner to = (Spinner) content.findViewById(R.id.compose_to_sp);
                to.setAdapter(new CustomSpinnerAdaptor(context, R.layout.spinner_content, R.id.class_name_tv, users));
                new AlertDialog.Builder(context).setTitle(R.string.new_txt).setView(content)
                        .setNegativeButton(R.string.cancel_txt, null)
                        .setPositiveButton(R.string.send_txt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject json = PostCall.request(context);
                                try {
                                    json.put("message_from_id", user_id);
                                    // The spinner adapter was built from users in the same order,
                                    // so its selected position indexes users directly.
                                    json.put("message_to_id", users.get(to.getSelectedItemPosition()).getId());
                                    json.put("message_subject", ((EditText) content.findViewById(R.id.compose_subject_et)).getText().toString().trim());
                                    json.put("message_content", ((EditText) content.findViewById(R.id.compose_content_et)).getText().toString().trim());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The thread is created on the server first; the list is reloaded
                                // from the server only once PostCall.done accepts the reply.
                                new PostCall(context, urlContainer.add_msg_thread, json, loading_pb, new CallBack() {
                                    @Override
                                    public void requestCompleted(Object answer) {
                                        if (PostCall.done(context, answer)) {
                                            loadThreads();
                                        }
                                    }
                                }).execute();
                            }
                        }).show();
            }
        }).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_add starts the new-thread flow, which waits for the recipient list before any
        // dialog appears.
        if (item.getItemId() == R.id.action_add) {
            newThread();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        callHome();
    }
}
