package com.torvobex.transportmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.DialogUtility;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;
import com.torvobex.transportmanager.realmdatabase.AppController;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a student opened from StudentList and saves a changed mobile number and email, then goes
 * back to StudentList at the same class and row.
 */
public class StudentupdateActivity extends Activity
{
    Context context;
    String student_id;
    int position_id_spinner;
    int postion_of_listelement;
    EditText mobileET, emailET;
    ProgressBar loading_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_update_layout);
        context = this;
        Intent intent = getIntent();
        student_id = intent.getStringExtra("student_id");
        position_id_spinner = intent.getIntExtra("position_id_spinner", 0);
        postion_of_listelement = intent.getIntExtra("postion_of_listelement", 0);

        mobileET = (EditText) findViewById(R.id.mobileET);
        emailET = (EditText) findViewById(R.id.emailET);
        loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
        ((TextView) findViewById(R.id.FirstET)).setText(intent.getStringExtra("first_name"));
        ((TextView) findViewById(R.id.batchTV)).setText(intent.getStringExtra("student_batch_name"));
        ((TextView) findViewById(R.id.mifare_tv)).setText(intent.getStringExtra("student_mifare_card_id"));
        mobileET.setText(intent.getStringExtra("student_mobile"));
        emailET.setText(intent.getStringExtra("student_email"));
        new ImageLoader(context).DisplayImage(intent.getStringExtra("profile_pic"), (RoundedImageView) findViewById(R.id.image));

        findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_student();
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_student_list();
            }
        });
    }

    @Override
    public void onBackPressed() {
        call_student_list();
    }

    void update_student() {
        loading_pb.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            jsonObject.put("customer_id", preferences.getString("customer_id", null));
            jsonObject.put("api_key", preferences.getString("api_key", null));
            jsonObject.put("student_id", student_id);
            jsonObject.put("student_mobile", mobileET.getText().toString().trim());
            jsonObject.put("student_email", emailET.getText().toString().trim());
            jsonObject.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, new UrlContainer().student_update, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading_pb.setVisibility(View.GONE);
                        try {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                            if (response.getBoolean("result")) {
                                call_student_list();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading_pb.setVisibility(View.GONE);
                Toast.makeText(context, DialogUtility.getErrorMessage(context, error), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "studentupdate");
    }

    void call_student_list() {
        Intent intent = new Intent(context, StudentList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("position_id_spinner", position_id_spinner);
        intent.putExtra("postion_of_listelement", postion_of_listelement);
        startActivity(intent);
        finish();
    }
}
