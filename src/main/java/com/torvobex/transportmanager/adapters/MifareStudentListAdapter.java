/*
 * Shows a list of student records, one row per record with its id, name, admission number and a
 * round profile picture. getView inflates the row layout only when the ListView has no row to
 * recycle, keeps the row's child views in a ViewHolder stored as the row's tag, and then fills
 * them from the record at the given position. Pictures load through the adapter's ImageLoader from
 * UrlContainer's Domain_url followed by the record's picture path.
 */
package com.torvobex.transportmanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.realmdatabase.WholeStudentListTable;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;

public class MifareStudentListAdapter extends BaseAdapter {

    Context context;
    /**
     * Backing list; the caller's reference is kept, so getCount and getView read whatever it holds
     * when the list is next drawn.
     */
    ArrayList<WholeStudentListTable> mifareStudentListModelclasses;
    public  ImageLoader imageLoader;
    UrlContainer urlContainer;

    /**
     * context must be an Activity, since getView casts it to get a layout inflater; any other
     * Context fails with ClassCastException on the first row.
     */
    public MifareStudentListAdapter(Context context,ArrayList<WholeStudentListTable> mifareStudentListModelclasses) {
        imageLoader = new ImageLoader(context);
        this.context = context;
        this.mifareStudentListModelclasses = mifareStudentListModelclasses;
        urlContainer=new UrlContainer();
    }

    @Override
    public int getCount() {
        return mifareStudentListModelclasses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the student record.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        final ViewHolder holder;

        // No recycled row: inflate once and look up the four views once, storing them as the tag
        // so later reuses skip findViewById.
        if(convertView==null){
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            vi = inflater.inflate(R.layout.mifare_student_listitem, null);
            holder = new ViewHolder();

            holder.student_id_tv=(TextView)vi.findViewById(R.id.student_id_tv);
            holder.student_name_tv=(TextView)vi.findViewById(R.id.student_name_tv);
            holder.student_admission_tv=(TextView)vi.findViewById(R.id.student_admission_tv);
            holder.student_img_IV=(RoundedImageView)vi.findViewById(R.id.student_img_IV);

            vi.setTag(holder);

        }else{
            holder=(ViewHolder)vi.getTag();
        }


        WholeStudentListTable mifareStudentListModelclass=mifareStudentListModelclasses.get(position);

        holder.student_id_tv.setText(mifareStudentListModelclass.getStudent_id());
        holder.student_name_tv.setText(mifareStudentListModelclass.getStudent_name());
        holder.student_admission_tv.setText(mifareStudentListModelclass.getStudent_admission_num());
        // The URL is plain concatenation with no separator added, e.g. Domain_url followed by
        // "a.jpg" directly, so any slash must come from one of the two parts.
        imageLoader.DisplayImage(urlContainer.Domain_url+mifareStudentListModelclass.getStudent_profilepicture(),holder.student_img_IV);


        return vi;
    }


    class ViewHolder{
        TextView student_id_tv,student_name_tv,student_admission_tv;
        RoundedImageView student_img_IV;

    }




}
