package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for usb-serial-for-android (not served by a registry): the driver of a CDC ACM device,
 * the USB class of serial bridges; its one port talks over the bulk endpoints of the data interface.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {
    private static final int SET_LINE_CODING = 0x20;

    private final UsbDevice device;
    private final List<UsbSerialPort> ports;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.ports = Collections.singletonList(new AcmPort());
    }

    static UsbInterface dataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    private class AcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            // Only the data interface is claimed here, while the library's driver also claims the
            // control interface.
            UsbInterface data = dataInterface(device);
            if (!connection.claimInterface(data, true)) {
                throw new IOException("Could not claim the data interface");
            }
            for (int i = 0; i < data.getEndpointCount(); i++) {
                UsbEndpoint endpoint = data.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = endpoint;
                } else {
                    writeEndpoint = endpoint;
                }
            }
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == STOPBITS_1 ? 0 : 2), (byte) parity, (byte) dataBits};
            int type = UsbConstants.USB_TYPE_CLASS | 0x01;
            // Unlike the library, this stub sends SET_LINE_CODING to interface index 0 rather than
            // to the control interface's number, and it sends any stop-bit value other than
            // STOPBITS_1 as two stop bits.
            if (connection.controlTransfer(type, SET_LINE_CODING, 0, 0, lineCoding, lineCoding.length, 5000) < 0) {
                throw new IOException("Setting the line coding failed");
            }
        }

        @Override
        public void write(byte[] src, int timeoutMillis) throws IOException {
            int written = connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis);
            if (written != src.length) {
                throw new IOException("Wrote " + written + " of " + src.length + " bytes");
            }
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            int read = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
            if (read < 0 && timeoutMillis == 0) {
                throw new IOException("Connection lost");
            }
            return Math.max(read, 0);
        }

        @Override
        public void close() throws IOException {
            connection.releaseInterface(dataInterface(device));
            connection.close();
        }
    }
}
