package com.lxj.xpopup.util;

import android.widget.ImageView;

/** Stand-in for XPopup's image loader, as the image viewer's caller hands it in: loads a drawable resource. */
public class SmartGlideImageLoader {

    public void loadImage(Object source, ImageView into) {
        into.setImageResource((Integer) source);
    }
}
