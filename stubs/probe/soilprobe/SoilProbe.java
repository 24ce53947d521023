package soilprobe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the soil probe, a device (not rebuilt). It plugs into Robolectric's UsbManager as a
 * USB serial device of class CDC ACM (a data interface with a bulk endpoint each way), answers each
 * poll frame 00 04 00 00 00 08 F0 xx with a 21-byte Modbus reply that carries its readings, keeps
 * every frame and line coding it was sent, and can be unplugged. ProbeConnection is its USB side.
 *
 * Readings, in this order: moisture %, temperature ℃, conductivity us/cm, pH, N, P, K and salt
 * mg/kg; the reply carries moisture, temperature and pH in tenths, temperature signed.
 */
public final class SoilProbe {
    static volatile SoilProbe attached;

    final UsbDevice device;
    final List<byte[]> received = new CopyOnWriteArrayList<>();
    final List<byte[]> lineCodings = new CopyOnWriteArrayList<>();
    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private volatile double[] readings;
    private volatile boolean plugged = true;

    private SoilProbe(UsbDevice device, double[] readings) {
        this.device = device;
        this.readings = readings;
    }

    /** Attaches a probe that reports the readings, as the system does when one is plugged in. */
    public static SoilProbe plugIn(Context context, double... readings) {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface data = new UsbInterface(0, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[] {in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "probe", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1209, 0x0001, UsbConstants.USB_CLASS_COMM,
                0, 0, "Soil probe", "Soil probe", "1.0", new UsbConfiguration[] {configuration}, "1", false, false,
                false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        SoilProbe probe = new SoilProbe(device, readings.clone());
        attached = probe;
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return probe;
    }

    /** The intent that starts the screen declared for a plugged-in probe. */
    public Intent attachIntent() {
        return new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
    }

    public void setReadings(double... readings) {
        this.readings = readings.clone();
    }

    /** Every frame the probe was sent, oldest first. */
    public List<byte[]> received() {
        return received;
    }

    /** Every line coding (baud rate, stop bits, parity, data bits) the probe was sent. */
    public List<byte[]> lineCodings() {
        return lineCodings;
    }

    /** Detaches the probe, as the system does when it is pulled out: its connections fail from now on. */
    public void unplug(Context context) {
        plugged = false;
        attached = null;
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    boolean plugged() {
        return plugged;
    }

    int receive(byte[] buffer, int offset, int length) {
        if (!plugged) {
            return -1;
        }
        byte[] frame = Arrays.copyOfRange(buffer, offset, offset + length);
        received.add(frame);
        byte[] poll = {0x00, 0x04, 0x00, 0x00, 0x00, 0x08, (byte) 0xF0};
        if (frame.length == 8 && Arrays.equals(Arrays.copyOf(frame, 7), poll)) {
            replies.add(reply(readings));
        }
        return length;
    }

    /** Waits up to timeoutMillis (0: while the probe is plugged in and the connection open) for a reply to hand over. */
    int send(ProbeConnection connection, byte[] buffer, int offset, int length, int timeoutMillis) {
        for (int waited = 0; plugged && !connection.closed && (timeoutMillis == 0 || waited < timeoutMillis); waited += 20) {
            byte[] reply;
            try {
                reply = replies.poll(20, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return -1;
            }
            if (reply != null) {
                int count = Math.min(length, reply.length);
                System.arraycopy(reply, 0, buffer, offset, count);
                return count;
            }
        }
        return -1;
    }

    /** A Modbus reply to "read 8 input registers": address, function, byte count, 8 registers, CRC. */
    static byte[] reply(double[] readings) {
        double[] scale = {10, 10, 1, 10, 1, 1, 1, 1};
        byte[] frame = new byte[21];
        frame[1] = 0x04;
        frame[2] = 16;
        for (int i = 0; i < 8; i++) {
            int register = (int) Math.round(readings[i] * scale[i]);
            frame[3 + 2 * i] = (byte) (register >> 8);
            frame[4 + 2 * i] = (byte) register;
        }
        int crc = 0xFFFF;
        for (int i = 0; i < 19; i++) {
            crc ^= frame[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        frame[19] = (byte) crc;
        frame[20] = (byte) (crc >> 8);
        return frame;
    }
}
