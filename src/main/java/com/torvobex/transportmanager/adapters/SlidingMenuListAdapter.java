/*
 * Binds plain sliding menu rows, each showing the icon and name of one SlidingMenuPOJO from the
 * constructor's list, and reuses recycled rows through a ViewHolder kept in the row tag.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.SlidingMenuPOJO;

import java.util.ArrayList;

public class SlidingMenuListAdapter extends BaseAdapter{
	
	
	private String TAG = SlidingMenuListAdapter.class.getSimpleName();
	private Context context;
	private ArrayList<SlidingMenuPOJO> oriItemArray;
	/**
	 * Holds the holder for the row being bound; every getView call replaces it, so it carries no
	 * state between calls.
	 */
	private ViewHolder holder;
	private static boolean isBarcode = false;
	
	public SlidingMenuListAdapter(Context context,
			ArrayList<SlidingMenuPOJO> rowContainerList) {
		this.context = context;
		this.oriItemArray = rowContainerList;
	}
	 /** method return the size of the list **/
    public int getCount() {
        return oriItemArray.size();
    }
     	 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return position;
    }
	
    private class ViewHolder{
    	TextView name_holder;
    	ImageView image_holder;
    	
    }


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		 // A new row is inflated and its two views looked up only when no recycled row is passed
		 // in.
		 if(convertView == null)
	        {
	            LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView=inflater.inflate(R.layout.sliding_menu_list_row_layout, null);
	            holder=new ViewHolder();

				holder.image_holder = ((ImageView) convertView.findViewById(R.id.iMSliding_menu));
				holder.name_holder = ((TextView) convertView.findViewById(R.id.tVSliding_menu_item_name));

	            convertView.setTag(holder);
	        }
	        else
	        {
	            holder=(ViewHolder)convertView.getTag();
	        }

		// Both views are set on each call, so a reused row shows only the current item's icon and
		// name.
		SlidingMenuPOJO item=oriItemArray.get(position);

		holder.image_holder.setImageResource(item.getResourceId());
		holder.name_holder.setText(item.getName());

		return convertView;
	}

}
