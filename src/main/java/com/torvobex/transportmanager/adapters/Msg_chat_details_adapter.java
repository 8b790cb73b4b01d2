/*
 * Renders a chat thread in which each message uses one of two bubble layouts, sender or receiver,
 * chosen by comparing the message's from-id with the "user_id" saved in default shared
 * preferences. getViewTypeCount and getItemViewType report these two types so the ListView
 * recycles a row only for a message of the same kind, which lets getView reuse a row's ViewHolder
 * without checking its layout. Each bubble's text is the trimmed subject, an empty line, then the
 * message date-time at 80% size.
 */
package com.torvobex.transportmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.msg_chat_details;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.List;

public class Msg_chat_details_adapter extends ArrayAdapter<msg_chat_details> {


    Context context;
    /**
     * Id of the signed-in user, read once in the constructor; when the preference is missing it is
     * "0", so only messages whose from-id is "0" count as sent.
     */
    String user_id;
    ImageLoader imageloader;
    public Msg_chat_details_adapter(Context context, int resourceId, List<msg_chat_details> items) {
        super(context, resourceId, items);
        imageloader = new ImageLoader(this.context);
        this.context = context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        user_id = preferences.getString("user_id", "0");
    }


    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns (0 and 1); the ListView keeps one recycle
        // pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for a sent message (sender layout), 1 for a received one (receiver layout).
        return getItem(position).get_message_from_id_local().equals(user_id) ? 0 : 1;
    }

    /**
     * getView sets only subject_tv; the other fields stay null.
     */
    private class ViewHolder {
        TextView name_TextView,date;
        Button acceptButton, rejectButton;
        ImageView profile;
        TextView subject_tv;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        msg_chat_details chatDetails = getItem(position);
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // The layout is chosen from the message at this position. The ListView hands back only
            // a recycled row of the same view type, so its layout matches too.
            if(chatDetails.get_message_from_id_local().equals(user_id))
            {
                convertView = mInflater.inflate(R.layout.msg_chat_details_element_sender, null);
                holder = new ViewHolder();
                holder.subject_tv = (TextView) convertView.findViewById(R.id.msgsendertv);

            }
            else
            {
                convertView = mInflater.inflate(R.layout.msg_chat_details_reciever, null);
                holder = new ViewHolder();

                holder.subject_tv = (TextView) convertView.findViewById(R.id.msgrecievertv);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A subject "  hi " with date-time "d" becomes "hi", two newlines, then "d"; two newlines
        // leave one empty line between them.
        String s = chatDetails.get_message_subject_local().trim().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        SpannableString ss1=  new SpannableString(chatDetails.get_message_date_time_local());
        // The 0.8 relative size covers the whole date-time part only, not the subject before it.
        ss1.setSpan(new RelativeSizeSpan(0.8f), 0,ss1.length(), 0);
        ssb.append("\n");
        ssb.append("\n");

        ssb.append(ss1);

        holder.subject_tv.setText(ssb);

        return convertView;
    }

}
