/*
 * Shows announcements fetched from the server in a list and lets the user add or delete them. The
 * announcements list is the adapter's backing store: loadAnnouncements clears and refills it from
 * the reply, then notifies the adapter. Both the delete confirmation and the compose dialog build
 * a request from PostCall.request, add their fields and hand it to change, which reloads the list
 * only when PostCall.done accepts the reply, so rows are never edited locally.
 */
package com.torvobex.transportmanager.activities;

import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.PostCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The latest announcements (announcement); the menu's "New" adds one (add_announcement), tapping
 * a row asks to delete it (delete_announcement).
 */
public class AnnouncementActivity extends ParentActivity {

    UrlContainer urlContainer = new UrlContainer();
    /**
     * The adapter holds this same list, so changes made here show after notifyDataSetChanged.
     */
    ArrayList<JSONObject> announcements = new ArrayList<>();
    ArrayAdapter<JSONObject> adapter;
    View loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        // context must be set here, before the adapter, dialogs and PostCall calls below use it.
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(R.string.home_announcements);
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

        ListView listView = (ListView) findViewById(R.id.driverListview);
        adapter = new ArrayAdapter<JSONObject>(context, R.layout.driver_list_item, announcements) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; only a null convertView inflates a new one.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.driver_list_item, parent, false);
                // The driver row layout is reused: its name, mobile and email fields carry title,
                // content and date, and optString shows an empty string for a missing key.
                JSONObject announcement = getItem(position);
                ((ImageView) row.findViewById(R.id.driverImg)).setImageResource(R.drawable.announcements_icon);
                ((TextView) row.findViewById(R.id.FisrtNameTv)).setText(announcement.optString("announcement_title"));
                ((TextView) row.findViewById(R.id.driverMobileTV)).setText(announcement.optString("announcement_content"));
                ((TextView) row.findViewById(R.id.driverEmailTV)).setText(announcement.optString("announcement_date"));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing is deleted until OK; Cancel only closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.delete_announcement_txt)
                        .setNegativeButton(R.string.cancel_txt, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject json = PostCall.request(context);
                                try {
                                    // The id is read when OK is pressed, from whatever row sits at
                                    // position then; if that row has no announcement_id the
                                    // exception is printed and the request goes out without it.
                                    json.put("announcement_id", announcements.get(position).getString("announcement_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                change(urlContainer.delete_announcement, json);
                            }
                        }).show();
            }
        });
        loadAnnouncements();
    }

    void loadAnnouncements() {
        new PostCall(context, urlContainer.announcement, PostCall.request(context), loading_pb, new CallBack() {
            @Override
            public void requestCompleted(Object reply) {
                // Clearing first keeps a reload from appending to the old rows.
                announcements.clear();
                JSONArray list = PostCall.list(context, reply);
                // A null list from PostCall.list ends the loop at once, leaving the list empty.
                for (int i = 0; list != null && i < list.length(); i++) {
                    announcements.add(list.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }

    /** Posts an add or delete and shows the list again once the server took it. */
    void change(String url, JSONObject json) {
        new PostCall(context, url, json, loading_pb, new CallBack() {
            @Override
            public void requestCompleted(Object reply) {
                // Only an accepted reply reloads; otherwise the list stays as it was.
                if (PostCall.done(context, reply)) {
                    loadAnnouncements();
                }
            }
        }).execute();
    }

    void addAnnouncement() {
        // content stays in scope so the OK handler can read the two fields the user typed.
        View content = getLayoutInflater().inflate(R.layout.compose_dialog, null);
        // The shared compose layout's recipient spinner is hidden, since an announcement has no
        // recipient.
        content.findViewById(R.id.compose_to_sp).setVisibility(View.GONE);
        new AlertDialog.Builder(context).setTitle(R.string.home_announcements).setView(content)
                .setNegativeButton(R.string.cancel_txt, null)
                .setPositiveButton(R.string.send_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject json = PostCall.request(context);
                        try {
                            // Title and content are trimmed but not checked, so empty text is sent
                            // as is.
                            json.put("announcement_title", ((EditText) content.findViewById(R.id.compose_subject_et)).getText().toString().trim());
                            json.put("announcement_content", ((EditText) content.findViewById(R.id.compose_content_et)).getText().toString().trim());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        change(urlContainer.add_announcement, json);
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compose_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_add comes from compose_menu; any other item goes to the parent.
        if (item.getItemId() == R.id.action_add) {
            addAnnouncement();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes through callHome rather than the default handling.
        callHome();
    }
}
