/*
 * Builds the sliding side menu shared by the app's screens and routes taps on it to other
 * activities. onCreate attaches the menu, reads the stored user role and picks one of three
 * builders. Each builder fills a row list, installs a matching adapter and a click listener keyed
 * by row position. Every menu tap clears the two Status_Class map flags before acting, and most
 * taps finish this activity and start another. A broadcast receiver, registered in onCreate and
 * removed in onDestroy, reloads the menu customisation flags and rebuilds the transport manager
 * adapter. Back must be pressed twice within two seconds to leave.
 */
package com.torvobex.transportmanager.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.adapters.SlidingMenuFleetManagerAdaptor;
import com.torvobex.transportmanager.adapters.SlidingMenuTagVentorAdaptor;
import com.torvobex.transportmanager.adapters.SlidingMenuTransportManagerAdaptor;
import com.torvobex.transportmanager.classes.SlidingMenuPOJO;
import com.torvobex.transportmanager.classes.Status_Class;
import com.torvobex.transportmanager.server.Custom_Expandable_listview;
import com.torvobex.transportmanager.tvactivities.TagVendorActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds menu state that is shared by the lifecycle methods, the three builders and the receiver.
 * The list view, the row list and the adapters are replaced whenever a builder or the receiver
 * runs, so none of them should be cached elsewhere.
 */
public class ParentActivity extends AppCompatActivity{
    /**
     * Public, so it is reachable from outside this class. It is created and attached in onCreate
     * before any builder runs, and each builder ends by calling showContent on it.
     */
    public SlidingMenu menu_sliding;
    Custom_Expandable_listview expandableLayoutListView;
    SlidingMenuTransportManagerAdaptor slidingMenuTransportManagerAdaptor;
    /**
     * Rows of the current menu, rebuilt from scratch by each builder. The receiver reuses whatever
     * list the last builder left here when it makes a new transport manager adapter.
     */
    ArrayList<SlidingMenuPOJO> slidingMenuContent = new ArrayList<SlidingMenuPOJO>();
    /**
     * Armed by the first back press and cleared by a delayed task 2000 ms later. A second press
     * while it is true lets the activity close.
     */
    boolean doubleBackToExitPressedOnce = false;
    Context context;
    /**
     * Role string from the default preferences. It decides which builder onCreate calls and so
     * which row order the click listeners assume.
     */
    String user_role;
    SlidingMenuFleetManagerAdaptor slidingMenuFleetManagerAdaptor;
    SlidingMenuTagVentorAdaptor slidingMenuTagVentorAdaptor;
    /**
     * Menu customisation flags from the menu_customisation_pref file, each defaulting to "1" when
     * its key is absent. They are set in onCreate and refreshed by the receiver on each update
     * broadcast.
     */
    String settings_teacher_role, settings_busassistant_role, settings_schooling_leave, settings_classdivision;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and the builders can pass this activity wherever a
        // Context is needed.
        context = this;


        menu_sliding = new SlidingMenu(this);
        Configuration config = getResources().getConfiguration();
        // The menu opens from the side where the layout direction starts: left in left-to-right
        // locales, right in right-to-left ones.
        if(config.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            menu_sliding.setMode(SlidingMenu.LEFT);
        } else {

            menu_sliding.setMode(SlidingMenu.RIGHT);
        }
        // A swipe anywhere on the content, not just at the edge, drags the menu. The shadow, the
        // behind offset and the 0.35 fade set how the content looks as it slides over the menu.
        menu_sliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu_sliding.setShadowWidthRes(R.dimen.shadow_width);
        menu_sliding.setShadowDrawable(R.drawable.shadow);
        menu_sliding.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu_sliding.setSlidingEnabled(true);
        menu_sliding.setFadeDegree(0.35f);

