package com.torvobex.transportmanager.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvobex.transportmanager.R;

/**
 * ListView whose rows open and close their content part on a tap, one row at a time.
 */
public class ExpandableLayoutListView extends ListView {
    private int expanded = -1;

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        expanded = -1;
        // Wrapped so that every row handed out, new or recycled, shows its content only if open.
        super.setAdapter(adapter == null ? null : new HeaderViewListAdapter(null, null, adapter) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                show(row, position);
                return row;
            }
        });
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (expands(position)) {
            expanded = expanded == position ? -1 : position;
            for (int i = 0; i < getChildCount(); i++) {
                show(getChildAt(i), getFirstVisiblePosition() + i);
            }
        }
        return super.performItemClick(view, position, id);
    }

    private void show(View row, int position) {
        // Buttons inside a row would otherwise keep the row itself from being tapped.
        if (row instanceof ViewGroup) {
            ((ViewGroup) row).setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        View content = content(row);
        if (content != null) {
            content.setVisibility(position == expanded ? VISIBLE : GONE);
        }
    }

    protected boolean expands(int position) {
        return true;
    }

    protected View content(View row) {
        return row.findViewById(R.id.main_layout);
    }
}
