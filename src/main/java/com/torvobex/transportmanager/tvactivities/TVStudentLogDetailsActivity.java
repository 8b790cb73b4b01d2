package com.torvobex.transportmanager.tvactivities;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

/** Student card details opened from the student card log, which back returns to. */
public class TVStudentLogDetailsActivity extends TVStudentDetailsActivity {
    public TVStudentLogDetailsActivity() {
        super(new UrlContainer().tagVendorStudentCardDetailsURL, "student_id", "student_id", R.string.student_card_log_txt,
                TVStudentCardLogActivity.class, "student_name", "student_admission_num", "student_profilepicture");
    }
}
