package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.R;

import java.util.List;

/**
 * Stand-in for XPopup's ImageViewerPopupView: shows the image at position B of z, loaded by A,
 * over the background colour M; a tap on the image closes it. The other fields are the viewer's
 * settings as its caller sets them (D the source view, C its bounds, L a custom view).
 */
public class ImageViewerPopupView extends BasePopupView {
    public FrameLayout s;
    public ArgbEvaluator y;
    public List z;
    public i1.h_2 A;
    public int B;
    public Rect C;
    public ImageView D;
    public boolean F;
    public int G;
    public int H;
    public int I;
    public boolean J;
    public boolean K;
    public View L;
    public int M;

    public ImageViewerPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xpopup_image_viewer, this, true);
    }

    @Override
    public int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void addContent() {
        ImageView image = new ImageView(getContext());
        A.load(z.get(B), image);
        image.setOnClickListener(view -> e());
        s.addView(image, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        s.setBackgroundColor(M);
    }

    public int getActivityContentLeft() {
        int[] location = new int[2];
        getActivity().findViewById(android.R.id.content).getLocationInWindow(location);
        return location[0];
    }
}
