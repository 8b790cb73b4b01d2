package com.torvobex.transportmanager.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.SpinnerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spinner adapter over SpinnerModel items with a name filter that ignores case. list_copy is a
 * snapshot taken at construction, so items added to the caller's list later are dropped by the
 * next filter call.
 */
public class CustomSpinnerAdaptor extends ArrayAdapter {
    Context context;
    List list;
    TextView class_name_tv;
    List list_copy;

    public CustomSpinnerAdaptor( @NonNull Context context, int resource, int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);

        this.context=context;
        this.list=objects;
        list_copy=new ArrayList<>();
        list_copy.addAll(objects);

    }

    @NonNull
    @Override

    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


     // The closed spinner and its dropdown use the same row layout.
     return getCustomView(position,convertView,parent);

    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return getCustomView(position,convertView,parent);
    }

    public View getCustomView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v= LayoutInflater.from(context).inflate(R.layout.spinner_content,null,true);
        class_name_tv=(TextView)v.findViewById(R.id.class_name_tv);

        SpinnerModel spnr=(SpinnerModel) list.get(position);

        class_name_tv.setText(spnr.getName());
        return v;


    }

    /**
     * Rebuilds the shown list in place from list_copy. The caller and the ArrayAdapter hold that same
     * list, so both see the filtered contents. Both sides are lowercased with the default locale,
     * so "ab" matches "Abc". An empty string restores every item, and null throws.
     */
    public void filter(String characterText) {

        characterText=characterText.toLowerCase(Locale.getDefault());

        list.clear();
        if (characterText.length() == 0) {
            list.addAll(list_copy);
        }
        else
        {
            for (int i=0;i<list_copy.size();i++)
            {
                SpinnerModel sctModel=(SpinnerModel) list_copy.get(i);

                if(sctModel.getName().toLowerCase(Locale.getDefault()).contains(characterText))
                {
                    list.add(sctModel);
                }
            }

        }
        notifyDataSetChanged();

    }
}
