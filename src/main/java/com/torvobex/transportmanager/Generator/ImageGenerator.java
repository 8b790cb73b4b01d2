/*
 * Builds a date icon bitmap in one pass: the setters store sizes, colours, positions and the save
 * flag, and generateDateImage later reads them all, so every setter that matters must run before
 * it. The drawable fills the whole bitmap, the day number and upper-cased month are drawn centred
 * over it, and when saving is on, save writes that same bitmap to a PNG before it is returned.
 */
package com.torvobex.transportmanager.Generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draws a calendar icon: the day of the month and the short month name over a background drawable.
 * Sizes and positions (text baselines) are in dp; optionally also saves the icon as a PNG in the
 * app's external pictures folder.
 */
public class ImageGenerator {

    private final Context context;
    /**
     * Unset ints stay 0: a 0 icon size makes Bitmap.createBitmap throw, and a 0 colour is fully
     * transparent, so the text would not show.
     */
    private int iconWidth, iconHeight, datePosition, monthPosition, dateColor, monthColor;
    private float dateSize, monthSize;
    private boolean storeToSDCard;

    public ImageGenerator(Context context) {
        this.context = context;
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    public void setDateSize(float size) {
        dateSize = size;
    }

    public void setMonthSize(float size) {
        monthSize = size;
    }

    public void setDatePosition(int position) {
        datePosition = position;
    }

    public void setMonthPosition(int position) {
        monthPosition = position;
    }

    public void setDateColor(int color) {
        dateColor = color;
    }

    public void setMonthColor(int color) {
        monthColor = color;
    }

    public void setStorageToSDCard(boolean store) {
        storeToSDCard = store;
    }

    public Bitmap generateDateImage(Calendar calendar, int drawableRes) {
        float dp = context.getResources().getDisplayMetrics().density;
        // dp values become pixels by multiplying by the screen density and rounding, e.g. 45 dp at
        // density 1.5 gives 67.5, rounded to 68 px.
        int w = Math.round(iconWidth * dp), h = Math.round(iconHeight * dp);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = ContextCompat.getDrawable(context, drawableRes);
        background.setBounds(0, 0, w, h);
        background.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(dateColor);
        paint.setTextSize(dateSize * dp);
        // With CENTER alignment the text centres on x = w / 2, e.g. on 48 px across in a 96 px
        // bitmap.
        canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), w / 2f, datePosition * dp, paint);
        paint.setColor(monthColor);
        paint.setTextSize(monthSize * dp);
        String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(calendar.getTime());
        canvas.drawText(month.toUpperCase(Locale.getDefault()), w / 2f, monthPosition * dp, paint);
        if (storeToSDCard) {
            // Locale.US keeps the digits ASCII whatever the device locale; the same day always
            // maps to the same file name, so a later save for that day overwrites it.
            save(bitmap, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        }
        return bitmap;
    }

    private void save(Bitmap bitmap, String day) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // No external storage, or a folder that cannot be made, ends the save quietly; the caller
        // still gets its bitmap.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "date_" + day + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failed write is only logged; generateDateImage still returns the drawn bitmap.
            Log.e("ImageGenerator", "" + e);
        }
    }
}
