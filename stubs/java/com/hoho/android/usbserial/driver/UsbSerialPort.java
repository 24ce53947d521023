package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/** Stand-in for usb-serial-for-android (not served by a registry): one serial port of a USB device. */
public interface UsbSerialPort {
    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Writes all of src within timeoutMillis. */
    void write(byte[] src, int timeoutMillis) throws IOException;

    /** Reads what the device sends into dest, waiting at most timeoutMillis (0: until data comes); returns the count. */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    /** Releases the port and closes its connection: a read still waiting on it fails. */
    void close() throws IOException;
}
