/*
 * Shows a searchable list of driver card log rows fetched from the server and opens the details
 * screen of a tapped row. onCreate posts the user's request keys to url() and turns each object of
 * the reply's list into a row with row(). It keeps two lists: card_log, which the adapter shows,
 * and card_log_copy, the full set that filter reads from. title, url, row, adaptor, details and
 * searchText are the points subclasses override. Back calls callTagVendor instead of the default
 * behaviour.
 */
package com.torvobex.transportmanager.tvactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.activities.ParentActivity;
import com.torvobex.transportmanager.adapters.DriverListNFCAdaptor;
import com.torvobex.transportmanager.buisnessobject.Driver;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.PostCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Driver card log (tagVendorDriverCardLogURL) with search, like the bus assistant card log: a row
 * opens its log details. The trip and green card logs subclass it with their rows, URLs and details.
 */
public class TVDriverCardLogActivity extends ParentActivity {
    UrlContainer urlContainer = new UrlContainer();
    /**
     * card_log is the adapter's backing list and is rewritten in place by filter, while
     * card_log_copy keeps every parsed row. Raw types are used because subclasses store their own
     * row classes.
     */
    List card_log = new ArrayList(), card_log_copy = new ArrayList();
    /**
     * Stays null until the reply arrives. onQueryTextChange checks it, so typing before then does
     * nothing.
     */
    ArrayAdapter adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvbus_assistant_card_log);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_tv)).setText(title());
        // The navigation button opens or closes the sliding menu held by ParentActivity.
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
        final ListView listView = (ListView) findViewById(R.id.busassistant_list_lv);
        new PostCall(this, url(), PostCall.request(this), findViewById(R.id.loading_pb), new CallBack() {
            @Override
            public void requestCompleted(Object reply) {
                // list is null when the reply failed or reported a false result. PostCall.list has
                // then already shown a toast, the loop adds nothing, and an empty list is shown.
                JSONArray list = PostCall.list(TVDriverCardLogActivity.this, reply);
                try {
                    for (int i = 0; list != null && i < list.length(); i++) {
                        card_log.add(row(list.getJSONObject(i)));
                    }
                    // The copy is taken only after every row has parsed. A JSONException in row()
                    // skips this and leaves the adapter unset, so search stays inactive.
                    card_log_copy.addAll(card_log);
                    adaptor = adaptor();
                    listView.setAdapter(adaptor);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the filtered list card_log, which the adapter shows.
                            startActivity(details(card_log.get(position)));
                            // finish closes the log, so returning here depends on the details
                            // screen's onBackPressed, which restarts this class.
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    int title() {
        return R.string.driver_card_log_txt;
    }

    String url() {
        return urlContainer.tagVendorDriverCardLogURL;
    }

    /**
     * Every key is read with getString, so one missing key throws and stops building the whole
     * list.
     */
    Object row(JSONObject o) throws JSONException {
        Driver driver = new Driver();
        driver.setDriver_id(o.getString("id"));
        driver.setFirstname(o.getString("driver_name"));
        driver.setLastname(o.getString("driver_last_name"));
        driver.setMobile(o.getString("driver_email"));
        driver.setProfilepic(o.getString("driver_profile_pic"));
        return driver;
    }

    ArrayAdapter adaptor() {
        return new DriverListNFCAdaptor(this, R.layout.driverlist_nfc_content, card_log);
    }

    /** The log details screen of a row. */
    Intent details(Object o) {
        // The id goes into the driver_id extra, which is the extra name TVDriverLogDetailsActivity
        // reads.
        return new Intent(this, TVDriverLogDetailsActivity.class).putExtra("driver_id", ((Driver) o).getDriver_id());
    }

    /** The texts a search looks in, one per line. */
    String searchText(Object o) {
        Driver driver = (Driver) o;
        // Example: id "12", first name "Ab", last name "Cd" give "12\nAb Cd". Then "12", "b c" and
        // "cd" all match, because the name parts are joined by a space.
        return driver.getDriver_id() + "\n" + driver.getFirstname() + " " + driver.getLastname();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driver_menu, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Without this, the expanded search view keeps its default narrow width instead of filling
        // the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.enter_text_txt));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // clearFocus hides the keyboard. Returning false leaves the default submit
                // handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adaptor != null) {
                    filter(newText);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /** Keeps the rows whose id or name contains the text, ignoring case; empty text shows all. */
    public void filter(String charText) {
        // The query and each row text are lowercased with the same default locale, which keeps
        // matching case-insensitive. Empty text is contained in every string, so all rows come
        // back.
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is rebuilt from card_log_copy on each change, so shortening the query brings
        // rows back.
        card_log.clear();
        for (Object o : card_log_copy) {
            if (searchText(o).toLowerCase(Locale.getDefault()).contains(charText)) {
                card_log.add(o);
            }
        }
        // Needed because card_log was changed in place under the adapter. The click handler
        // indexes this same filtered list.
        adaptor.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        callTagVendor();
    }
}
