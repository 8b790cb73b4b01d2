/*
 * Lets the user choose or reset a normal and an emergency notification tone and switch vibration
 * on or off. Each setting lives in its own SharedPreferences file, named by a prefix plus the
 * user_id from the default preferences, so every user keeps separate settings. The change buttons
 * open the system ringtone picker with request code 6 (normal) or 7 (emergency). onActivityResult
 * copies the picked sound into a per-user .mp3 file and records that file's absolute path together
 * with a set flag. The clear buttons blank the path and reset the flag. context must be assigned
 * before init, because init reads preferences through it.
 */
package com.torvobex.transportmanager.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.lazzyloading.FileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NotificationsettingsActivity extends ParentActivity {

    ImageView norm_noti_clear, norm_noti_change, emerg_noti_clear, emerg_noti_change;
    Switch aSwitch;
    /**
     * Path in the media store of the most recently picked tone, or null when it has none; it is
     * only written to the log.
     */
    String outputFile_local;
    /**
     * Used only to find the directory in which copied tones are stored.
     */
    FileCache fileCache;
    Toolbar toolbar;
    TextView toolbar_tv;
    LinearLayout navigation_lt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationsettingslayout);


        // Assigned before init, which reads the vibration preference through this context.
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
        navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
        toolbar_tv.setText(context.getResources().getString(R.string.Sound));
        fileCache = new FileCache(context);
        init();

        norm_noti_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user id is read again on every tap. The file name is prefix plus id: for
                // user "42" it is "Notification_pref_normal42", and with no stored id Java's
                // string concatenation gives "Notification_pref_normalnull".
                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                String user_id = preferences2.getString("user_id", null);
                SharedPreferences prefs = getSharedPreferences("Notification_pref_normal" + user_id, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Clearing does not remove the keys; it writes an empty path and a false flag. The
                // change handler looks only at the flag, so it then offers the bundled tone again.
                // commit writes synchronously.
                editor.putString("notificationtone", "");
                editor.putBoolean("notification_tone_set", false);
                editor.commit();
                Toast.makeText(context, context.getString(R.string.normal_notification_tone_changed), Toast.LENGTH_LONG).show();
            }
        });
        norm_noti_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                String user_id = preferences2.getString("user_id", null);
                SharedPreferences prefs = getSharedPreferences("Notification_pref_normal" + user_id, MODE_PRIVATE);
                // The path is read with a null default and used only when the flag is true;
                // onActivityResult sets the flag together with an absolute file path.
                String tone_path = prefs.getString("notificationtone", null);
                boolean tone_set = prefs.getBoolean("notification_tone_set", false);

                // The picker lists notification sounds only and hides the silent entry.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                if (tone_set) {
                    Uri uri = Uri.parse(tone_path);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                } else {
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.normal_tone);
                    Log.e("uriiiiiiii", "" + uri.toString());
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                }
                // Request code 6 sends the picked result to the normal branch of onActivityResult.
                startActivityForResult(intent, 6);
            }
        });

        emerg_noti_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the normal clear, but it acts on the "Notification_pref_emergency" file
                // for this user.
                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                String user_id = preferences2.getString("user_id", null);
                SharedPreferences prefs = getSharedPreferences("Notification_pref_emergency" + user_id, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("notificationtone", "");
                editor.putBoolean("notification_tone_set", false);
                editor.commit();
                Toast.makeText(context, context.getString(R.string.emergency_notification_tone_changed), Toast.LENGTH_LONG).show();
            }
        });

        emerg_noti_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                String user_id = preferences2.getString("user_id", null);
                SharedPreferences prefs = getSharedPreferences("Notification_pref_emergency" + user_id, MODE_PRIVATE);
                String tone_path = prefs.getString("notificationtone", null);
                boolean tone_set = prefs.getBoolean("notification_tone_set", false);

                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                // Same preselection as the normal picker, falling back to the bundled raw
                // emergency_tone.
                if (tone_set) {
                    Uri uri = Uri.parse(tone_path);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                } else {
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.emergency_tone);
                    Log.e("uriiiiiiii", "" + uri.toString());
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                }
                // Request code 7 selects the emergency branch of onActivityResult.
                startActivityForResult(intent, 7);
            }
        });

        navigation_lt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Calls toggle on the sliding menu when it is showing; otherwise showMenu opens
                // it.
                if (menu_sliding.isMenuShowing()) {
                    menu_sliding.toggle();
                } else {
                    menu_sliding.showMenu();
                }
            }
        });

    }

    private void init() {
        norm_noti_clear = (ImageView) findViewById(R.id.norm_noti_clear);
        norm_noti_change = (ImageView) findViewById(R.id.norm_noti_change);
        emerg_noti_clear = (ImageView) findViewById(R.id.emerg_noti_clear);
        emerg_noti_change = (ImageView) findViewById(R.id.emerg_noti_change);
        aSwitch = (Switch) findViewById(R.id.switch_vibration);

        SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
        String user_id = preferences2.getString("user_id", null);
        SharedPreferences prefs = getSharedPreferences("Notification_pref_vibration" + user_id, MODE_PRIVATE);
        // Vibration defaults to on when nothing has been stored for this user.
        boolean vibration = prefs.getBoolean("notification_vibration", true);
        // The saved state is set before the listener is attached, so loading it does not trigger a
        // write.
        if (vibration) {
            aSwitch.setChecked(true);
        } else {
            aSwitch.setChecked(false);
        }

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip of the switch writes the new state to the user's vibration file. The
                // user id is read fresh at each change.
                if (isChecked) {

                    SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                    String user_id = preferences2.getString("user_id", null);

                    SharedPreferences prefs = getSharedPreferences("Notification_pref_vibration" + user_id, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notification_vibration", true);
                    editor.commit();

                } else {

                    SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                    String user_id = preferences2.getString("user_id", null);

                    SharedPreferences prefs = getSharedPreferences("Notification_pref_vibration" + user_id, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("notification_vibration", false);
                    editor.commit();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroyed", "Notificationsettings");
    }

    @Override
    public void onBackPressed() {
        // With FLAG_ACTIVITY_SINGLE_TOP, a SettingsActivity already on top of the task is reused
        // through onNewIntent instead of being created again. finish then removes this screen.
        Intent intent = new Intent(NotificationsettingsActivity.this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One catch covers both branches. Any failure, including a cancelled picker's null data or
        // unreadable input, is printed, and that branch's preferences stay unchanged, because they
        // are written only after the copy finishes.
        try {
            // Results other than RESULT_OK, such as a cancelled picker, fall through without any
            // change.
            if (requestCode == 6 && resultCode == RESULT_OK) {

                Uri uriSound = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // The media store's DATA column gives the file path of the picked sound. The
                // bundled tone, the default entry and tones without a media file have no path;
                // their sound is then read through the picked URI. A null data intent throws and
                // lands in the catch, leaving preferences unchanged.
                String[] filePathColumn = {MediaStore.Audio.Media.DATA};
                // The authority check means only media store URIs are queried. For any other
                // authority the cursor stays null, so path stays null.
                Cursor cursor = MediaStore.AUTHORITY.equals(uriSound.getAuthority()) ? getContentResolver().query(uriSound, filePathColumn, null, null, null) : null;
                String path = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex returns -1 when the column is missing, and moveToFirst is
                    // false for an empty cursor; either case leaves path null.
                    if (cursor.moveToFirst() && columnIndex >= 0) path = cursor.getString(columnIndex);
                    cursor.close();
                }

                outputFile_local = path;

                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                String user_ids = preferences2.getString("user_id", null);

                // The copy goes in the directory of the file that FileCache returns for the key
                // "outputFile_local", named per user: for user "42" it is
                // "Notificationtunenormal42.mp3". FileOutputStream truncates an existing file, so
                // each new pick replaces the last copy.
                File toneFile = new File(new File(fileCache.getaudioFile("outputFile_local").getParent()), "Notificationtunenormal" + user_ids + ".mp3");

                Log.e("parentttt", toneFile.getAbsolutePath());
                Log.e("p", "" + outputFile_local);
                // The stream comes from the media file path when there is one; otherwise the
                // content resolver opens the picked URI directly.
                InputStream in = path != null ? new FileInputStream(new File(path)) : getContentResolver().openInputStream(uriSound);
                OutputStream out = new FileOutputStream(toneFile);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                // read returns -1 at end of stream, which stops the loop. Only len bytes are
                // written from each chunk, so a 2500-byte tone is copied as 1024, 1024 and 452
                // bytes.
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();


                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String user_id = preferences.getString("user_id", null);

                SharedPreferences prefs = getSharedPreferences("Notification_pref_normal" + user_id, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The stored value is the absolute path of the local copy, not the picked URI, and
                // norm_noti_change later hands it back to the picker as the current choice.
                editor.putString("notificationtone", toneFile.getAbsolutePath());
                editor.putBoolean("notification_tone_set", true);
                editor.commit();


            }
            // A separate if rather than an else: the request codes differ, so at most one branch
            // runs. This branch mirrors the normal one except for the copy's file name and the
            // preferences file.
            if (requestCode == 7 && resultCode == RESULT_OK) {

                Uri uriSound = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                String[] filePathColumn = {MediaStore.Audio.Media.DATA};
                Cursor cursor = MediaStore.AUTHORITY.equals(uriSound.getAuthority()) ? getContentResolver().query(uriSound, filePathColumn, null, null, null) : null;
                String path = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) path = cursor.getString(columnIndex);
                    cursor.close();
                }

                outputFile_local = path;

                SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                String user_ids = preferences2.getString("user_id", null);
                // For user "42" the copy is "Notificationtuneemergency42.mp3" in the same
                // directory as the normal tone.
                File toneFile = new File(new File(fileCache.getaudioFile("outputFile_local").getParent()), "Notificationtuneemergency" + user_ids + ".mp3");

                Log.e("parentttt", toneFile.getAbsolutePath());
                Log.e("p", "" + outputFile_local);
                InputStream in = path != null ? new FileInputStream(new File(path)) : getContentResolver().openInputStream(uriSound);
                OutputStream out = new FileOutputStream(toneFile);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();


                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String user_id = preferences.getString("user_id", null);

                SharedPreferences prefs = getSharedPreferences("Notification_pref_emergency" + user_id, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Records the emergency copy's path and sets the flag that emerg_noti_change
                // checks.
                editor.putString("notificationtone", toneFile.getAbsolutePath());
                editor.putBoolean("notification_tone_set", true);
                editor.commit();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
