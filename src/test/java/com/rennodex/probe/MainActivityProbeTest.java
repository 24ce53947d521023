/*
 * Robolectric tests of MainActivity driven by a SoilProbe. Tests that need readings plug the probe
 * in with eight values before start builds the activity, then wait for the polled values to reach
 * the reading lines. Other tests run the activity's tasks directly. The After method unplugs the
 * probe and cancels the startup timer, so no polling or timer outlives its test. The tests cover
 * the connection settings, the not-connected dialog, unplugging and reattaching, resume, destroy,
 * the delayed special command, frame decoding and hex conversion.
 */
package com.rennodex.probe;

import static com.rennodex.probe.Screens.idle;
import static com.rennodex.probe.Screens.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import soilprobe.SoilProbe;

@RunWith(RobolectricTestRunner.class)
public class MainActivityProbeTest {
    /**
     * Expected first seven bytes of a poll frame; only these are compared, and the eighth byte is
     * left unchecked.
     */
    private static final byte[] POLL_START = {0x00, 0x04, 0x00, 0x00, 0x00, 0x08, (byte) 0xF0};

    private final Context context = RuntimeEnvironment.getApplication();
    private SoilProbe probe;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * setup runs the activity through create, start and resume, so it is fully started when this
     * returns.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The eight reading lines, top to bottom: temperature, moisture, conductivity, pH, N, P, K, salt. */
    private List<String> lines() {
        // titleLabel comes first and titleText last; the expected lists in the tests follow
        // exactly this order.
        TextView[] views = {main.titleLabel, main.line1Text, main.line2Text, main.line3Text, main.line4Text,
                main.line5Text, main.line6Text, main.titleText};
        return Arrays.stream(views).map(view -> view.getText().toString()).toList();
    }

    /** The serial readers that are running: one per open port. */
    private static long readers() {
        // Counts live threads with this name across the whole JVM, so a closed port shows up as
        // its reader thread ending.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SerialInputOutputManager")).count();
    }

    /**
     * Waits for the temperature line to reach the text, then asserts it, so a timeout fails
     * showing both values rather than a bare false.
     */
    private void awaitTemperature(String text) throws InterruptedException {
        Screens.await(() -> main.titleLabel.getText().toString().equals(text));
        assertEquals(text, main.titleLabel.getText().toString());
    }

    @After
    public void unplug() {
        // probe stays null in tests that never plug one in.
        if (probe != null) {
            probe.unplug(context);
        }
        // startupTimer is set to null once the special command has been sent, hence the check.
        if (main != null && main.startupTimer != null) {
            main.startupTimer.cancel();
        }
    }

    @Test
    public void connectsAt9600EightNoneOneAndShowsEachPolledReading() throws Exception {
        // Readings go in as moisture, temperature, conductivity, pH, N, P, K, salt; the screen
        // lists temperature first, so 21.4 leads the expected lines and 32.5 comes second.
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        start();
        awaitTemperature("21.4");

        assertEquals(List.of("21.4", "32.5", "1234", "6.8", "40", "25", "120", "300"), lines());
        // Only the first line coding set on the port is compared.
        assertArrayEquals(new byte[] {(byte) 0x80, 0x25, 0, 0, 0, 0, 8}, probe.lineCodings().get(0));
        byte[] poll = probe.received().get(0);
        // A poll is eight bytes long; only its first seven are checked against POLL_START.
        assertEquals(8, poll.length);
        assertArrayEquals(POLL_START, Arrays.copyOf(poll, 7));
        // With the probe present, no dialog is shown.
        assertNull(popup(main));

        // setReadings changes what later polls return; moisture 10 shows as 10.0, while
        // conductivity and N, P, K and salt show whole numbers.
        probe.setReadings(10, -5.5, 900, 7.1, 1, 2, 3, 4);
        awaitTemperature("-5.5");
        assertEquals(List.of("-5.5", "10.0", "900", "7.1", "1", "2", "3", "4"), lines());
    }