        // SLIDING_WINDOW moves the whole window, action bar included. Attaching and setting the
        // menu layout must come before the findViewById below, because the list view and the user
        // name button live in the menu layout.
        menu_sliding.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        menu_sliding.setMenu(R.layout.slide_menu_layout);
        expandableLayoutListView = (Custom_Expandable_listview) findViewById(R.id.lVSliding_menu);
        // A missing role reads as "customer". That value matches neither named role below, so it
        // gets the transport manager menu.
        SharedPreferences shared_pref = PreferenceManager.getDefaultSharedPreferences(context);
        user_role = shared_pref.getString("user_role", "customer");
        // A separate private file from the default preferences, so logout, which clears only the
        // default file, leaves these flags in place.
        SharedPreferences sharedpreferences = context.getSharedPreferences("menu_customisation_pref",MODE_PRIVATE);
        settings_teacher_role = sharedpreferences.getString("settings_teacher_role", "1");
        settings_busassistant_role = sharedpreferences.getString("settings_busassistant_role", "1");
        settings_schooling_leave = sharedpreferences.getString("settings_schooling_leave", "1");
        settings_classdivision = sharedpreferences.getString("settings_classdivision", "1");
        //set username dynamically
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Button btnUserName = (Button) findViewById(R.id.btnUserName);
        // A missing first name gives an empty string, so the button then shows just the two
        // padding spaces.
        String username = preferences.getString("customer_first_name", "");
        btnUserName.setText(" " + username + " ");

        // This is an exact string match. "fleet-manager" and "tag-vendor" pick their own menus,
        // and any other value, including the "customer" default, falls to the transport manager
        // menu.
        if(user_role.equals("fleet-manager")) {
            addFleetManagerSlidingMenu();

        }
        else if(user_role.equals("tag-vendor")) {
            addTagVendorSlidingMenu();

        }

