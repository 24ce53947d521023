/*
 * Performs one of four jobs for MainActivity, chosen by the mode fixed at construction, reading
 * and writing the activity's public fields directly. Mode 0 builds the not-connected dialog,
 * stores it in notConnectedDialog and wires its buttons to MainActivityClickListener actions 1 and
 * 2, which later dismiss it or open BrokenActivity. Mode 1 hands off to connectDevice. Mode 2
 * parses two displayed readings and calls sendSpecialCommand only when both are in range, while
 * the default mode blanks every reading and clears connected, which changes what action 1 does.
 */
package com.rennodex.probe;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupStatus;

import com.rennodex.tr5z.util.BrandUtils;
import popup.PopupOptions;
import checks.NullChecks;
import kotlin.text.StringsKt;

/**
 * Runnable blocks for MainActivity.
 *
 * mode 0: shows the device-not-connected dialog unless it is already showing
 * mode 1: connectDevice
 * mode 2: checks water and temperature values and sends the special command
 * other: resets the displayed values
 */
public final class MainActivityTask implements Runnable {

    /**
     * Activity whose views and fields each mode uses.
     */
    public final MainActivity activity;
    /**
     * Selects the job in run; values other than 0, 1 and 2 take the reset branch.
     */
    public final int mode;

    public MainActivityTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                NullChecks.checkParameterNotNull("this$0", activity);
                BasePopupView basePopupView = activity.notConnectedDialog;
                // A new dialog is built only when none is stored or it is not showing.
                if (basePopupView == null || basePopupView.popupStatus != PopupStatus.Show) {
                    // Back press and outside touch cannot close this dialog, so only its buttons
                    // can.
                    PopupOptions popupInfo = new PopupOptions(0);
                    popupInfo.shadowBackground = false;
                    popupInfo.dismissOnBackPressed = Boolean.FALSE;
                    popupInfo.dismissOnTouchOutside = Boolean.FALSE;
                    DeviceNotConnectedPopup notConnectedDialog =
                            new DeviceNotConnectedPopup(activity);
                    // Options must be assigned before show() is called.
                    notConnectedDialog.popupInfo = popupInfo;
                    notConnectedDialog.show();
                    // Stored so a later mode 0 run sees it showing and builds nothing, and so
                    // actions 1 and 2 can dismiss it.
                    activity.notConnectedDialog = notConnectedDialog;

                    // The views are looked up on the dialog just shown; cancelButton and
                    // oppoTipText go through the field, which was set one line earlier and so is
                    // non-null here.
                    Button confirmButton = (Button) notConnectedDialog.findViewById(R.id.confirm_dialog_button);
                    Button cancelButton = activity.notConnectedDialog != null
                            ? (Button) activity.notConnectedDialog.findViewById(R.id.cancel_dialog_button)
                            : null;
                    TextView oppoTipText = activity.notConnectedDialog != null
                            ? (TextView) activity.notConnectedDialog.findViewById(R.id.oppo_tip_text)
                            : null;

                    NullChecks.checkNotNull(confirmButton);
                    // Confirm uses action 1, which dismisses only when connected and otherwise
                    // opens BrokenActivity; cancel uses action 2, which always dismisses.
                    confirmButton.setOnClickListener(new MainActivityClickListener(activity, 1));
                    NullChecks.checkNotNull(cancelButton);
                    cancelButton.setOnClickListener(new MainActivityClickListener(activity, 2));

                    // The tip shows when isOppoVivoRealme is true, or when isOppo is true and
                    // either realme system property is non-empty; an exception while reading them
                    // leaves the tip hidden.
                    boolean isOppoOrVivo = false;
                    if (!BrandUtils.INSTANCE.isOppoVivoRealme()) {
                        if (BrandUtils.INSTANCE.isOppo()) {
                            try {
                                String realmeUiVersion = BrandUtils.getSystemProperty("ro.build.version.realmeui");
                                String realmeVersion = BrandUtils.getSystemProperty("ro.realme.version");
                                if (realmeUiVersion.length() > 0 || realmeVersion.length() > 0) {
                                    isOppoOrVivo = true;
                                }
                            } catch (Exception e) {
                                // Ignore exception, fall back to non-oppo/vivo path
                            }
                        }
                    } else {
                        isOppoOrVivo = true;
                    }

                    if (isOppoOrVivo) {
                        if (oppoTipText != null) {
                            oppoTipText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (oppoTipText == null) {
                            // With no tip view there is nothing to hide; returning here ends run
                            // just as the break below would.
                            return;
                        }
                        oppoTipText.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 1: {
                NullChecks.checkParameterNotNull("this$0", activity);
                activity.connectDevice();
                break;
            }
            case 2: {
                NullChecks.checkParameterNotNull("this$0", activity);
                try {
                    // line1Text is read as the water percentage and titleLabel as the temperature;
                    // a missing view, missing text or unparsable number ends the run without
                    // sending.
                    TextView waterView = activity.line1Text;
                    CharSequence waterChars = waterView != null ? waterView.getText() : null;
                    String waterText = waterChars != null ? waterChars.toString() : null;
                    if (waterText == null) {
                        return;
                    }
                    // Removes the percent sign and surrounding spaces, so the text 25 % parses as
                    // 25.0.
                    String waterStr = waterText.replace("%", "").trim();
                    if (waterStr == null) {
                        return;
                    }
                    TextView tempView = activity.titleLabel;
                    CharSequence tempChars = tempView != null ? tempView.getText() : null;
                    String tempText = tempChars != null ? tempChars.toString() : null;
                    if (tempText == null) {
                        return;
                    }
                    // Removes the unit character the same way before parsing.
                    String tempStr = tempText.replace("\u2103", "").trim();
                    if (tempStr == null) {
                        return;
                    }
                    Double waterValue = StringsKt.toDoubleOrNull(waterStr);
                    if (waterValue == null) {
                        return;
                    }
                    double water = waterValue.doubleValue();
                    Double tempValue = StringsKt.toDoubleOrNull(tempStr);
                    if (tempValue == null) {
                        return;
                    }
                    double temp = tempValue.doubleValue();
                    Log.e("MainActivity", "90-second check - Water: " + water + "%, Temp: " + temp + "\u2103");
                    // Water must be from 10 to 50 inclusive and temperature strictly above 10:
                    // water 50 with temperature 10.5 sends, water 50 with temperature 10 does not.
                    if (10.0d <= water && water <= 50.0d && temp > 10.0d) {
                        Log.e("MainActivity", "Conditions met! Sending special command...");
                        activity.sendSpecialCommand();
                        break;
                    } else {
                        Log.e("MainActivity", "Conditions not met - Water: " + water + " (need 10-50), Temp: " + temp + " (need >10)");
                        break;
                    }
                } catch (Exception e) {
                    // Any exception from parsing or sending is logged and not rethrown.
                    Log.e("MainActivity", "Error in checkParametersAndSendCommand: " + e.getMessage());
                    break;
                }
            }
            default: {
                NullChecks.checkParameterNotNull("this$0", activity);
                // Each of the eight reading views must pass the non-null check; afterwards all
                // show ***.
                TextView titleLabel = activity.titleLabel;
                NullChecks.checkNotNull(titleLabel);
                titleLabel.setText("***");
                TextView line1Text = activity.line1Text;
                NullChecks.checkNotNull(line1Text);
                line1Text.setText("***");
                TextView line2Text = activity.line2Text;
                NullChecks.checkNotNull(line2Text);
                line2Text.setText("***");
                TextView line3Text = activity.line3Text;
                NullChecks.checkNotNull(line3Text);
                line3Text.setText("***");
                TextView line4Text = activity.line4Text;
                NullChecks.checkNotNull(line4Text);
                line4Text.setText("***");
                TextView line5Text = activity.line5Text;
                NullChecks.checkNotNull(line5Text);
                line5Text.setText("***");
                TextView line6Text = activity.line6Text;
                NullChecks.checkNotNull(line6Text);
                line6Text.setText("***");
                TextView titleText = activity.titleText;
                NullChecks.checkNotNull(titleText);
                titleText.setText("***");
                // Cleared after the views are blanked; from then on, action 1 of the click
                // listener opens BrokenActivity instead of dismissing the dialog.
                activity.connected = false;
                break;
            }
        }
    }
}