    @Test
    public void withoutTheProbeTheNotConnectedDialogShowsOnceAndItsButtonsWork() {
        start();
        idle(100);
        View dialog = popup(main);
        assertTrue(dialog instanceof DeviceNotConnectedPopup);
        // The tip stays hidden under the default brand.
        assertEquals(View.GONE, dialog.findViewById(R.id.oppo_tip_text).getVisibility());
        // A pause and resume must keep the same dialog rather than stack a second one; assertSame
        // checks identity.
        controller.pause().resume();
        idle(100);
        assertSame(dialog, popup(main));

        // The confirm button opens BrokenActivity with the parameter-check title and a body
        // starting with the fixed text below.
        dialog.findViewById(R.id.confirm_dialog_button).performClick();
        BrokenActivity broken = Screens.startNext(main, BrokenActivity.class);
        assertEquals(main.getString(R.string.parameter_check), ((TextView) broken.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) broken.findViewById(R.id.tv_text)).getText().toString().startsWith("未检测到土壤探头"));

        // The cancel button only closes the dialog.
        dialog.findViewById(R.id.cancel_dialog_button).performClick();
        assertNull(popup(main));
    }

    /** BrandUtils reads the brand once per class loader: a sandbox of its own gives it a fresh one. */
    @Test
    @Config(instrumentedPackages = "com.rennodex.tr5z.util")
    public void theNotConnectedDialogShowsItsTipOnAnOppoPhone() {
        // The brand is set before start, so the activity sees it when it builds the dialog.
        ShadowBuild.setBrand("OPPO");
        start();
        idle(100);
        assertEquals(View.VISIBLE, popup(main).findViewById(R.id.oppo_tip_text).getVisibility());
    }

    @Test
    public void aLostProbeResetsTheLinesStopsPollingAndAnAttachIntentReconnectsAndClosesTheDialog() throws Exception {
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        start();
        awaitTemperature("21.4");

        // Unplugging while connected shows the removal toast and resets every line to three
        // asterisks; connectTimer becoming null shows polling has stopped.
        probe.unplug(context);
        idle(0);
        assertEquals("设备已移出!", ShadowToast.getTextOfLatestToast());
        awaitTemperature("***");
        assertEquals(List.of("***", "***", "***", "***", "***", "***", "***", "***"), lines());
        assertNull(main.connectTimer);
        // After the loss, a resume shows the not-connected dialog, just as a start without the
        // probe does.
        controller.pause().resume();
        idle(100);
        assertTrue(popup(main) instanceof DeviceNotConnectedPopup);

        probe = SoilProbe.plugIn(context, 20, 18.2, 500, 6.5, 10, 11, 12, 13);
        // A fresh probe's attach intent, delivered through newIntent, must reconnect without a
        // restart and close the dialog.
        controller.newIntent(probe.attachIntent());
        awaitTemperature("18.2");
        assertNull(popup(main));
    }

    @Test
    public void aResumeReconnectsAndClosesThePortItHadOpen() throws Exception {
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        start();
        awaitTemperature("21.4");

        // A resume opens a second connection, so lineCodings grows to two; the reader count
        // falling back to one shows the earlier port was closed.
        controller.pause().resume();
        probe.setReadings(20, 18.2, 500, 6.5, 10, 11, 12, 13);
        awaitTemperature("18.2");
        assertEquals(2, probe.lineCodings().size());
        assertTrue(Screens.await(() -> readers() == 1));
    }

    @Test
    public void destroyingTheScreenStopsItsTimersAndClosesItsPort() throws Exception {
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        start();
        awaitTemperature("21.4");

        controller.pause().stop().destroy();
        // Poll and toast counts are taken right after destroy. startTimeMillis is then moved 90 s
        // back so the special command would be due, and the sleep gives any surviving timer a
        // chance to fire. Equal counts, an unchanged temperature and no reader thread show that
        // everything stopped.
        int polls = probe.received().size();
        int toasts = ShadowToast.shownToastCount();
        main.startTimeMillis -= 90_000;
        Thread.sleep(1500);
        idle(0);
        assertEquals(polls, probe.received().size());
        assertEquals("21.4", main.titleLabel.getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(Screens.await(() -> readers() == 0));
    }

    @Test
    public void ninetySecondsAfterTheStartTheSpecialCommandGoesToTheProbe() throws Exception {
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        start();
        awaitTemperature("21.4");

        // Moving the start 90 000 ms into the past makes the next timer check see ninety seconds
        // gone without waiting.
        main.startTimeMillis -= 90_000;
        // The expected frame is built with the activity's own hexToBytes, so this comparison
        // depends on that parser, which is tested below.
        byte[] command = MainActivity.hexToBytes("5a a5 2f 12 00 00 00 01 00 02 00 03 00 04 00 05 00 06 00 07 00 08 00 09"
                + " 00 10 00 11 00 12 00 13 00 14 09 15 09 16 09 17 09 18 09 19 09 20 D2 C9");
        assertTrue(Screens.await(() -> probe.received().stream().anyMatch(frame -> Arrays.equals(frame, command))));
        assertEquals("Special command sent successfully", ShadowToast.getTextOfLatestToast());
        // The startup timer is cleared after the command is sent.
        assertNull(main.startupTimer);
    }

    @Test
    public void frameDecodingReadsSignedTemperatureAndThe7FQuirkAndDropsShortFrames() {
        start();
        // All other bytes stay zero. FF 9C read as a signed 16-bit value is -100, shown as -10.0
        // after dividing by ten. 01 7F comes out as 25.6, the same result 01 00 would give.
        byte[] frame = new byte[21];
        frame[5] = (byte) 0xFF;
        frame[6] = (byte) 0x9C;
        frame[3] = 0x01;
        frame[4] = 0x7F;
        new DataExportTask(main, frame, 0).run();
        assertEquals("-10.0", main.titleLabel.getText().toString());
        assertEquals("25.6", main.line1Text.getText().toString());

        // An 18-byte frame is dropped, so the temperature keeps its earlier -10.0.
        new DataExportTask(main, new byte[18], 0).run();
        assertEquals("-10.0", main.titleLabel.getText().toString());
    }

    @Test
    public void hexConversionsKeepTheirRules() {
        // Spaces are ignored and a lone final digit is padded on the right: "5a a52" gives 5A A5
        // 20, and a blank string gives no bytes.
        assertArrayEquals(new byte[] {0x5A, (byte) 0xA5, 0x20}, MainActivity.hexToBytes("5a a52"));
        assertArrayEquals(new byte[0], MainActivity.hexToBytes(" "));
        // Output is upper case; null comes back when the array is shorter than the count or is
        // empty.
        assertEquals("0FA0", MainActivity.Companion.bytesToHex(new byte[] {0x0F, (byte) 0xA0}, 2));
        assertNull(MainActivity.Companion.bytesToHex(new byte[] {0x0F}, 2));
        assertNull(MainActivity.Companion.bytesToHex(new byte[0], 0));
    }

    @Test
    public void theSpecialCommandNeedsMoisture10To50AndTemperatureAbove10() {
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        start();
        // Each case is moisture, temperature and expected outcome. Moisture from 10 to 50
        // inclusive together with temperature above 10 sends, so 10/10.1 and 50/30 send. Moisture
        // 9.9, moisture 50.1 and temperature of exactly 10 do not.
        String[][] cases = {{"10", "10.1", "sent"}, {"50", "30", "sent"}, {"9.9", "30", "-"}, {"50.1", "30", "-"}, {"30", "10", "-"}};
        for (String[] c : cases) {
            // Frames starting with 0x5A are counted before and after one run of the task built
            // with 2, so each case adds exactly one frame or none.
            long before = probe.received().stream().filter(frame -> frame[0] == 0x5A).count();
            main.line1Text.setText(c[0]);
            main.titleLabel.setText(c[1]);
            new MainActivityTask(main, 2).run();
            long after = probe.received().stream().filter(frame -> frame[0] == 0x5A).count();
            // The case joined with slashes names the failing row in the assertion message.
            assertEquals(String.join("/", c), c[2].equals("sent") ? before + 1 : before, after);
        }
    }
}
