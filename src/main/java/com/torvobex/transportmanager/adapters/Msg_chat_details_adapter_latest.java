/*
 * Renders a chat thread with two bubble layouts: a message whose from-id equals the "user_id" in
 * default shared preferences gets type TYPE_ODD and the sender layout, and every other message
 * gets TYPE_EVEN and the receiver layout. getView asks getItemViewType for the type and inflates
 * by it, so each layout always matches the recycle pool the ListView puts it in. The bubble text
 * is the trimmed subject, an empty line, and the date-time at 80% size.
 */
package com.torvobex.transportmanager.adapters;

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
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.msg_chat_details;

import java.util.List;

public class Msg_chat_details_adapter_latest extends ArrayAdapter<msg_chat_details> {
    public static final int TYPE_ODD = 0;
    public static final int TYPE_EVEN = 1;

    /**
     * The same list object passed to super, so items added through the ArrayAdapter are also seen
     * when this list is indexed here.
     */
    private List<msg_chat_details> objects;
    /**
     * Signed-in user id, read once; "0" when the preference is missing.
     */
    String user_id;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A message whose from-id is null throws NullPointerException here, and that also stops
        // getView.
        if(objects.get(position).get_message_from_id_local().equals(user_id))
        {
            return TYPE_ODD;
        }
        else
        {

            return TYPE_EVEN;
        }
    }

    public Msg_chat_details_adapter_latest(Context context, int resource ,List<msg_chat_details> objects) {
        super(context,resource, objects);
        this.objects = objects;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        user_id = preferences.getString("user_id", "0");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        msg_chat_details listViewItem = objects.get(position);
        // The layout is chosen from this type rather than by comparing ids again, so inflation and
        // recycling always agree.
        int listViewItemType = getItemViewType(position);
        if (convertView == null) {
            if (listViewItemType == TYPE_ODD) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_details_element_sender, null);
                TextView tvOddTextView = (TextView) convertView.findViewById(R.id.msgsendertv);
                viewHolder = new ViewHolder(tvOddTextView);
            } else
             {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_details_reciever, null);
                TextView tvEvenTextView = (TextView) convertView.findViewById(R.id.msgrecievertv);
                viewHolder = new ViewHolder(tvEvenTextView);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, subject " ok " with date-time "d" gives "ok", two newlines, "d", with only
        // "d" shrunk.
        String s= listViewItem.get_message_subject_local().trim().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        SpannableString ss1=  new SpannableString(listViewItem.get_message_date_time_local());
        ss1.setSpan(new RelativeSizeSpan(0.8f), 0,ss1.length(), 0);
        ssb.append("\n");
        ssb.append("\n");//added a newline
        ssb.append(ss1);


        // The holder's TextView is msgsendertv or msgrecievertv, whichever layout this row was
        // inflated with.
        viewHolder.getText().setText(ssb);
        return convertView;
    }


    /**
     * Wraps the single bubble TextView; setText swaps the held TextView itself, not the text it
     * shows.
     */
    public  class ViewHolder {
        TextView text;

        public ViewHolder(TextView text) {
            this.text = text;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }



    }
}
