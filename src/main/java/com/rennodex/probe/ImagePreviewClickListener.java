package com.rennodex.probe;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;

import java.util.ArrayList;

import popup.PopupOptions;

/**
 * Opens an image viewer popup for one image, passing the clicked ImageView's on-screen bounds as
 * its start rectangle.
 */
public final class ImagePreviewClickListener implements View.OnClickListener {
    public final n1.a_2 imageData;
    public final NormalActivity activity;

    public ImagePreviewClickListener(NormalActivity activity, n1.a_2 imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    @Override
    public final void onClick(View view) {
        int i = NormalActivity.INITIAL_VALUE;
        NormalActivity normalActivity = this.activity;
        n1.a_2 imageData = this.imageData;
        PopupOptions popupConfig = new PopupOptions(0);
        popupConfig.dismissOnBackPressed = popupConfig.dismissOnTouchOutside = Boolean.TRUE;
        popupConfig.shadowBackground = false;
        // imageData.e must be an ImageView or null. Any other type throws ClassCastException.
        ImageView imageView = (ImageView) imageData.e;
        i1.h_2 imageLoader = new i1.h_2();
        ImageViewerPopupView imageViewerPopupView = new ImageViewerPopupView(normalActivity);
        imageViewerPopupView.y = new ArgbEvaluator();
        imageViewerPopupView.z = new ArrayList();
        imageViewerPopupView.C = null;
        imageViewerPopupView.F = true;
        imageViewerPopupView.G = Color.parseColor("#f1f1f1");
        imageViewerPopupView.H = -1;
        imageViewerPopupView.I = -1;
        imageViewerPopupView.J = true;
        imageViewerPopupView.K = true;
        imageViewerPopupView.M = Color.rgb(32, 36, 46);
        imageViewerPopupView.s = (FrameLayout) imageViewerPopupView.findViewById(2131230857);
        // A custom layout is inflated only when the id is positive. It is added invisible and
        // fully transparent.
        if (imageViewerPopupView.getImplLayoutId() > 0) {
            imageViewerPopupView.L = LayoutInflater.from(imageViewerPopupView.getContext()).inflate(imageViewerPopupView.getImplLayoutId(), imageViewerPopupView.s, false);
            imageViewerPopupView.L.setVisibility(4);
            imageViewerPopupView.L.setAlpha(0.0f);
            imageViewerPopupView.s.addView(imageViewerPopupView.L);
        }
        if (imageViewerPopupView.z == null) {
            imageViewerPopupView.z = new ArrayList();
        }
        imageViewerPopupView.z.clear();
        // The viewer gets a single image as a resource id, whatever the ImageView currently shows.
        imageViewerPopupView.z.add(2131492899);
        imageViewerPopupView.D = imageView;
        imageViewerPopupView.B = 0;
        // Without an ImageView, C stays null and no start rectangle is set.
        if (imageView != null) {
            Rect rect = new Rect();
            int[] location = new int[2];
            imageView.getLocationInWindow(location);
            // The left edge is measured from the activity content, not the window edge.
            int contentLeft = location[0] - imageViewerPopupView.getActivityContentLeft();
            // Right-to-left layouts measure the start position from the other screen edge
            if (i1.b.w(imageViewerPopupView.getContext())) {
                rect.left = -(i1.b.k(imageViewerPopupView.getContext()) - location[0] - imageView.getWidth());
            } else {
                rect.left = contentLeft;
            }
            rect.top = location[1];
            // Right and bottom come from the view's current size, so a view that has not been laid
            // out gives an empty rectangle.
            rect.right = rect.left + imageView.getWidth();
            rect.bottom = location[1] + imageView.getHeight();
            imageViewerPopupView.C = rect;
        }
        imageViewerPopupView.A = imageLoader;
        imageViewerPopupView.d = popupConfig;
        imageViewerPopupView.p();
    }
}
