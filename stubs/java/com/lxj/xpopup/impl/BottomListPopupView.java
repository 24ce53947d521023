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
 * Stand-in for XPopup's bottom list: a sheet at the bottom of the window (bottomPopupContainer,
 * which its caller fills with getImplLayoutId()) that lists data under the title through the app's
 * PopupListAdapter. bindLayoutId is a list layout and bindItemLayoutId a row layout of the caller's
 * own (0: the stand-in's), iconIds the row icons, selectListener the holder of the screen that
 * picks, checkedPosition the checked row (-1: none). A picked row goes to the app's
 * PopupItemClickListener.
 */
public class BottomListPopupView extends BasePopupView {
    public SmartDragLayout bottomPopupContainer;
    public int bindLayoutId;
    public int bindItemLayoutId;
    public CharSequence title;
    public String[] data;
    public int[] iconIds;
    public ActivityHolder selectListener;
    public int checkedPosition = -1;

    public BottomListPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xpopup_bottom, this, true);
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout.xpopup_bottom_list;
    }

    @Override
    protected void onCreate() {
        TextView titleView = findViewById(R.id.xpopup_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        PopupListAdapter adapter = new PopupListAdapter(this, Arrays.asList(data), bindItemLayoutId != 0 ? bindItemLayoutId : R.layout.popup_list_item);
        adapter.itemClickListener = new PopupItemClickListener(this, adapter, 0);
        RecyclerView list = findViewById(R.id.xpopup_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}
