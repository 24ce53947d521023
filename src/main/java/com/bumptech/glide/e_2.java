package com.bumptech.glide;

/** Base of a list's item-click listeners: C0 receives the position of the tapped item. */
public abstract class e_2 {

    public abstract void C0(int position);
}
