/*
 * Lists bus assistants from the server, filters them with a search box and lets a tapped assistant
 * receive an NFC card. listCopy keeps every assistant from the single load started in onCreate,
 * while list is the filtered subset the adaptor displays; filter rebuilds list from listCopy on
 * each query change. Card issuing is handed to an NFCCardUpdate built with the helper endpoints
 * and keys, and onResume, onPause and onNewIntent forward to it so tags reach it only while the
 * screen is in front.
 */
package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.BusAssistantListNFCAdaptor;
import com.torvobex.transportmanager.buisnessobject.BusAssistant;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Bus assistant cards, on StudentListNFCActivity's pattern: a tapped assistant is shown and a card held to the device is saved to them. */
public class BusAssistantListNFCActivity extends ParentActivity {

    ListView listView;
    ProgressBar loading_pb;
    /**
     * list is the adaptor's backing list and changes with the search; listCopy is filled once and
     * never filtered.
     */
    List<BusAssistant> list = new ArrayList<>(), listCopy = new ArrayList<>();
    BusAssistantListNFCAdaptor adaptor;
    NFCCardUpdate cardUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facereco_student_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(R.string.menu_assistant_nfc);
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
        listView = (ListView) findViewById(R.id.student_list);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        UrlContainer urls = new UrlContainer();
        // helper_id and helper_mifare_card_id are the body keys for the details and update
        // requests.
        cardUpdate = new NFCCardUpdate(this, urls.helper_details, urls.helper_MifareUpdate, "helper_id", "helper_mifare_card_id");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, the filtered rows on screen, so the tapped row and the
                // picked assistant match even after a search.
                cardUpdate.pick(list.get(position).getBusassistant_id(), "helper_name", "helper_last_name");
            }
        });
        getHelperList(urls.helper_url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driver_menu, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Without this the search view keeps its default width instead of spreading across the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.enter_text_txt));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard; filtering already happened on each change.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    void getHelperList(String url) {
        loading_pb.setVisibility(View.VISIBLE);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        JSONObject requestObject = new JSONObject();
        try {
            // A missing preference gives null, and JSONObject.put drops a null value, so that key
            // is left out of the body.
            requestObject.put("customer_id", sp.getString("customer_id", null));
            requestObject.put("api_key", sp.getString("api_key", null));
            requestObject.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading_pb.setVisibility(View.GONE);
                try {
                    // A false result shows the server's message and leaves the list empty.
                    if (!response.getBoolean("result")) {
                        Toast.makeText(BusAssistantListNFCActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray jsonArray = response.getJSONArray("list");
                    // getString throws if any entry lacks a field, which jumps to the catch and
                    // skips the adaptor set-up below, so nothing is listed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        BusAssistant busAssistant = new BusAssistant();
                        busAssistant.setBusassistant_id(o.getString("helper_id"));
                        busAssistant.setFirstname(o.getString("helper_name"));
                        busAssistant.setLastname(o.getString("helper_last_name"));
                        busAssistant.setMobile(o.getString("helper_mobile"));
                        busAssistant.setEmail(o.getString("helper_email"));
                        busAssistant.setProfile_pic(o.getString("helper_profile_pic"));
                        listCopy.add(busAssistant);
                    }
                    // list starts as a full copy, so an empty search shows everyone.
                    list.addAll(listCopy);
                    // adaptor is only created here; filter returns early until this point.
                    adaptor = new BusAssistantListNFCAdaptor(BusAssistantListNFCActivity.this, R.layout.busassistantlist_nfc_content, list);
                    listView.setAdapter(adaptor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading_pb.setVisibility(View.GONE);
                Toast.makeText(BusAssistantListNFCActivity.this, DialogUtility.getErrorMessage(BusAssistantListNFCActivity.this, error), Toast.LENGTH_SHORT).show();
            }
        });
        // 5000 ms timeout, 0 retries, backoff 1.0: a single attempt that fails after 5 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        // A new request queue is created on each call.
        Volley.newRequestQueue(this).add(request);
    }

    /** Assistants whose id or name contains the text, in place on the adaptor's list. */
    void filter(String text) {
        // Typing before the list arrives does nothing, as there is nothing to filter yet.
        if (adaptor == null) {
            return;
        }
        text = text.toLowerCase(Locale.getDefault());
        list.clear();
        for (BusAssistant b : listCopy) {
            // Id and names are joined with spaces and lower-cased, so "anna b" matches an
            // assistant "12 Anna Berg"; an empty text matches every assistant.
            if ((b.getBusassistant_id() + " " + b.getFirstname() + " " + b.getLastname()).toLowerCase(Locale.getDefault()).contains(text)) {
                list.add(b);
            }
        }
        adaptor.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be on while the activity is resumed, hence the matching
        // pause below.
        cardUpdate.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cardUpdate.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tags arrive here because the pending intent reopens this same activity on top.
        cardUpdate.tag(intent);
    }

    @Override
    public void onBackPressed() {
        callHome();
    }
}
