/*
 * Signs a user in against a web service and sends them to a screen chosen by their role. A tap on
 * the login button checks the two fields, then loginWS builds a RequestObject with a device id and
 * the app version, morphs the button into a spinner, and either reuses a stored GCM id or fetches
 * one in GCMRegistrationTask before handing the request to LoginCall. LoginCall answers through
 * requestCompleted, which stores the profile and menu settings, applies the user's saved language
 * and opens the home or tag vendor screen. The NFC flag written in onCreate decides whether a tag
 * vendor may log in, and the animators built in btn_animation are reused to undo the morph.
 */
package com.torvobex.transportmanager.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.reqres.RequestObject;
import com.torvobex.transportmanager.reqres.ResponseObject;
import com.torvobex.transportmanager.server.CallBack;
import com.torvobex.transportmanager.server.LoginCall;
import com.torvobex.transportmanager.tvactivities.TagVendorActivity;

import java.io.IOException;
import java.util.Locale;

public class LoginActivity extends Activity implements CallBack {
    /**
     * Filled in by loginWS and completed later by GCMRegistrationTask, which adds the registration
     * id before the request is sent.
     */
    RequestObject request;
    Context context;
    /**
     * Assigned only in requestCompleted; reveal reads user_role from it after a delay, so it must
     * be set before reveal runs.
     */
    SharedPreferences sharedPreferences;
    String user_role,currentVersion;
    public ImageLoader imageLoader;
    String school_url, bus_url,untracked_bus_url,available_bus_url, image_url;
    /**
     * Filled by Bitmap_downloader in the background from the stored icon URLs.
     */
    Bitmap icon, school_icon,untracked_icon,available_icon;
    UrlContainer urlContainer;
    SharedPreferences.Editor editor;
    // GCM parameters
    GoogleCloudMessaging gcm;
    private String gcmRegId;
    /**
     * Replaced in onCreate by the gcm_id string resource, so registration uses that value rather
     * than this initial one.
     */
    private static String GCM_SENDER_ID = "";

    private NfcAdapter nfcAdapter;
    /**
     * Width of the button once it is first laid out. loginWS starts a new attempt only while the
     * button still has this width, so taps during or after the morph are ignored.
     */
    int button_width;
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int ACTION_PLAY_SERVICES_DIALOG = 100;
    protected static final int MSG_REGISTER_WITH_GCM = 101;
    EditText etUserName, etPassword;
    RelativeLayout btnLogin;
    GradientDrawable mGradientDrawable;
    /**
     * Both animators are created in btn_animation, passed to LoginCall, and played backwards by
     * btn_reverse_animation.
     */
    ObjectAnimator cornerAnimation;
    AnimatorSet mMorphingAnimatorSet;
    TextView signin_tv;
    ProgressBar signin_pb;
    RelativeLayout  relativeLayout;
    ValueAnimator anim;
    private static final int PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        urlContainer = new UrlContainer();
        GCM_SENDER_ID = context.getString(R.string.gcm_id);
        setContentView(R.layout.activity_login);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (RelativeLayout) findViewById(R.id.btnLogin);
        // A GradientDrawable is used as the background so that its cornerRadius can be animated
        // when the button morphs.
        mGradientDrawable=new GradientDrawable();
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setColor(context.getResources().getColor(R.color.list_background_pressed));
        btnLogin.setBackground(mGradientDrawable);

        // Posting defers the read until after the first layout pass; before that, getWidth returns
        // 0.
        btnLogin.post(new Runnable() {
            @Override
            public void run() {
                button_width=btnLogin.getWidth();
            }
        });

