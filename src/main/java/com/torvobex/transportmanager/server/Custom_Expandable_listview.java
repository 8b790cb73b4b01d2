package com.torvobex.transportmanager.server;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.ExpandableLayoutListView;

/**
 * Sliding menu list: the rows that carry sub-entries for the user's role open and close on a tap.
 */
public class Custom_Expandable_listview extends ExpandableLayoutListView {
    private String userRole;
    private boolean nfc;

    public Custom_Expandable_listview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setNFC(boolean nfc) {
        this.nfc = nfc;
    }

    @Override
    protected boolean expands(int position) {
        if ("transport manager".equals(userRole)) {
            return position == 3 || position == 4 || position == 6 || (nfc && position == 7);
        }
        if ("fleet manager".equals(userRole)) {
            return position == 3;
        }
        return "tag vendor".equals(userRole) && position == 1;
    }

    /** The sub-entries sub_layout1..5 sit together in one container, which is what opens. */
    @Override
    protected View content(View row) {
        View first = row.findViewById(R.id.sub_layout1);
        return first == null ? null : (View) first.getParent();
    }
}
