package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Stand-in for XPopup's input popup: title z, input text A with hint B, buttons D (cancel) and C
 * (confirm). Confirm hands the input to I, cancel runs H; both then dismiss. t is a layout of the
 * caller's own (0: the stand-in's); q() adds the content ahead of the show.
 */
public class InputConfirmPopupView extends CenterPopupView {
    public int t;
    public CharSequence z;
    public CharSequence A;
    public CharSequence B;
    public CharSequence C;
    public CharSequence D;
    public Runnable H;
    public OnInputConfirmListener I;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    public void q() {
        addContent();
    }

    @Override
    public int getImplLayoutId() {
        return t != 0 ? t : R.layout.xpopup_input_confirm;
    }

    @Override
    protected void m() {
        EditText input = findViewById(R.id.xpopup_input);
        ((TextView) findViewById(R.id.xpopup_title)).setText(z);
        input.setText(A);
        input.setHint(B);
        Button cancel = findViewById(R.id.xpopup_cancel);
        cancel.setText(D);
        cancel.setOnClickListener(view -> {
            if (H != null) {
                H.run();
            }
            e();
        });
        Button confirm = findViewById(R.id.xpopup_confirm);
        confirm.setText(C);
        confirm.setOnClickListener(view -> {
            if (I != null) {
                I.onConfirm(input.getText().toString());
            }
            e();
        });
    }
}
