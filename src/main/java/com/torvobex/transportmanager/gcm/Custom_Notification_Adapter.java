/*
 * Shows stored push notifications as rows of a RecyclerView. onCreateViewHolder inflates one row
 * and ViewHolder looks up its four views once, then onBindViewHolder fills them from the
 * Modelclass_Gcm at that position: message text, time with an AM or PM suffix, date, and an icon
 * picked by type. getItemCount reads the same list, so the list passed in sets the row count.
 */
package com.torvobex.transportmanager.gcm;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvobex.transportmanager.R;

import java.util.ArrayList;

/**
 * <p>This Custom_Notification_Adapter get Original data and set to  XML file and return to the recyclerView.</p>
 *
 **/
public class Custom_Notification_Adapter extends RecyclerView.Adapter<Custom_Notification_Adapter.ViewHolder> {
    Context context;
    int layoutResource;
    ArrayList<Modelclass_Gcm> notificationList;
    /**
     * The row's time is compared with timeCheckStr as text. notifyDateStr is reused by every bind
     * and holds only the last bound row's time.
     */
    String timeCheckStr="12:00:00",notifyDateStr;

    public Custom_Notification_Adapter(final Activity activity, int activity_leftmenu_custom_text, ArrayList<Modelclass_Gcm> modelclass_gcm) {
        // The caller's list is kept by reference, so later changes to it show up here.
        notificationList = modelclass_gcm;
        layoutResource = activity_leftmenu_custom_text;
        context = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_leftmenu_custom_text, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Modelclass_Gcm modelclass_gcm = notificationList.get(position);
        viewHolder.gcm_msg.setText(modelclass_gcm.getNotification_text());
        notifyDateStr=modelclass_gcm.getNotification_time();
        try{
            // The suffix comes from string comparison. For zero-padded "HH:mm:ss" times,
            // "12:00:00" and later ones such as "13:05:00" give zero or more and get " PM", while
            // "09:30:00" is less and gets " AM". A null time throws here, the catch logs it, and
            // the time view is not set.
            int result = notifyDateStr.compareTo(timeCheckStr);
            if(result==0||result>0){
                viewHolder.gcm_time.setText(modelclass_gcm.getNotification_time()+" PM");
            }else{
                viewHolder.gcm_time.setText(modelclass_gcm.getNotification_time()+" AM");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        viewHolder.gcm_date.setText(modelclass_gcm.getNotify_date());
        try {
            // Types are matched exactly and in order. Anything matching none of the four names,
            // such as "danger", gets the danger icon. A null type throws on equals, and the catch
            // logs it without setting an icon.
            if (modelclass_gcm.getNotification_type().equals("emergency")) {
                viewHolder.gcm_image.setImageResource(R.drawable.emergency_icon_image);
            }
            else if(modelclass_gcm.getNotification_type().equals("info")){
                viewHolder.gcm_image.setImageResource(R.drawable.info_icon_image);
            }
            else if (modelclass_gcm.getNotification_type().equals("announcement")) {
                viewHolder.gcm_image.setImageResource(R.drawable.announcements_icon);
            }else if (modelclass_gcm.getNotification_type().equals("alert")) {
                viewHolder.gcm_image.setImageResource(R.drawable.alert_icon_image);
            } else {
                viewHolder.gcm_image.setImageResource(R.drawable.danger_icon_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Keeps the row's views found once at creation, so binding does no lookups.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView gcm_msg,gcm_date,gcm_time;
        ImageView gcm_image;

        public ViewHolder(View view) {
            super(view);
            gcm_image=(ImageView)view.findViewById(R.id.gcm_layout_image);
            gcm_msg=(TextView)view.findViewById(R.id.textView_Left_Notification_Text);
            gcm_time=(TextView)view.findViewById(R.id.gcm_layout_time);
            gcm_date=(TextView)view.findViewById(R.id.gcm_layout_date);
        }
    }

}
