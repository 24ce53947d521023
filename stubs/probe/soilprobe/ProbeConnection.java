/*
 * Binds each connection to the attached SoilProbe of its device, if any; without one every
 * transfer returns -1.
 */
package soilprobe;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The USB side of the stand-in soil probe (see SoilProbe): a connection that UsbManager opens to the
 * probe carries bulk frames to it and its replies back, and fails once the probe is unplugged or
 * the connection is closed.
 * Registered for every test in robolectric.properties.
 */
@Implements(UsbDeviceConnection.class)
public class ProbeConnection extends ShadowUsbDeviceConnection {
    private static final int SET_LINE_CODING = 0x20;

    @RealObject
    private UsbDeviceConnection realConnection;
    private SoilProbe probe;
    volatile boolean closed;

    @Implementation
    protected void __constructor__(UsbDevice device) {
        Shadow.invokeConstructor(UsbDeviceConnection.class, realConnection, ClassParameter.from(UsbDevice.class, device));
        SoilProbe attached = SoilProbe.attached;
        probe = attached != null && attached.device.equals(device) ? attached : null;
    }

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        // Control transfers fail after close or unplugging; SET_LINE_CODING payloads are recorded.
        if (probe == null || closed || !probe.plugged()) {
            return -1;
        }
        if (request == SET_LINE_CODING) {
            probe.lineCodings.add(Arrays.copyOf(buffer, length));
        }
        return length;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        // No plugged check here: receive and send test it themselves.
        if (probe == null || closed) {
            return -1;
        }
        return endpoint.getDirection() == UsbConstants.USB_DIR_OUT
                ? probe.receive(buffer, offset, length)
                : probe.send(this, buffer, offset, length, timeout);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected void close() {
        closed = true;
    }
}