        else  {
            addTransportManagerSlidingMenu();
        }
        // Registered last, after the menu exists. onDestroy unregisters it, so the two calls must
        // stay paired.
        register_menu_updation_reciever();
    }

    /**
     * Builds the transport manager menu from two parallel arrays, icons and labels. They must keep
     * the same length and order, since row i takes entry i of each and the loop bound comes from
     * the icon array alone.
     */
    public void addTransportManagerSlidingMenu() {
        int sliding_menu_images[] = {R.drawable.home_icon, R.drawable.bell, R.drawable.devicehealth, R.drawable.student_menu_icon, R.drawable.about_menu_icon,
                R.drawable.time_shift, R.drawable.leave_list_menu_icon, R.drawable.issue_card_icon,R.drawable.settings_icon,
                R.drawable.about_menu_icon,  R.drawable.star, R.drawable.logout_iocn};

        String sliding_menu_content[] = { getResources().getString(R.string.home_sliding_menu), getResources().getString(R.string.Notifications_sliding_menu),
                getResources().getString(R.string.vehicles),
                getResources().getString(R.string.student_List_sliding_menu), getResources().getString(R.string.users),
                getResources().getString(R.string.Shift_List_sliding_menu), getResources().getString(R.string.Leave_List_sliding_menu), getResources().getString(R.string.issue_card), getResources().getString(R.string.action_settings),
                getResources().getString(R.string.about_us),  getResources().getString(R.string.rate_us),
                getResources().getString(R.string.Logout_sliding_menu)};
        // Assigns a new list rather than clearing the old one, so an adapter built earlier keeps
        // the list it was given.
        slidingMenuContent = new ArrayList<SlidingMenuPOJO>();
        // Example: with NFC, all 12 entries become rows 0 to 11. Without NFC, index 7 is skipped,
        // leaving 11 rows in which settings moves from row 8 to row 7 and logout moves from row 11
        // to row 10.
        for(int i = 0; i < sliding_menu_images.length; i++) {
            // the issue card entry is only shown on devices with NFC
            if(i == 7) {
                if (isNFCSupport()) {
                    SlidingMenuPOJO listRowItem = new SlidingMenuPOJO(sliding_menu_content[i], sliding_menu_images[i]);
                    slidingMenuContent.add(listRowItem);
                }
            }
            else {
                SlidingMenuPOJO listRowItem = new SlidingMenuPOJO(sliding_menu_content[i], sliding_menu_images[i]);
                slidingMenuContent.add(listRowItem);
            }


        }
        // setNFC gets the same stored flag that filtered the rows, so the list view knows whether
        // the issue card row exists.
        expandableLayoutListView.setUserRole("transport manager");
        expandableLayoutListView.setNFC(isNFCSupport());
        slidingMenuTransportManagerAdaptor = new SlidingMenuTransportManagerAdaptor(context, R.layout.sliding_menu_list_row_layout, slidingMenuContent);
        expandableLayoutListView.setAdapter(slidingMenuTransportManagerAdaptor);

        // There are two listeners because row positions shift with the NFC filter. Each switch
        // maps positions to the row list built above, so editing either array means renumbering
        // the matching cases in both listeners.
        if(isNFCSupport()) {
            expandableLayoutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    switch (position) {
                        case 0:
                            try {
                                // Both map flags in Status_Class are static and shared across
                                // screens. Every menu tap resets them to false first, whatever the
                                // row, so no map decision survives a navigation through the menu.
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                // finish only marks this activity to close and the method keeps
                                // running, so the next call still starts the home screen from this
                                // context.
                                finish();
                                callHome();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callNotification();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 2:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callVehicles();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            break;
                        case 3:
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            break;
                        case 4:
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            break;
                        case 5:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callShift();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 6:

                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            break;
                        case 7:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION=false;
                                finish();
                                callSettings();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callAboutUs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 10:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            break;
                        case 11:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                // finish is not called before callLogOut, because that method
                                // finishes this activity itself after clearing preferences and
                                // starting the login screen.
                                callLogOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }


                }
            });
        }
        else {
            // Same actions as the NFC listener, with every row after 6 moved up by one: row 7 is
            // settings, 8 is about, 9 is rate and 10 is logout. Example: tapping position 7 opens
            // settings here, while in the NFC menu it is the issue card row.
            expandableLayoutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    switch (position) {
                        case 0:
                            try {
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                finish();
                                callHome();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callNotification();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 2:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callVehicles();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            break;
                        case 3:
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            break;
                        case 4:
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            break;
                        case 5:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callShift();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 6:

                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            break;
                        case 7:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION=false;
                                finish();
                                callSettings();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                finish();
                                callAboutUs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                // Same store-then-web fallback as the NFC listener, now at
                                // position 9 because the issue card row is absent.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            break;
                        case 10:
                            try {
                                Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                                Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                                callLogOut();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;


                    }


                }
            });
        }

        // Closes the menu so the screen starts with its content in view rather than with the menu
        // open.
        menu_sliding.showContent();

    }
    /**
     * Nine rows with no NFC filter, so positions equal array indices. Settings (7) comes after
     * rate (6) here, unlike the transport manager order, and the switch below follows this order.
     */
    public void addFleetManagerSlidingMenu() {
        int sliding_menu_images[] = {R.drawable.home_icon, R.drawable.bell, R.drawable.devicehealth,
                R.drawable.about_menu_icon,
                R.drawable.time_shift,
                R.drawable.about_menu_icon, R.drawable.star, R.drawable.settings_icon, R.drawable.logout_iocn

        };

        String sliding_menu_content[] = { getResources().getString(R.string.home_sliding_menu),
                getResources().getString(R.string.Notifications_sliding_menu), getResources().getString(R.string.vehicles),
                getResources().getString(R.string.users),
                getResources().getString(R.string.Shift_List_sliding_menu),
                getResources().getString(R.string.about_us), getResources().getString(R.string.rate_us),
                getResources().getString(R.string.action_settings), getResources().getString(R.string.Logout_sliding_menu)};

        slidingMenuContent = new ArrayList<SlidingMenuPOJO>();
        for(int i = 0; i < sliding_menu_images.length; i++) {

            SlidingMenuPOJO listRowItem = new SlidingMenuPOJO(sliding_menu_content[i], sliding_menu_images[i]);
            slidingMenuContent.add(listRowItem);

        }

        // Looked up again by the same id used in onCreate before the role and adapter are set on
        // it.
        expandableLayoutListView = (Custom_Expandable_listview) findViewById(R.id.lVSliding_menu);
        expandableLayoutListView.setUserRole("fleet manager");
        slidingMenuFleetManagerAdaptor = new SlidingMenuFleetManagerAdaptor(this, R.layout.sliding_menu_list_row_layout, slidingMenuContent);
        expandableLayoutListView.setAdapter(slidingMenuFleetManagerAdaptor);

        // Positions 0 to 8 match the nine labels above one to one. Each case that navigates clears
        // the flags, then leaves through one of the call methods.
        expandableLayoutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            finish();
                            callHome();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            finish();
                            callNotification();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            finish();
                            callVehicles();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                    case 3:
                        Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                        Status_Class.MAP_COMPLETE_RUN_DECISION = false;

                        break;
                    case 4:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            finish();
                            callShift();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            finish();
                            callAboutUs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            // Opens this app's own store listing, built from the package name,
                            // with the same web fallback as the other menus.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        break;

                    case 7:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION=false;
                            finish();
                            callSettings();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            callLogOut();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;



                }

            }

        });

        menu_sliding.showContent();
    }

    /**
     * Six rows with positions equal to array indices. Home here leads to TagVendorActivity instead
     * of HomeActivity, and there is no vehicles, shift or notification entry.
     */
    public void addTagVendorSlidingMenu() {
        int sliding_menu_images[] = {R.drawable.home_icon, R.drawable.issue_card_icon, R.drawable.settings_icon, R.drawable.about_menu_icon, R.drawable.star, R.drawable.logout_iocn
        };

        String sliding_menu_content[] = { getResources().getString(R.string.home_sliding_menu), getResources().getString(R.string.issued_cards_log_txt),
                getResources().getString(R.string.action_settings), getResources().getString(R.string.about_us), getResources().getString(R.string.rate_us),
                getResources().getString(R.string.Logout_sliding_menu)};

        slidingMenuContent = new ArrayList<SlidingMenuPOJO>();
        for(int i = 0; i < sliding_menu_images.length; i++) {

            SlidingMenuPOJO listRowItem = new SlidingMenuPOJO(sliding_menu_content[i], sliding_menu_images[i]);
            slidingMenuContent.add(listRowItem);

        }
        expandableLayoutListView.setUserRole("tag vendor");
        slidingMenuTagVentorAdaptor = new SlidingMenuTagVentorAdaptor(this, R.layout.sliding_menu_list_row_layout, slidingMenuContent);
        expandableLayoutListView.setAdapter(slidingMenuTagVentorAdaptor);

        expandableLayoutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                switch (position) {
                    case 0:
                        try {
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            finish();
                            // Tag vendors return to their own start screen. callTagVendor uses
                            // SINGLE_TOP like callHome.
                            callTagVendor();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION=false;
                            finish();
                            callSettings();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            finish();
                            callAboutUs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        break;

                    case 5:
                        try {
                            Status_Class.MAP_TRACK_ALL_RUN_DECISION = false;
                            Status_Class.MAP_COMPLETE_RUN_DECISION = false;
                            // Logout is the last row for every role, and for each one it goes
                            // through the same callLogOut.
                            callLogOut();
                        } catch(Exception e){
                            e.printStackTrace();
                        }

                        break;

                }

            }

        });

        menu_sliding.showContent();
    }



    /**
     * Unregisters before super.onDestroy. Dropping this would leave the receiver registered, and
     * it holds a reference to this activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(menu_updation_reciever);
        super.onDestroy();
        Log.e("destroyed","ParentActivity");
    }


    @Override
    public void onBackPressed() {
        if(doubleBackToExitPressedOnce) {

            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.Back_pressed_msg), Toast.LENGTH_SHORT).show();
            // A Handler created here is bound to the main thread's looper, so the reset runs on
            // the same thread that reads the flag. A press after 2000 ms shows the toast again
            // instead of exiting.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Each call method starts one screen and finishes this one. SINGLE_TOP reuses the target if it
     * is already at the top of the task instead of stacking a copy; callShift and callAboutUs do
     * not set it.
     */
    private void callSettings() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(settingsIntent);
        finish();
    }

    public void callShift() {
        Intent shiftIntent = new Intent(this, ShiftListActivity.class);
        startActivity(shiftIntent);
        finish();
    }

    public void callHome() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        finish();
    }

    public void callTagVendor() {
        Intent homeIntent = new Intent(this, TagVendorActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        finish();
    }

    public void callNotification() {
        Intent notifyintent = new Intent(this, NotificationActivity.class);
        notifyintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(notifyintent);
        finish();
    }

    public void callVehicles() {
        // The intent is built from the application context, but only its component matters for
        // resolving it. startActivity is still called on this activity, so no new-task flag is
        // needed.
        Intent devicehealthintent = new Intent(getApplicationContext(), DeviceHealthActivity.class);
        devicehealthintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(devicehealthintent);
        finish();
    }


    public void callAboutUs() {
        Intent aboutusintent = new Intent(this, AboutusActivity.class);
        startActivity(aboutusintent);
        finish();
    }


    /**
     * Clears every key in the default preferences, including user_role and customer_first_name
     * read in onCreate. commit writes synchronously, so the login screen reads the cleared values.
     * The menu customisation and NFC files are separate and keep their contents.
     */
    private void callLogOut() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();



        // Resets the app's resources to English before the login screen is created, so it inflates
        // with English strings and a left-to-right layout.
        setLocale_for_login_default();
        Intent LoginIntent = new Intent(this, LoginActivity.class);
        LoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(LoginIntent);
        if(this!=null)
        {finish();}
        finish();



        // The toast uses this activity's context after finish. finish only schedules closing, so
        // the resources are still available here.
        Toast.makeText(this, getResources().getString(R.string.Logout_msg), Toast.LENGTH_LONG).show();

    }
    /**
     * Updates the configuration of this activity's Resources in place: the language is set to
     * English, and the layout direction is derived from that locale.
     */
    public void setLocale_for_login_default() {
        String language = "en";
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Configuration.setLayoutDirection exists only from API 17. On older runtimes the call
        // fails with NoSuchMethodError, which is printed and skipped, so the locale is still
        // applied below.
        try {
            conf.setLayoutDirection(myLocale);
        }
        catch(NoSuchMethodError e){
            e.printStackTrace();
        }
        conf.locale = myLocale;
        // Affects resources loaded from now on. Views that are already inflated keep their text
        // until they are recreated.
        res.updateConfiguration(conf, dm);

    }



    /**
     * Listens for the "update" action. It rereads the four flags from the same file onCreate used,
     * then rebuilds the transport manager adapter over the current row list and installs it on the
     * list view.
     */
    BroadcastReceiver menu_updation_reciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent_Next) {

            // getSharedPreferences here is the enclosing activity's method, so it reads the same
            // private file as onCreate and not one tied to the receiver's context argument.
            SharedPreferences sharedPreferences_menu = getSharedPreferences("menu_customisation_pref", MODE_PRIVATE);
            settings_teacher_role = sharedPreferences_menu.getString("settings_teacher_role", "1");
            settings_busassistant_role = sharedPreferences_menu.getString("settings_busassistant_role", "1");
            settings_schooling_leave = sharedPreferences_menu.getString("settings_schooling_leave", "1");
            settings_classdivision = sharedPreferences_menu.getString("settings_classdivision", "1");

            // the transport manager adaptor is null for the other roles
            try {

                slidingMenuTransportManagerAdaptor.notifyDataSetChanged();
                // the adaptor reads the flags once, so a new one shows the updated rows
                slidingMenuTransportManagerAdaptor = new SlidingMenuTransportManagerAdaptor(ParentActivity.this, R.layout.sliding_menu_list_row_layout, slidingMenuContent);
                expandableLayoutListView.setAdapter(slidingMenuTransportManagerAdaptor);
            } catch (Exception e) {
            }




        }
    };

    /**
     * Dynamic registration with an action-only filter: any broadcast with the action "update"
     * reaches this receiver while the activity lives, and onReceive runs on the main thread.
     */
    void register_menu_updation_reciever() {
        IntentFilter menu_updation_filter = new IntentFilter();
        menu_updation_filter.addAction("update");
        registerReceiver(menu_updation_reciever, menu_updation_filter);
    }

    /**
     * Reads a stored flag rather than querying the hardware, and returns false until is_nfc is
     * written to the nfc_present_or_not file. Each call reads again, so the transport manager
     * builder's three calls agree only if the value does not change meanwhile.
     */
    public boolean isNFCSupport() {

        SharedPreferences sharedpreferences = getSharedPreferences("nfc_present_or_not", MODE_PRIVATE);
        return sharedpreferences.getBoolean("is_nfc", false);

    }
}
