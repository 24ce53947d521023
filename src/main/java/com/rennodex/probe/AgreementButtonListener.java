package com.rennodex.probe;

import android.view.View;

import functions.DismissCallback;
import checks.NullChecks;

/**
 * Click listener for the AgreementDialog buttons.
 *
 * kind 0 = agree, any other value = disagree
 */
public final class AgreementButtonListener implements View.OnClickListener {

    public final int kind;
    public final AgreementDialog dialog;

    public AgreementButtonListener(AgreementDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View it) {
        AgreementDialog dialog = this.dialog;
        // kind 0 runs the agree callback. Every other value runs the disagree callback, so an
        // unexpected kind behaves as disagree.
        switch (kind) {
            case 0: {
                NullChecks.checkParameterNotNull("this$0", dialog);
                DismissCallback dismissCallback = dialog.onAgreeCallback;
                if (dismissCallback != null) {
                    // The callback runs before dialog.dismiss(), and dismiss() is still called when no
                    // callback is set.
                    dismissCallback.invoke();
                }
                dialog.dismiss();
                break;
            }
            default: {
                NullChecks.checkParameterNotNull("this$0", dialog);
                DismissCallback dismissCallback = dialog.onDisagreeCallback;
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
