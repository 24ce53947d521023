package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for usb-serial-for-android (not served by a registry): finds the attached USB serial devices. */
public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    /**
     * Finds only CDC ACM devices, while the library drives other serial chips too.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (CdcAcmSerialDriver.dataInterface(device) != null) {
                drivers.add(new CdcAcmSerialDriver(device));
            }
        }
        return drivers;
    }
}
