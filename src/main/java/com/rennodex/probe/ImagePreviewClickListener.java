/*
 * Opens a full-screen image viewer showing one fixed wiring picture when the bound control is
 * clicked. It configures an XPopup ImageViewerPopupView by hand. The viewer gets a one-item URL
 * list and, when an ImageView is available, that view's window rectangle as the start of the
 * opening animation. The popup closes on back press or an outside touch and has no shadow
 * background.
 */
package com.rennodex.probe;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import popup.PopupOptions;

public final class ImagePreviewClickListener implements View.OnClickListener {
    /**
     * A Kotlin Ref holder rather than a view, so the listener reads whatever element holds at
     * click time, including a view assigned after the listener was made.
     */
    public final Ref.ObjectRef imageData;
    public final NormalActivity activity;

    public ImagePreviewClickListener(NormalActivity activity, Ref.ObjectRef imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    @Override
    public final void onClick(View view) {
        NormalActivity normalActivity = this.activity;
        Ref.ObjectRef imageData = this.imageData;
        PopupOptions popupConfig = new PopupOptions(0);
        popupConfig.dismissOnBackPressed = popupConfig.dismissOnTouchOutside = Boolean.TRUE;
        popupConfig.shadowBackground = false;
        // imageData.element must be an ImageView or null. Any other type throws ClassCastException.
        ImageView imageView = (ImageView) imageData.element;
        SmartGlideImageLoader imageLoader = new SmartGlideImageLoader();
        ImageViewerPopupView imageViewerPopupView = new ImageViewerPopupView(normalActivity);
        imageViewerPopupView.argbEvaluator = new ArgbEvaluator();
        imageViewerPopupView.urls = new ArrayList();
        imageViewerPopupView.rect = null;
        imageViewerPopupView.isShowPlaceholder = true;
        imageViewerPopupView.placeholderColor = Color.parseColor("#f1f1f1");
        imageViewerPopupView.placeholderStrokeColor = -1;
        imageViewerPopupView.placeholderRadius = -1;
        imageViewerPopupView.isShowSaveBtn = true;
        imageViewerPopupView.isShowIndicator = true;
        imageViewerPopupView.bgColor = Color.rgb(32, 36, 46);
        imageViewerPopupView.container = (FrameLayout) imageViewerPopupView.findViewById(R.id.image_viewer_frame);
        // A positive custom layout id is inflated into the container, starting invisible and fully
        // transparent.
        if (imageViewerPopupView.getImplLayoutId() > 0) {
            imageViewerPopupView.customView = LayoutInflater.from(imageViewerPopupView.getContext()).inflate(imageViewerPopupView.getImplLayoutId(), imageViewerPopupView.container, false);
            imageViewerPopupView.customView.setVisibility(View.INVISIBLE);
            imageViewerPopupView.customView.setAlpha(0.0f);
            imageViewerPopupView.container.addView(imageViewerPopupView.customView);
        }
        if (imageViewerPopupView.urls == null) {
            imageViewerPopupView.urls = new ArrayList();
        }
        // The list is cleared before the single picture is added, so position 0 is always the only
        // valid index.
        imageViewerPopupView.urls.clear();
        imageViewerPopupView.urls.add(R.mipmap.probe_wiring);
        imageViewerPopupView.srcView = imageView;
        imageViewerPopupView.position = 0;
        // Without an ImageView, rect stays null and no start rectangle is set.
        if (imageView != null) {
            Rect rect = new Rect();
            int[] location = new int[2];
            imageView.getLocationInWindow(location);
            // Worked example: with a view at window x 100, width 200 and content left 0, a
            // left-to-right layout gives left 100 and right 300. With an app width of 1080, a
            // right-to-left layout gives left -(1080-100-200) = -780 and right -580.
            int contentLeft = location[0] - imageViewerPopupView.getActivityContentLeft();
            // Right-to-left layouts measure the start position from the other screen edge
            if (XPopupUtils.isLayoutRtl(imageViewerPopupView.getContext())) {
                rect.left = -(XPopupUtils.getAppWidth(imageViewerPopupView.getContext()) - location[0] - imageView.getWidth());
            } else {
                rect.left = contentLeft;
            }
            // Top and bottom use the raw window y with no content offset.
            rect.top = location[1];
            rect.right = rect.left + imageView.getWidth();
            rect.bottom = location[1] + imageView.getHeight();
            imageViewerPopupView.rect = rect;
        }
        imageViewerPopupView.imageLoader = imageLoader;
        imageViewerPopupView.popupInfo = popupConfig;
        imageViewerPopupView.show();
    }
}
