// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu): a menu pane behind the activity's content; opens and closes at once (no fade), by call or by swipe.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout menu;
    private View content;
    private int mode = LEFT, touchModeAbove, behindOffset, shadowWidth;
    private Drawable shadow;
    private boolean slidingEnabled = true, menuShowing;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        menu = new FrameLayout(context);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * slideStyle is ignored: the decor's first child is always moved under this view, which the
     * library does only for SLIDING_WINDOW; for SLIDING_CONTENT it wraps the content view instead.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        placeMenu();
    }

    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        placeMenu();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setShadowDrawable(int drawableRes) {
        shadow = getContext().getDrawable(drawableRes);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        menu.setVisibility(VISIBLE);
        slide();
    }

    public void showContent() {
        menuShowing = false;
        menu.setVisibility(GONE);
        slide();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void placeMenu() {
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.setMargins(mode == RIGHT ? behindOffset : 0, 0, mode == LEFT ? behindOffset : 0, 0);
        menu.requestLayout();
        slide();
    }

    private void slide() {
        if (content != null) {
            content.setTranslationX(menuShowing ? (mode == LEFT ? 1 : -1) * Math.max(0, getWidth() - behindOffset) : 0);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        slide();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuShowing && shadow != null && content != null) {
            int edge = (int) content.getTranslationX() + (mode == LEFT ? 0 : getWidth());
            shadow.setBounds(mode == LEFT ? edge - shadowWidth : edge, 0, mode == LEFT ? edge : edge + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return swipe(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int swipe = swipe(event);
            if (swipe > 0) {
                showMenu();
            } else if (swipe < 0) {
                showContent();
            }
        }
        return slidingEnabled;
    }

    private int swipe(MotionEvent event) {
        float dx = (event.getX() - downX) * (mode == LEFT ? 1 : -1);
        if (!slidingEnabled || Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return 0;
        }
        // Only TOUCHMODE_FULLSCREEN lets a swipe open the menu here; any other mode, including the
        // default 0, blocks it, whereas the library's margin mode opens from a swipe at the edge.
        if (dx > 0 && !menuShowing && touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return 1;
        }
        return dx < 0 && menuShowing ? -1 : 0;
    }
}
