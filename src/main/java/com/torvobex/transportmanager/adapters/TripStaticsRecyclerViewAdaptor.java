/*
 * Binds student rows, decides through markable which rows may act, and keeps selected as the only
 * state shared by the constructor, the check box listeners and the action mode title. The Context
 * passed in is cast to both callback interfaces. It must implement AdaptorCommunicator when
 * available is true and AdapterCallback when a Mark button can be pressed, or the cast throws
 * ClassCastException. showCount does nothing until the host calls setActionMode(ActionMode), so
 * that call must follow the host starting its action mode.
 */
package com.torvobex.transportmanager.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.buisnessobject.TripStatisticsStudentList;
import com.torvobex.transportmanager.classes.RoundedImageView;
import com.torvobex.transportmanager.classes.UrlContainer;
import com.torvobex.transportmanager.lazzyloading.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Students of one trip statistics box. A student that can still be marked (reached school on a
 * pickup, boarded from school on a drop) gets a Mark button that asks first and hands the mark to
 * the screen (AdapterCallback). In selection mode such students get a check box instead, all
 * checked at first; the checked ones go to the screen through AdaptorCommunicator.
 */
public class TripStaticsRecyclerViewAdaptor extends RecyclerView.Adapter<TripStaticsRecyclerViewAdaptor.ViewHolder> {
    Context context;
    /**
     * Raw list; every element must be a TripStatisticsStudentList, because the constructor and
     * onBindViewHolder cast each one.
     */
    List list;
    String trip_type, attendance_button;
    boolean available;
    /**
     * Checked students; the same list instance goes to the host after each change, and its size is
     * the title.
     */
    List<TripStatisticsStudentList> selected = new ArrayList<>();
    ActionMode actionMode;
    ImageLoader imageLoader;
    UrlContainer urlContainer = new UrlContainer();

    public interface AdapterCallback {
        void onMethodCallback(String student_id, Dialog dialog, LinearLayout content_lt, ProgressBar mark_dialog_pb);
    }

    public interface AdaptorCommunicator {
        void setActionMode(List<TripStatisticsStudentList> list);
    }

    public TripStaticsRecyclerViewAdaptor(Context context, List list, String trip_type, String attendance_button, boolean available) {
        this.context = context;
        this.list = list;
        this.trip_type = trip_type;
        this.attendance_button = attendance_button;
        this.available = available;
        imageLoader = new ImageLoader(context);
        // Preselect before any bind so the boxes start checked; e.g. three students of which two
        // are markable give a selected list of two, sent to the host at once.
        if (available) {
            for (Object o : list) {
                if (markable((TripStatisticsStudentList) o)) {
                    selected.add((TripStatisticsStudentList) o);
                }
            }
            ((AdaptorCommunicator) context).setActionMode(selected);
        }
    }

    /**
     * The count of the preselected students appears as soon as the host hands its ActionMode over.
     */
    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
        showCount();
    }

    private void showCount() {
        if (actionMode != null) {
            // The title is only the number, e.g. "2".
            actionMode.setTitle(String.valueOf(selected.size()));
        }
    }

    /** Same rule as the screen's select-all filters, limited to the boxes that allow marking. */
    boolean markable(TripStatisticsStudentList student) {
        String flag = student.getAttendance_status_flag();
        boolean pickup = "pickup".equals(trip_type);
        // Pickup allows the "seating" and "absent" boxes and drop allows "absent" and "reserved";
        // any other trip_type, including null, gives false.
        boolean box = pickup ? "seating".equals(attendance_button) || "absent".equals(attendance_button)
                : "drop".equals(trip_type) && ("absent".equals(attendance_button) || "reserved".equals(attendance_button));
        // Worked cases: pickup with "seating" and flag "1" is markable. Flag "2" is excluded only
        // on pickups, so drop with "reserved" and flag "2" is markable. Flags "0", "3" and "4" are
        // never markable. A null flag passes every flag test, since equals on a literal returns
        // false for null.
        return box && !"0".equals(flag) && !"3".equals(flag) && !"4".equals(flag) && !(pickup && "2".equals(flag));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        TextView name, admission;
        Button mark;
        CheckBox select;

        ViewHolder(View v) {
            super(v);
            image = (RoundedImageView) v.findViewById(R.id.TSR_studentImg);
            name = (TextView) v.findViewById(R.id.TSR_nameTV);
            admission = (TextView) v.findViewById(R.id.TSR_admissionTV);
            mark = (Button) v.findViewById(R.id.TSR_markBtn);
            select = (CheckBox) v.findViewById(R.id.TSR_selectCB);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.trip_statics_student_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TripStatisticsStudentList student = (TripStatisticsStudentList) list.get(position);
        holder.name.setText(student.getName());
        holder.admission.setText(student.getAdmission_num());
        // The server sends the photo path without the domain.
        imageLoader.DisplayImage(urlContainer.Domain_url + student.getProfile_picture(), holder.image);
        boolean markable = markable(student);
        // At most one control shows: Mark outside selection mode, the check box inside it, and
        // neither for an unmarkable student.
        holder.mark.setVisibility(markable && !available ? View.VISIBLE : View.GONE);
        holder.select.setVisibility(markable && available ? View.VISIBLE : View.GONE);
        // Reset on each bind since the holder may have shown another student; setChecked does not
        // fire the OnClickListener, so selected is not changed here.
        holder.select.setChecked(selected.contains(student));
        // Listeners are replaced on each bind so they act on this row's student, not on one a
        // recycled holder showed before.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state.
                if (holder.select.isChecked()) {
                    selected.add(student);
                } else {
                    selected.remove(student);
                }
                ((AdaptorCommunicator) context).setActionMode(selected);
                showCount();
            }
        });
        holder.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkDialog(student);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** The screen hides the dialog content, shows its progress bar and closes it when done. */
    void showMarkDialog(final TripStatisticsStudentList student) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.markall_dialog_content);
        final LinearLayout content = (LinearLayout) dialog.findViewById(R.id.dialog_content_lt);
        final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.dialog_pb);
        // Any trip_type other than "pickup", drop included, gets the board-from-school wording.
        int markText = "pickup".equals(trip_type) ? R.string.mark_one_reached_school_txt : R.string.mark_one_board_from_school_txt;
        ((TextView) dialog.findViewById(R.id.markall_students_tv)).setText(
                context.getString(R.string.do_you_want_mark_txt) + " " + student.getName() + " " + context.getString(markText));
        dialog.findViewById(R.id.markall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterCallback) context).onMethodCallback(student.getStudent_id(), dialog, content, progress);
            }
        });
        // Cancel closes the dialog without calling the host.
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
