package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Stand-in for XPopup's input popup: a title, a content line (hidden when empty), an input with a
 * hint, and cancel and confirm buttons. Confirm hands the input to inputConfirmListener, cancel
 * runs cancelListener; both then dismiss. bindLayoutId is a layout of the caller's own (0: the
 * stand-in's); addInnerContent() adds the content ahead of the show.
 */
public class InputConfirmPopupView extends CenterPopupView {
    public int bindLayoutId;
    public CharSequence title;
    public CharSequence content;
    public CharSequence hint;
    public CharSequence confirmText;
    public CharSequence cancelText;
    public OnCancelListener cancelListener;
    public OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout.xpopup_input_confirm;
    }

    @Override
    protected void onCreate() {
        EditText input = findViewById(R.id.xpopup_input);
        ((TextView) findViewById(R.id.xpopup_title)).setText(title);
        TextView contentView = findViewById(R.id.xpopup_content);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        input.setHint(hint);
        Button cancel = findViewById(R.id.xpopup_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        Button confirm = findViewById(R.id.xpopup_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(view -> {
            if (inputConfirmListener != null) {
                inputConfirmListener.onConfirm(input.getText().toString());
            }
            dismiss();
        });
    }
}
