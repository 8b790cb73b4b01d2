/*
 * Shows one card holder's details and the print status history of the card. onCreate adds the id
 * from the intent extra named by extra to the user's request keys under key and posts it to url;
 * show then fills the header and the log list from the reply. The constructor values pick the URL,
 * JSON keys, title and the screen that back reopens, and the no-argument constructor supplies the
 * student card ones.
 */
package com.torvobex.transportmanager.tvactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.PostCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A card holder and the card's print status log, from the details URL for the id extra of the
 * list that opened it; back returns to that list. The driver, bus assistant and log variants
 * differ only in these values.
 */
public class TVStudentDetailsActivity extends ParentActivity {
    /**
     * extra names the intent extra that is read, and key the request field it is sent under. info
     * and pic are the details keys for the second line and the picture path.
     */
    final String url, extra, key, name, info, pic;
    final int title;
    final Class<?> back;

    public TVStudentDetailsActivity() {
        this(new UrlContainer().tagVendorStudentCardDetailsURL, "student_id", "student_id", R.string.studentcard_txt,
                TVStudentListNFCActivity.class, "student_name", "student_admission_num", "student_profilepicture");
    }

    /** name holds the space-separated keys of the holder's name parts. */
    TVStudentDetailsActivity(String url, String extra, String key, int title, Class<?> back, String name, String info, String pic) {
        this.url = url;
        this.extra = extra;
        this.key = key;
        this.title = title;
        this.back = back;
        this.name = name;
        this.info = info;
        this.pic = pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_card_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(title);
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
        JSONObject request = PostCall.request(this);
        try {
            // A missing extra gives null, and JSONObject.put with a null value removes the key, so
            // the request then goes out without an id.
            request.put(key, getIntent().getStringExtra(extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new PostCall(this, url, request, findViewById(R.id.loading_pb), new CallBack() {
            @Override
            public void requestCompleted(Object reply) {
                show(reply);
            }
        }).execute();
    }

    void show(Object reply) {
        JSONArray log = PostCall.list(this, reply);
        // Stops when the reply failed or its result was false. PostCall.list has already toasted
        // the reason, and the screen stays empty.
        if (log == null) {
            return;
        }
        try {
            JSONObject details = ((JSONObject) reply).getJSONObject("details");
            String holder = "";
            // Example: name "driver_name driver_last_name" reads both keys and yields "Ab Cd "
            // before the trim. A missing key throws, leaving the header and the list unset.
            for (String part : name.split(" ")) {
                holder += details.getString(part) + " ";
            }
            ((TextView) findViewById(R.id.driver_name_tv)).setText(holder.trim());
            ((TextView) findViewById(R.id.driver_id_tv)).setText(details.getString(info));
            ((TextView) findViewById(R.id.driver_mobile_tv)).setText(details.getString("card_print_status"));
            // The picture value is a path appended to Domain_url. DisplayImage loads it as a
            // downscaled thumbnail.
            new ImageLoader(this).DisplayImage(new UrlContainer().Domain_url + details.getString(pic), (ImageView) findViewById(R.id.driver_iv));
            // The same two keys serve as the row map keys and as SimpleAdapter's from-list, so
            // each entry shows its status above its update date.
            String[] keys = {"card_print_status", "card_print_updated_date"};
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < log.length(); i++) {
                Map<String, String> row = new HashMap<>();
                for (String k : keys) {
                    row.put(k, log.getJSONObject(i).getString(k));
                }
                rows.add(row);
            }
            ((ListView) findViewById(R.id.card_log_lv)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    keys, new int[]{android.R.id.text1, android.R.id.text2}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, back);
        // SINGLE_TOP avoids creating a second copy of the list when it is already at the top of
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing here means back from the reopened list does not return to these details.
        finish();
    }
}
