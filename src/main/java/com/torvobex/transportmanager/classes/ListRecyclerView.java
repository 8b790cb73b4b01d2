/*
 * Adds only the attribute-set constructor needed for layout inflation, so it behaves exactly as a
 * RecyclerView.
 */
package com.torvobex.transportmanager.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that holds the notification list.
 */
public class ListRecyclerView extends RecyclerView {

    public ListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
