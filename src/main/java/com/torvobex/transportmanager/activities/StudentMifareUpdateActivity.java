/*
 * Shows a student's details, which arrive as intent extras, and links the NFC card the user taps
 * to that student. When the activity is in the foreground, onResume enables dispatch of every tag
 * to it. Each tag reaches resolveIntent through onNewIntent, or at creation time. There the tag id
 * becomes a decimal string, is shown in mifare_tv and is POSTed to the server with the stored
 * customer credentials and the admission number. A successful reply sets a clearCache preference
 * and returns to StudentList, and a rejected one restores the previous card id. The
 * is_updation_goingon flag lets only one request run at a time.
 */
package com.torvobex.transportmanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DriverListRequest;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.realmdatabase.AppController;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentMifareUpdateActivity extends Activity
{
    ImageView card_swipe;
    public Context context;
    ProgressDialog progressDialog;
    int position_id_spinner;
    int postion_of_listelement;
    Button cancelBtn;
    String admission_number;
    TextView mifare_tv,parent_email_tv,parent_mobile_tv,parent_name_tv;
    TextView drop_vehicle_number_tv,drop_route_name_tv,drop_pickup_point_tv,pickup_vehicle_number_tv,pickup_route_name_tv,pickup_pickup_point_tv,student_address_tv,student_landmark_tv,student_blood_group_tv,student_disability_tv,student_class_tv,student_division_tv,student_shift_tv;
    /**
     * Null when the device has no NFC hardware, so every NFC step (dispatch, animation, settings
     * dialog) is skipped on such devices.
     */
    private NfcAdapter mAdapter;
    /**
     * Built once in intialise_nfc and reused on each onResume. It re-targets this same activity
     * class with SINGLE_TOP, so a tapped tag reaches the running instance through onNewIntent
     * instead of starting a new one.
     */
    private PendingIntent mPendingIntent;
    public static final int RESULT_LOAD_IMG = 50;
    String mobile, email,profile_pic,first_name, last_name,student_mifare_card_id,pickup_details,drop_details,pickup_pickup_point,pickup_route_name,pickup_vehicle_number,drop_pickup_point,drop_route_name,drop_vehicle_number,student_address,student_landmark,parent_name,parent_email,parent_mobile,student_blood_group,student_disability,student_class,student_division,student_shift;
    public ImageLoader imageLoader;
    Bitmap photoBitmap;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private Uri fileUri;
    private static final String IMAGE_DIRECTORY_NAME = "TM Uploads";
    public static final int MEDIA_TYPE_IMAGE = 1;
    String imgDecodableString,designation,driver_id,jsonResponse;
    TextView FirstNeT,lastNeT,mobileET,emailET;
    RoundedImageView userPhoto;
    /**
     * Set when a request is sent and cleared in both the success and error listeners. While it is
     * true, further taps still update mifare_tv but send no second request.
     */
    boolean is_updation_goingon = false;
    DriverListRequest driverListRequest;
    String joiningDate;
    LinearLayout linLayOfPickupTripdetails,linLayOfDropTripdetails;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed","Studentupdate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_mifare_update_layout);
        // initializeUI must run before intialise_nfc, because resolveIntent may write the scanned
        // id into mifare_tv. setValues must run after both, because it reads the extras and checks
        // mAdapter.
        imageLoader = new ImageLoader(this);
        initializeUI();
        intialise_nfc();
        getDataThroughIntent();
        setValues();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the list with the spinner and list positions that came in with the
                // launching intent.
                Intent intent = new Intent(context, StudentList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("position_id_spinner",position_id_spinner);
                intent.putExtra("postion_of_listelement",postion_of_listelement);
                startActivity(intent);
                finish();
            }
        });
    }


    private void initializeUI()
    {
        context = this;
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        card_swipe = (ImageView)findViewById(R.id.card_swipe);
        userPhoto = (RoundedImageView)findViewById(R.id.image);
        FirstNeT = (TextView) findViewById(R.id.FirstET);
        lastNeT = (TextView) findViewById(R.id.lastET);
        mobileET = (TextView) findViewById(R.id.mobileET);
        emailET = (TextView) findViewById(R.id.emailET);
        mifare_tv = (TextView) findViewById(R.id.mifare_tv);
        linLayOfPickupTripdetails = (LinearLayout) findViewById(R.id.linLayOfPickupTripdetails);
        linLayOfDropTripdetails = (LinearLayout) findViewById(R.id.linLayOfDropTripdetails);
        student_class_tv = (TextView) findViewById(R.id.class_tv);
        student_division_tv = (TextView) findViewById(R.id.div_tv);
        student_shift_tv = (TextView) findViewById(R.id.shift_tv);
        pickup_pickup_point_tv = (TextView) findViewById(R.id.pickup_point_tv);
        pickup_route_name_tv = (TextView) findViewById(R.id.route_name_tv);
        pickup_vehicle_number_tv = (TextView) findViewById(R.id.vehicle_tv);
        drop_pickup_point_tv = (TextView) findViewById(R.id.drop_pickup_point_tv);
        drop_route_name_tv = (TextView) findViewById(R.id.drop_route_name_tv);
        drop_vehicle_number_tv = (TextView) findViewById(R.id.drop_vehicle_tv);
        student_address_tv = (TextView) findViewById(R.id.Parent_address_tv);
        student_landmark_tv = (TextView) findViewById(R.id.parent_landmark_tv);
        student_blood_group_tv = (TextView) findViewById(R.id.blood_group_tv);
        student_disability_tv = (TextView) findViewById(R.id.disability__tv);
        parent_name_tv=(TextView) findViewById(R.id.Parent_name_tv);
        parent_email_tv=(TextView) findViewById(R.id.parent_email_tv);
        parent_mobile_tv=(TextView) findViewById(R.id.parent_mobile_tv);
    }
    /**
     * Copies every extra into a field. Missing String extras stay null, and the two ints default
     * to 0.
     */
    private void getDataThroughIntent()
    {
        Intent intent = getIntent();
        pickup_details=intent.getStringExtra("pickup_details");
        drop_details=intent.getStringExtra("drop_details");
        first_name = intent.getStringExtra("first_name");
        mobile = intent.getStringExtra("student_mobile");
        email = intent.getStringExtra("student_email");
        profile_pic = intent.getStringExtra("profile_pic");
        student_mifare_card_id = intent.getStringExtra("student_mifare_card_id");
        position_id_spinner = intent.getIntExtra("position_id_spinner",0);
        postion_of_listelement = intent.getIntExtra("postion_of_listelement",0);
        admission_number = intent.getStringExtra("admission_number");
        student_class = intent.getStringExtra("student_class");
        student_division = intent.getStringExtra("student_division");
        student_shift = intent.getStringExtra("student_shift");
        pickup_pickup_point = intent.getStringExtra("pickup_pickup_point");
        pickup_route_name = intent.getStringExtra("pickup_route_name");
        pickup_vehicle_number = intent.getStringExtra("pickup_vehicle_number");
        drop_pickup_point = intent.getStringExtra("drop_pickup_point");
        drop_route_name = intent.getStringExtra("drop_route_name");
        drop_vehicle_number = intent.getStringExtra("drop_vehicle_number");
        student_address = intent.getStringExtra("student_address");
        student_landmark = intent.getStringExtra("student_landmark");
        student_blood_group = intent.getStringExtra("student_blood_group");
        student_disability = intent.getStringExtra("student_disability");
        parent_name = intent.getStringExtra("parent_name");
        parent_email = intent.getStringExtra("parent_email");
        parent_mobile = intent.getStringExtra("parent_mobile");
    }
    @Override
    protected void onResume() {
        super.onResume();
        resume_nfc();
    }
    /**
     * Each text view is filled only when its value is non-null, so absent extras leave the
     * layout's own text in place.
     */
    void setValues()
    {
        // pickup_details and drop_details act only as presence flags. A null value hides the whole
        // trip block, and their content is never displayed.
        if(pickup_details!=null)
        {
            linLayOfPickupTripdetails.setVisibility(View.VISIBLE);
            if (pickup_pickup_point != null)
            {
                pickup_pickup_point_tv.setText(pickup_pickup_point);
            }
            if (pickup_route_name != null)
            {
                pickup_route_name_tv.setText(pickup_route_name);
            }
            if (pickup_vehicle_number != null)
            {
                pickup_vehicle_number_tv.setText(pickup_vehicle_number);
            }
        }else
        {
            linLayOfPickupTripdetails.setVisibility(View.GONE);
        }
        if(drop_details!=null)
        {
            linLayOfDropTripdetails.setVisibility(View.VISIBLE);
            if (drop_pickup_point != null) {
                drop_pickup_point_tv.setText(drop_pickup_point);
            }
            if (drop_route_name != null) {
                drop_route_name_tv.setText(drop_route_name);
            }
            if (drop_vehicle_number != null) {
                drop_vehicle_number_tv.setText(drop_vehicle_number);
            }
        }else
        {
            linLayOfDropTripdetails.setVisibility(View.GONE);
        }
        if (first_name != null)
            FirstNeT.setText(first_name);
        if(mobile != null)
            mobileET.setText(mobile);
        if(email != null)
            emailET.setText(email);
        // This runs after intialise_nfc, so when the activity was launched by a tag and
        // student_mifare_card_id is non-null, this line replaces the id shown by resolveIntent
        // with the stored one.
        if(student_mifare_card_id != null)
            mifare_tv.setText(student_mifare_card_id);
        imageLoader.DisplayImage(profile_pic,userPhoto);
        if (student_class != null)
            student_class_tv.setText(student_class);
        if (student_division != null)
            student_division_tv.setText(student_division);
        if (student_shift != null)
            student_shift_tv.setText(student_shift);
        if (student_address != null)
            student_address_tv.setText(student_address);
        if (student_landmark != null)
            student_landmark_tv.setText(student_landmark);
        if (student_blood_group != null)
            student_blood_group_tv.setText(student_blood_group);
        if (student_disability != null)
            student_disability_tv.setText(student_disability);
        if (parent_name != null)
            parent_name_tv.setText(parent_name);
        if (parent_mobile != null)
            parent_mobile_tv.setText(parent_mobile);
        if (parent_email != null)
            parent_email_tv.setText(parent_email);
        // The swipe hint animation plays only on devices that have an NFC adapter, whether or not
        // NFC is switched on.
        if (mAdapter != null)
        {
            startAnimation();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity, and StudentList is then started with
        // the same two position extras as the cancel button.
        super.onBackPressed();
        Intent intent = new Intent(context, StudentList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("position_id_spinner",position_id_spinner);
        intent.putExtra("postion_of_listelement",postion_of_listelement);
        startActivity(intent);
        finish();
    }
    private void intialise_nfc()
    {
        resolveIntent(getIntent());
        // resolveIntent above runs before this assignment, but it does not use mAdapter, so the
        // order is harmless there.
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mAdapter != null) {

            // The final 0 passes no PendingIntent flags.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);


        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        pause_nfc();
    }
    /**
     * Foreground dispatch may only be active while the activity is resumed, so it is turned off
     * here to match the enable call in resume_nfc.
     */
    private void pause_nfc()
    {
        if (mAdapter != null)
            mAdapter.disableForegroundDispatch(this);
    }
    /*Alert dialog asking the user to enable NFC in the wireless settings*/
    private void showWirelessSettingsDialog()
    {
        // The positive button opens the system wireless settings. The negative button only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.nfc_disabled);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }
    /**
     * Intents whose action is not one of the three NFC discovery actions, such as the normal
     * launch intent, are ignored.
     */
    private void resolveIntent(Intent intent)
    {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action))
        {
            // When the tag carries NDEF messages, they are only collected into msgs and no update
            // is sent. Only tags without NDEF data reach the card-id branch.
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs != null) {
                NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            } else {
                intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // The tag's hardware id, not any data stored on the card, becomes the value saved
                // for the student.
                String mifareid = generate_nfc_mifare_id(tag);
                Log.e("mifareid",mifareid);
                mifare_tv.setText(mifareid);
                // The id is shown even when a request is already in flight. In that case it is
                // simply not sent.
                if (!is_updation_goingon)
                update_mifareid_of_student(mifareid,admission_number);
             }

        }
    }
    /**
     * Concatenating the long onto an empty string gives its plain decimal form. For example, id
     * bytes {0x01, 0x02} give 1 + 2×256 = 513, so the result is "513".
     */
    String generate_nfc_mifare_id(Tag tag)
    {
        byte[] id = tag.getId();
        String mifare_id = "";
        mifare_id = mifare_id+toDec(id);
        Log.e("dec",""+toDec(id));
        return mifare_id;
    }
    // Reads the tag id bytes as a little-endian unsigned number
    static long toDec(byte[] bytes) {
        // factor is multiplied by 256 on every pass, so after eight bytes it wraps to 0 in long
        // arithmetic. Bytes from the ninth onward add nothing. An 8-byte id whose last byte is
        // 0x80 or more yields a negative result.
        long result = 0;
        long factor = 1;
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xff turns the signed Java byte into 0..255. Without it, a byte such as
            // 0xFF would count as -1.
            long value = bytes[i] & 0xffl;
            result += value * factor;
            factor *= 256l;
        }
        return result;
    }
    private void resume_nfc()
    {
        if (mAdapter != null)
        {
            // When NFC is off, the settings dialog is shown, but dispatch is still enabled, so
            // tags work once the user turns NFC on and returns.
            if (!mAdapter.isEnabled()) {
                 showWirelessSettingsDialog();
            }
            // Null intent filters and tech lists mean every discovered tag is delivered to this
            // activity while it is in the foreground.
            mAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }
    @Override
    public void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return the tag intent instead of the launch
        // intent.
        setIntent(intent);
        resolveIntent(intent);
    }
    void update_mifareid_of_student(String mifareid,String admission_number)
    {
        is_updation_goingon = true;
        // This local dialog shadows the field, and the listeners below capture the local one.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        JSONObject jsonObject = getInputForStudentDetails(mifareid,admission_number);
        UrlContainer urlContainerobj = new UrlContainer();
        // Volley runs the request off the main thread and calls back on it. Both listeners
        // therefore touch views and the flag on the UI thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,urlContainerobj.mifare_update_requesturl,jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                       // The flag is reset and the dialog dismissed before parsing, so a reply
                       // missing "result" or "message" still unblocks further taps. That missing
                       // field only surfaces as the caught JSONException.
                       is_updation_goingon = false;
                        progressDialog.dismiss();
                        Log.d("STUDENTMIFAREUPDATE", response.toString());
                        try
                        {
                            boolean responsestatus = response.getBoolean("result");
                            String message = response.getString("message");
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            if(responsestatus)
                            {
                                // commit writes synchronously, so the clearCache flag is stored
                                // before card_saved starts StudentList.
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("clearCache",true);
                                editor.commit();
                                card_saved();

                            }else
                            {
                                // When the server rejects the card, the displayed id goes back to
                                // the one received in the intent, or is blanked when there was
                                // none.
                                if (student_mifare_card_id != null)
                                {
                                    mifare_tv.setText(student_mifare_card_id);
                                }else
                                {
                                    mifare_tv.setText("");
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network or HTTP error no toast is shown, and mifare_tv keeps the newly
                // scanned id.
                is_updation_goingon = false;
                VolleyLog.d("STUDENTMIFAREUPDATE", "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        });
        // The request is queued under the tag "updatemifare".
        AppController.getInstance().addToRequestQueue(jsonObjReq,"updatemifare");

    }
    /** After a saved card: back to StudentList (StudentDetailsNFCActivity stays and shows it). */
    void card_saved()
    {
        // Unlike the cancel and back paths, this intent sets no SINGLE_TOP flag. It does pass the
        // same two list positions.
        Intent intent = new Intent(context,StudentList.class);
        intent.putExtra("position_id_spinner",position_id_spinner);
        intent.putExtra("postion_of_listelement",postion_of_listelement);
        startActivity(intent);
        finish();
    }
    private JSONObject getInputForStudentDetails(String mifareid, String admission_number)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            // customer_id and api_key come from default shared preferences and default to null
            // when absent. Android's JSONObject.put with a null value removes the key, so such a
            // request simply omits them.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String custID = preferences.getString("customer_id", null);
            String api_key = preferences.getString("api_key", null);
            jsonObject.put("customer_id", custID);
            jsonObject.put("api_key",api_key);
            jsonObject.put("student_mifare_card_id",mifareid);
            jsonObject.put("student_admission_num",admission_number);
            // Sends only the device language code, such as "en", so the server can choose the
            // language of its reply message.
            String language_Trans = Locale.getDefault().getLanguage();
            jsonObject.put("language",language_Trans);

        }catch (JSONException e)
        {
        }
        return jsonObject;
    }
    private void startAnimation()
    {
        card_swipe.setVisibility(View.VISIBLE);
        // The "move" animation is loaded with the application context and started on the swipe
        // image, which is made visible first.
        Animation animation  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        card_swipe.startAnimation(animation);
    }
}
