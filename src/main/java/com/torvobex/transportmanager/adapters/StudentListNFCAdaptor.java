/*
 * Binds Students items to rows inflated from the layout id the caller gives, reusing convertView
 * when one is offered. Each bind sets the id, name and admission number, and asks a shared
 * ImageLoader for the photo at Domain_url followed by the student's picture path.
 */
package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.Students;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.List;

/**
 * Student rows for card issue (id, name, admission number, photo) in the given row layout. The
 * adapter reads the caller's list itself, so filtering it in place shows after notifyDataSetChanged.
 */
public class StudentListNFCAdaptor extends ArrayAdapter<Students> {
    int resource;
    ImageLoader imageLoader;
    UrlContainer urlContainer = new UrlContainer();

    public StudentListNFCAdaptor(@NonNull Context context, int resource, @NonNull List<Students> objects) {
        super(context, resource, objects);
        this.resource = resource;
        imageLoader = new ImageLoader(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The row is inflated against parent without attaching it; a recycled row is refilled in
        // full, since its views are looked up on every bind.
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Students student = getItem(position);
        ((TextView) v.findViewById(R.id.student_id_tv)).setText(student.getId());
        ((TextView) v.findViewById(R.id.student_name_tv)).setText(student.getName());
        ((TextView) v.findViewById(R.id.student_admission_tv)).setText(student.getAdmission_number());
        // The image is requested again on every bind, so a recycled row gets this student's photo.
        imageLoader.DisplayImage(urlContainer.Domain_url + student.getProfile_pic(), (RoundedImageView) v.findViewById(R.id.student_img_IV));
        return v;
    }
}
