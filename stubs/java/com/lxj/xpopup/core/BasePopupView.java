package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupStatus;

import popup.PopupOptions;

/**
 * Stand-in for XPopup's BasePopupView (XPopup is not served by a registry): a view that shows
 * itself over its activity's window. show() shows it; dismiss() or smartDismiss() dismisses it;
 * popupStatus is Show while it shows; popupInfo holds its options. getImplLayoutId() is the
 * subclass's layout and onCreate() its on-create hook, run once before the first show.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupOptions popupInfo = new PopupOptions(0);
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public abstract int getImplLayoutId();

    /** Adds the content views; runs once, before onCreate(). */
    public void addInnerContent() {
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (popupStatus == PopupStatus.Show) {
            return this;
        }
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
        setBackgroundColor(popupInfo.shadowBackground ? 0x80000000 : 0);
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupStatus = PopupStatus.Show;
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (popupStatus != PopupStatus.Show) {
            return;
        }
        popupStatus = PopupStatus.Dismiss;
        ((ViewGroup) getParent()).removeView(this);
    }

    public void smartDismiss() {
        dismiss();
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
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
            dismiss();
        }
        return true;
    }

    /** Touches never reach the activity below; a tap outside the content dismisses where the options say so. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (event.getX() >= child.getLeft() && event.getX() < child.getRight()
                        && event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                    return true;
                }
            }
            dismiss();
        }
        return true;
    }
}
