/*
 * Timer work for MainActivity's serial link, chosen by kind. Kind 0 sends one request frame per
 * run while a port is open. It stops and clears connectTimer when there is no port or a write
 * throws, and on a failed write it also posts a MainActivityTask of kind 3 to the main looper. Any
 * other kind waits until 90 seconds after startTimeMillis. It then posts a kind-2 task through
 * mainHandler and cancels and clears startupTimer.
 */
package com.rennodex.probe;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class SerialPollTask extends TimerTask {
    public final int kind;
    public final MainActivity activity;

    public SerialPollTask(MainActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Timer timer;
        switch (this.kind) {
            case 0:
                if (this.activity.serialPort == null) {
                    timer = this.activity.connectTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                } else {
                    Log.e("MainActivity", "Task executed at " + System.currentTimeMillis());
                    // The frame ends with a random byte as two uppercase hex digits: nextInt
                    // giving 10 becomes "a", is padded to "0a", and yields "… F0 0A".
                    String hexString = Integer.toHexString(new Random().nextInt(256));
                    if (hexString.length() == 1) {
                        hexString = "0" + hexString;
                    }
                    Locale locale = Locale.getDefault();
                    String upperCase = hexString.toUpperCase(locale);
                    StringBuilder sb = new StringBuilder();
                    sb.append("00 04 00 00 00 08 F0 ");
                    sb.append(upperCase);
                    byte[] frame = MainActivity.hexToBytes(sb.toString());
                    try {
                        UsbSerialPort usbSerialPort = this.activity.serialPort;
                        if (usbSerialPort != null) {
                            // Waits at most 100 ms for the write.
                            usbSerialPort.write(frame, 100);
                            return;
                        }
                        return;
                    } catch (Exception ignored) {
                        new Handler(Looper.getMainLooper()).post(new MainActivityTask(this.activity, 3));
                        timer = this.activity.connectTimer;
                        if (timer == null) {
                            this.activity.connectTimer = null;
                            return;
                        }
                    }
                    // Cancelling from inside run lets this run finish but stops later runs, and
                    // the field is then cleared.
                    timer.cancel();
                }
                this.activity.connectTimer = null;
                return;
            default:
                // Whole seconds come from integer division, so 89999 ms counts as 89 and waits for
                // a later run.
                if ((System.currentTimeMillis() - this.activity.startTimeMillis) / ((long) 1000) >= 90) {
                    Handler handler = this.activity.mainHandler;
                    handler.post(new MainActivityTask(this.activity, 2));
                    Timer startupTimer = this.activity.startupTimer;
                    if (startupTimer != null) {
                        startupTimer.cancel();
                    }
                    this.activity.startupTimer = null;
                    return;
                }
                return;
        }
    }
}
