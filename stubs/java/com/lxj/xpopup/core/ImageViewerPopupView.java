package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.List;

/**
 * Stand-in for XPopup's ImageViewerPopupView: shows the image at position of urls, loaded by
 * imageLoader, over bgColor; a tap on the image closes it. The other fields are the viewer's
 * settings as its caller sets them (srcView the source view, rect its bounds, customView a custom
 * view).
 */
public class ImageViewerPopupView extends BasePopupView {
    public FrameLayout container;
    public ArgbEvaluator argbEvaluator;
    public List urls;
    public SmartGlideImageLoader imageLoader;
    public int position;
    public Rect rect;
    public ImageView srcView;
    public boolean isShowPlaceholder;
    public int placeholderColor;
    public int placeholderStrokeColor;
    public int placeholderRadius;
    public boolean isShowSaveBtn;
    public boolean isShowIndicator;
    public View customView;
    public int bgColor;

    public ImageViewerPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xpopup_image_viewer, this, true);
    }

    @Override
    public int getImplLayoutId() {
        return 0;
    }

    @Override
    public void addInnerContent() {
        ImageView image = new ImageView(getContext());
        imageLoader.loadImage(urls.get(position), image);
        image.setOnClickListener(view -> dismiss());
        container.addView(image, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(bgColor);
    }

    public int getActivityContentLeft() {
        int[] location = new int[2];
        getActivity().findViewById(android.R.id.content).getLocationInWindow(location);
        return location[0];
    }
}
