package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.PopupItemClickListener;
import app.popup.PopupListAdapter;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.widget.SmartDragLayout;
import com.rennodex.probe.ActivityHolder;

import java.util.Arrays;

/**
 * Stand-in for XPopup's bottom list: a sheet at the bottom of the window (s, which its caller
 * fills with getImplLayoutId()) that lists B under the title A through the app's PopupListAdapter.
 * y is a list layout and z a row layout of the caller's own (0: the stand-in's), C the row icons,
 * D the holder of the screen that picks, E the checked row (-1: none). A picked row goes to the
 * app's PopupItemClickListener.
 */
public class BottomListPopupView extends BasePopupView {
    public SmartDragLayout s;
    public int y;
    public int z;
    public CharSequence A;
    public String[] B;
    public int[] C;
    public ActivityHolder D;
    public int E = -1;

    public BottomListPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xpopup_bottom, this, true);
    }

    @Override
    public int getImplLayoutId() {
        return y != 0 ? y : R.layout.xpopup_bottom_list;
    }

    @Override
    protected void m() {
        TextView title = findViewById(R.id.xpopup_title);
        title.setText(A);
        title.setVisibility(TextUtils.isEmpty(A) ? View.GONE : View.VISIBLE);
        PopupListAdapter adapter = new PopupListAdapter(this, Arrays.asList(B), z != 0 ? z : R.layout.popup_list_item);
        adapter.scrollListener = new PopupItemClickListener(this, adapter, 0);
        RecyclerView list = findViewById(R.id.xpopup_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}
