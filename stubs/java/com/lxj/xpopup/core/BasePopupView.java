package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import popup.PopupOptions;

/**
 * Stand-in for XPopup's BasePopupView (XPopup is not served by a registry): a view that shows
 * itself over its activity's window. p() or show() shows it; e(), dismiss() or smartDismiss()
 * dismisses it; h is 1 while it shows; d holds its options. getImplLayoutId() is the subclass's
 * layout and m() its on-create hook, run once before the first show.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupOptions d = new PopupOptions(0);
    public int h;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public abstract int getImplLayoutId();

    /** Adds the content views; runs once, before m(). */
    protected void addContent() {
    }

    protected void m() {
    }

    public BasePopupView p() {
        if (h == 1) {
            return this;
        }
        if (!created) {
            created = true;
            addContent();
            m();
        }
        setBackgroundColor(d.shadowBackground ? 0x80000000 : 0);
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        h = 1;
        requestFocus();
        return this;
    }

    public BasePopupView show() {
        return p();
    }

    public void e() {
        if (h != 1) {
            return;
        }
        h = 0;
        ((ViewGroup) getParent()).removeView(this);
    }

    public void dismiss() {
        e();
    }

    public void smartDismiss() {
        e();
    }

    protected Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Back never reaches the activity while the popup shows; it dismisses where the options say so. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && d.dismissOnBackPressed) {
            e();
        }
        return true;
    }

    /** Touches never reach the activity below; a tap outside the content dismisses where the options say so. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && d.dismissOnTouchOutside) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (event.getX() >= child.getLeft() && event.getX() < child.getRight()
                        && event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                    return true;
                }
            }
            e();
        }
        return true;
    }
}