        signin_tv = (TextView) findViewById(R.id.signin_tv);
        signin_pb = (ProgressBar) findViewById(R.id.signin_pb);
        relativeLayout = (RelativeLayout) findViewById(R.id.page2Layout);
        signin_pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.MainAppClr),
                        PorterDuff.Mode.SRC_IN);
        context = this;
        imageLoader = new ImageLoader(context);
        final View view1 = findViewById(R.id.image1);

        Animation anime1 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        view1.startAnimation(anime1);

        // Installs the click handler that validates input and starts the login.
        setLogin();

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Records whether the device has an NFC adapter; isNFCSupport later reads this flag to
        // allow or refuse a tag vendor login.
        getSharedPreferences("nfc_present_or_not", Context.MODE_PRIVATE).edit().putBoolean("is_nfc", nfcAdapter != null).apply();

    }

    /** Login web service calling method **/
    private void loginWS(String userName, String password)
    {
        // Nothing is sent and no animation starts without a connection; the user is shown the
        // internet settings alert instead.
        DialogUtility utility = new DialogUtility(context);
        if(utility.isInternetConnected()) {
            request=new RequestObject();
            request.userName = userName;
            request.password = password;
            // Picks the first usable id among the telephony id, the Android id and a pseudo id
            // built from build fields; see getDeviceIdUnique.
            String device_id=getDeviceIdUnique(context);
            request.device_id=device_id;
            request.device_os="android";
            request.apps_type="transport_manager";
            request.app_version=getCurrentVersion();

            // When Play Services is missing or unusable, this shows a toast; isGoogelPlayInstalled
            // may also show its own error dialog.
            if (isGoogelPlayInstalled()) {

                // Equal widths mean the button has not been morphed, so this keeps a second tap
                // from starting another request while one is running.
                if (button_width==btnLogin.getWidth()){
                    btn_animation();

                gcm = GoogleCloudMessaging.getInstance(this);
                // A registration id stored by an earlier successful login is reused. Only when it
                // is null or empty does the app register again before the call.
                gcmRegId=getApplicationContext().getSharedPreferences("GCM_preference",Context.MODE_PRIVATE).getString("GCM_ID", null);
                if(TextUtils.isEmpty(gcmRegId)){

                    new GCMRegistrationTask().execute();

                }else{
                    request.gcmid=gcmRegId;
                  LoginCall loginCall=new LoginCall(context,request,this,cornerAnimation,anim,signin_pb,signin_tv);
                    loginCall.execute();
                }
            }
            } else {
                Toast.makeText(context, getResources().getString(R.string.Please_install_Google_play_service) ,Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            utility.showInternetSettingsAlert();
        }
    }

    /**
     * Gets a GCM registration id off the main thread, saves it and then starts the login call,
     * because the request cannot be sent until gcmid is known.
     */
    private class GCMRegistrationTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.e("onpreexecute","");
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.e("registermethod111111","");
            gcm = GoogleCloudMessaging.getInstance(LoginActivity.this);
            try {
                // On IOException gcmRegId keeps its previous value, which is null or empty on this
                // path, so onPostExecute treats a null result as failure.
                gcmRegId = gcm.register(GCM_SENDER_ID);
            } catch (IOException ex) {
                Log.e("errorrrrrrrrrr",ex.getMessage());
            }
            Log.e("registermethod","");
            return gcmRegId;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("onpost","");
            // A null result undoes the button morph and shows a connection error. A non-null id is
            // saved under GCM_ID in GCM_preference so loginWS can reuse it next time.
            if (result != null) {
                gcmRegId = result;
                SharedPreferences pref = getApplicationContext().getSharedPreferences("GCM_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("GCM_ID", gcmRegId);
                editor.commit();
                // The request built in loginWS is completed here and sent, so the order is
                // loginWS, then registration, then LoginCall.
                request.gcmid=gcmRegId;
                LoginCall loginCall=new LoginCall(context,request,LoginActivity.this,cornerAnimation,anim,signin_pb,signin_tv);
                loginCall.execute();
            }else{
                btn_reverse_animation();
                Toast.makeText(context, getResources().getString(R.string.error_no_connection), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
      * Webservice reponse will come here
      * and Checking response reached
      * correcly to here or not
      */
    @Override
    public void requestCompleted(Object reponse)
    {
        // Receives the parsed result of LoginCall. A null response is only logged, and the button
        // stays in its morphed state.
        ResponseObject response = (ResponseObject) reponse;
        Log.e(getLocalClassName(), "Callback in " +getLocalClassName());
        if(response!=null) {
            /**  users other than tag vendors **/
            if (!"tag-vendor".equals(response.user_role)) {
            SharedPreferences menuPref = context.getSharedPreferences("menu_customisation_pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = menuPref.edit();
                editor.putString("settings_teacher_role",response.settings_teacher_role);
                editor.putString("settings_busassistant_role",response.settings_busassistant_role);
                editor.putString("settings_schooling_leave",response.settings_schooling_leave);
                editor.putString("settings_classdivision",response.settings_classdivision);
                editor.putString("settings_driver_attendance",response.settings_driver_attendance);
                editor.putString("settings_trip_card",response.settings_trip_card);
                editor.putString("settings_green_card",response.settings_green_card);
                editor.apply();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Login_Successfully),Toast.LENGTH_LONG).show();
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                editor = sharedPreferences.edit();
                editor.putString("user_id", response.user_id);
                editor.putString("customer_id", response.custID);
                editor.putString("customer_first_name", response.username);
                editor.putString("api_key", response.api_key);
                editor.putString("logo_available", response.available_bus_icon_url);
                editor.putString("logo_idle", response.idle_bus_icon_url);
                editor.putString("logo_untracked", response.untracked_bus_icon_url);
                editor.putString("logo_map_bus", response.bus_icon_url);
                editor.putString("logo_map_logo", response.school_icon_url);
                editor.putString("station_icon_url", response.station_icon_url);
                // Removes any saved password so it is not kept in the default preferences after a
                // login.
                editor.remove("password");
                editor.putString("user_last_name", response.user_last_name);
                editor.putString("user_name", response.user_name);
                editor.putString("user_profile_pic", response.user_profile_pic);
                editor.putString("user_role", response.user_role);
                editor.commit();
            // Call Language Method
            setLocale();
                // On Lollipop and later, reveal opens the next screen after the reveal animation
                // starts; older versions open it at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reveal();
                } else {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Starts fetching the map icons from the URLs just stored; the icons are not
                // awaited before the next screen opens.
                new Bitmap_downloader().execute();
            }
            /** Checking device has nfc. if it has go login otherwise does't allow login **/
                else if ("tag-vendor".equals(response.user_role)) {
                   // A tag vendor can log in only when onCreate found an NFC adapter. Otherwise
                   // the button is restored and a toast explains why.
                   if(isNFCSupport()) {
                    SharedPreferences menuPref = context.getSharedPreferences("menu_customisation_pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = menuPref.edit();
                    editor.putString("settings_driver_attendance", response.settings_driver_attendance);
                    editor.putString("settings_trip_card",response.settings_trip_card);
                    editor.putString("settings_green_card",response.settings_green_card);
                    editor.apply();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Login_Successfully), Toast.LENGTH_LONG).show();
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    editor = sharedPreferences.edit();
                    editor.putString("user_id", response.user_id);
                    editor.putString("customer_id", response.custID);
                    editor.putString("customer_first_name", response.username);
                    editor.putString("api_key", response.api_key);
                    editor.remove("password");
                    editor.putString("user_last_name", response.user_last_name);
                    editor.putString("user_name", response.user_name);
                    editor.putString("user_profile_pic", response.user_profile_pic);
                    editor.putString("user_role", response.user_role);
                    editor.commit();
                    // Call Language Method
                    setLocale();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            reveal();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, TagVendorActivity.class);
                            startActivity(intent);
                            finish();
                        }
                } else {
                    btn_reverse_animation();
                    Toast.makeText(context, "device doesn't support nfc", Toast.LENGTH_LONG).show();
                    }
                }
        }
        else
        { Log.e("executted", "lkjlk");
        }
    }
    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable error shows the
     * platform's fix dialog, and any other error sets gcmRegId to an empty string; both cases
     * return false.
     */
    private boolean isGoogelPlayInstalled() {
        int itstatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean status = true;
        if (itstatus != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(itstatus)) {
                GooglePlayServicesUtil
                        .getErrorDialog(itstatus, this,
                                ACTION_PLAY_SERVICES_DIALOG).show();
            } else {
                gcmRegId = "";
            }

            status = false;
        }
        return status;
    }

    /** CHANGE LANGUAGE IN WHOLE APP ACCORDING TO USER **/
    @SuppressLint("NewApi")
    public void setLocale()
    {
        SharedPreferences defaultPrefs;
        defaultPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        final String user_id = defaultPrefs.getString("user_id", null);
        // Get the shared preferences
        SharedPreferences prefs = getSharedPreferences("Language_pref"+user_id, MODE_PRIVATE);
        String languageSetting = prefs.getString("language", "en");

        Locale myLocale = new Locale(languageSetting);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // setLayoutDirection is not present on older platforms, so NoSuchMethodError is caught and
        // the locale is still applied below.
        try {
            conf.setLayoutDirection(myLocale);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }
    /**
     * Returns the telephony device id, or null when the app lacks permission and a
     * SecurityException is thrown.
     */
    public static String getDeviceIdTm(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceIdAndroid(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    /**
     * Builds the id from Build.SERIAL, then "::", then the last digit of each of seven build name
     * lengths, appended as text rather than added. For example, a 12 character product and a 7
     * character board give "2" then "7", so the result reads SERIAL::27 followed by five more
     * digits. At or below FROYO it returns the empty string.
     */
    public static String getDeviceIdPseudo(Context context) {
        String pseudoId = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            pseudoId = pseudoId + Build.SERIAL;
            pseudoId = pseudoId + "::" +
                    Build.PRODUCT.length() % 10 +      // Length of product name
                    Build.BOARD.length() % 10 +        // Length of a board name
                    Build.BRAND.length() % 10 +        // Length of the brand name
                    Build.CPU_ABI.length() % 10 +      // Length of the name of CPU_ABI
                    Build.DEVICE.length() % 10 +       // Length of the name of the device
                    Build.MANUFACTURER.length() % 10 + // Length of manufacturer
                    Build.MODEL.length() % 10;
        }
        return pseudoId;
    }
    /**
     * Tries the ids in a fixed order. A telephony id counts only when it is non-empty and not made
     * only of zeros: 000000 becomes empty after removing "0" and is skipped. An Android id counts
     * when it is non-empty and not the one excluded constant. Any exception, or no usable id,
     * returns an empty string.
     */
    public static String getDeviceIdUnique(Context context) {
        String Id = "";
        final String tmDevice, androidId, pseudoID;
        try {
            tmDevice = getDeviceIdTm(context);
            androidId = getDeviceIdAndroid(context);
            pseudoID = getDeviceIdPseudo(context);
            if (tmDevice != null && tmDevice.length() > 0 && tmDevice.replace("0", "").length() > 0) {
                return tmDevice;
            } else if (androidId != null && androidId.length() > 0 && !androidId.equals("9774d56d682e549c")) {
                return androidId;
            } else if (pseudoID != null && pseudoID.length() > 0) {
                return pseudoID;
            }
        } catch (Exception e) {
        }

        return Id;
    }
    /** LOGIN CALL WHEN CLICK ON LOGIN BUTTON  AND VALIDATING UserName AND Password **/
    public void setLogin()
    {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard(LoginActivity.this);
                String strUserName = etUserName.getText().toString().trim();
                String strPassword = etPassword.getText().toString().trim();
                // Checks that the trimmed fields are not empty. An empty user name is reported
                // first; the password error shows only when the user name is filled in. Both must
                // be non-empty before loginWS is called.
                if (strUserName.matches("") || strPassword.matches("")) {
                    if (strUserName.matches("")) {
                        etUserName.setFocusableInTouchMode(true);
                        etUserName.requestFocus();
                        etUserName.setError(context.getResources().getString(R.string.Username_not_empty_msg));
                        etPassword.setError(null);
                    } else if (strPassword.matches("")) {
                        etPassword.setFocusableInTouchMode(true);
                        etPassword.requestFocus();
                        etPassword.setError(context.getResources().getString(R.string.password_not_empty_msg));
                        etUserName.setError(null);
                    }
                } else {
                    loginWS(strUserName, strPassword);
                }
                //changing the etUserName Error to default for next time
                etUserName.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        etUserName.setError(null);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        });
    }
    /**
     * Morphs the button into a round spinner over 550 ms. The corner radius grows from 0 to 80
     * while the width shrinks from the measured width to the measured height, so a 600 by 120
     * button ends as a 120 by 120 circle. The label fades out over 250 ms, then the progress bar
     * fades in over 250 ms.
     */
    public void btn_animation(){

        cornerAnimation =ObjectAnimator.ofFloat(mGradientDrawable,"cornerRadius",0,80);
        anim = ValueAnimator.ofInt(btnLogin.getMeasuredWidth(), btnLogin.getMeasuredHeight());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated width into the layout params and asks for a new
                // layout, so the button resizes while it animates.
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = btnLogin.getLayoutParams();
                layoutParams.width = val;
                btnLogin.requestLayout();
            }
        });
        mMorphingAnimatorSet =new AnimatorSet();
        mMorphingAnimatorSet.setDuration(550);
        mMorphingAnimatorSet.playTogether(cornerAnimation,anim);
        mMorphingAnimatorSet.start();
        signin_tv.animate().alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                signin_pb.setVisibility(View.VISIBLE);
                signin_pb.animate().alpha(1f).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
            }
        }).start();

    }
    /**
     * Undoes btn_animation by reversing its two animators and swapping the spinner back for the
     * label. It needs btn_animation to have run first, since cornerAnimation and anim are created
     * there.
     */
    public void btn_reverse_animation(){

        cornerAnimation.setDuration(550);
        anim.setDuration(550);
        cornerAnimation.reverse();
        anim.reverse();
        signin_pb.animate().alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                signin_tv.animate().alpha(1f).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
            }
        }).start();

    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void  reveal(){
        int[] cordinates = new int[2];
        btnLogin.getLocationOnScreen(cordinates);
        int centerx = cordinates[0];
        int centery = cordinates[1];

        // The radius is 25 times the larger side of the button so that the circle covers the
        // screen. For a 120 by 120 button that is 3000 px, spreading from the button's top-left
        // screen position over 350 ms.
        float radius = Math.max(btnLogin.getWidth(),btnLogin.getHeight())*25f;

        relativeLayout.setVisibility(View.VISIBLE);
        Animator anim = ViewAnimationUtils.createCircularReveal(relativeLayout, centerx, centery, 0, radius);
        anim.setDuration(350);
        anim.start();

        Handler handler = new Handler();
        // After 100 ms, the stored role picks the next screen; a missing role defaults to customer
        // and goes to HomeActivity. finish removes the login screen from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 user_role = sharedPreferences.getString("user_role","customer");
                if (!user_role.equals("tag-vendor")) {
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, TagVendorActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        },100);
    }
    //To hide keyboard
    public static void hideKeyboard(Activity activity) {
        // With no focused view, a new unattached View stands in, so the hide call still runs
        // without a null check failing.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the installed versionName. On failure the stack trace is printed and the last stored
     * value is returned, which is null if none was ever read.
     */
    private String getCurrentVersion() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(),0);
            currentVersion = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    /**
     * Reads the flag that onCreate stored; it is false if the flag was never written.
     */
    public boolean isNFCSupport(){
        SharedPreferences sharedPreferences=getSharedPreferences("nfc_present_or_not",Context.MODE_PRIVATE);
        boolean is_nfc_present=sharedPreferences.getBoolean("is_nfc",false);
        if (is_nfc_present)
            return true;
        else
            return false;
    }

    /**
     * Downloads the four map icons whose URLs requestCompleted stored, each prefixed with
     * Domain_url, into the activity's bitmap fields. A missing preference makes the URL end in
     * "null". Any exception is printed and the remaining icons are left unloaded.
     */
    public class Bitmap_downloader extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                school_url = pref.getString("logo_map_logo",null);
                bus_url = pref.getString("logo_map_bus",null);
                untracked_bus_url = pref.getString("logo_untracked",null);
                available_bus_url = pref.getString("logo_available",null);
                image_url = urlContainer.Domain_url;
                icon = imageLoader.getBitmap_with_actualsize(image_url+bus_url);
                school_icon=imageLoader.getBitmap_with_actualsize(image_url+school_url);
                available_icon=imageLoader.getBitmap_with_actualsize(image_url+available_bus_url);
                untracked_icon=imageLoader.getBitmap_with_actualsize(image_url+untracked_bus_url);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
        }
    }

}
