/*
 * Drives MainActivity's save-and-export flow under Robolectric against the SoilProbe set up in
 * start(). Each test begins with a fresh probe and activity and waits until the title shows the
 * probe's temperature, so a reading has arrived before anything is tapped. describe() walks the
 * Save popup. The tests then check the LitePal Result rows, the latest toast and the .xls file
 * that rows() reads back. Every wait goes through Screens.await, which pumps the main looper, so
 * work the app posts there can finish between checks.
 */
package com.rennodex.probe;

import static com.rennodex.probe.Screens.await;
import static com.rennodex.probe.Screens.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.rennodex.tr5z.data.Result;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soilprobe.SoilProbe;

@RunWith(RobolectricTestRunner.class)
public class SaveExportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SoilProbe probe;
    private MainActivity main;
    private File sheetFile;

    @Before
    public void start() throws Exception {
        // The first test's expected row shows the argument order: 32.5 becomes 32.5%, 21.4 becomes
        // 21.4℃ and 1234 becomes 1234.0us/cm, then pH 6.8, and 40, 25, 120 and 300 fill the N, P,
        // K and 盐分 columns in mg/kg.
        probe = SoilProbe.plugIn(context, 32.5, 21.4, 1234, 6.8, 40, 25, 120, 300);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rows() reads this file, and cancelSavesNothing expects it to be absent when nothing was
        // saved.
        sheetFile = new File(main.getExternalFilesDir(null), "土壤速测仪保存文件.xls");
        // 21.4 is the temperature passed to plugIn, so seeing it in the title means at least one
        // reading reached the activity.
        assertTrue(await(() -> main.titleLabel.getText().toString().equals("21.4")));
    }

    @After
    public void unplug() {
        probe.unplug(context);
        // Cancels the activity's startupTimer; nothing else in these tests stops it.
        main.startupTimer.cancel();
    }

    /** Taps Save, types the description and taps the popup's button. */
    private void describe(String description, int button) {
        main.findViewById(com.rennodex.probe.R.id.settingsButton).performClick();
        // popup() returns the topmost BasePopupView on the decor view, so the cast fails the test
        // if Save opened any other kind.
        InputConfirmPopupView input = (InputConfirmPopupView) popup(main);
        assertEquals(main.getString(com.rennodex.probe.R.string.main_activity_text1), ((TextView) input.findViewById(R.id.xpopup_title)).getText().toString());
        ((EditText) input.findViewById(R.id.xpopup_input)).setText(description);
        input.findViewById(button).performClick();
        // Both confirm and cancel must close the popup before the test goes on.
        assertNull(popup(main));
    }

    private List<List<String>> rows() throws Exception {
        List<List<String>> rows = new ArrayList<>();
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(sheetFile.toPath()))) {
            // The export must hold exactly one sheet, and it must be named soil, because getSheet
            // gives null for a missing name and the loop below would then fail.
            assertEquals(1, workbook.getNumberOfSheets());
            Sheet sheet = workbook.getSheet("soil");
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                // getStringCellValue throws on numeric cells, so every cell must be stored as
                // text, the row number included.
                row.forEach(cell -> cells.add(cell.getStringCellValue()));
                rows.add(cells);
            }
        }
        return rows;
    }

    @Test
    public void aConfirmedDescriptionSavesTheNextReadingAndExportsTheSheet() throws Exception {
        describe("plot A", R.id.xpopup_confirm);
        // The 数据已导出 toast marks a finished export; await pumps the looper for up to five seconds
        // until it shows.
        assertTrue(await(() -> "数据已导出".equals(ShadowToast.getTextOfLatestToast())));

        List<List<String>> rows = rows();
        // Row 0 is the header, and readings follow from row 1, numbered from 1.
        assertEquals(List.of("No.", "备注", "时间", "温度", "水分", "电导率", "pH", "N", "P", "K", "盐分"), rows.get(0));
        List<String> reading = rows.get(1);
        assertEquals(List.of("1", "plot A"), reading.subList(0, 2));
        // The time cell needs a four-digit year, month and day joined by hyphens, then another
        // hyphen and hh:mm:ss.
        assertTrue(reading.get(2).matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d"));
        // Values carry their units; conductivity 1234 is written with one decimal as 1234.0us/cm,
        // and pH 6.8 has no unit.
        assertEquals(List.of("21.4℃", "32.5%", "1234.0us/cm", "6.8", "40mg/kg", "25mg/kg", "120mg/kg", "300mg/kg"), reading.subList(3, 11));

        // Waits until probe.received() has grown by two more entries, so further readings come in
        // after the save; a single Result then shows that a confirm stores one reading, not each
        // later one.
        int polls = probe.received().size();
        assertTrue(await(() -> probe.received().size() >= polls + 2));
        assertEquals(1, LitePal.findAll(Result.class).size());
    }

    @Test
    public void cancelSavesNothing() throws Exception {
        describe("plot A", R.id.xpopup_cancel);
        // The same two extra polls give a save time to happen, had cancel wrongly started one.
        int polls = probe.received().size();
        assertTrue(await(() -> probe.received().size() >= polls + 2));
        assertFalse(sheetFile.exists());
        assertTrue(LitePal.findAll(Result.class).isEmpty());
    }

    @Test
    public void eachConfirmAddsOneRowInStoredOrderAndAnEmptyDescriptionIsADash() throws Exception {
        describe("", R.id.xpopup_confirm);
        // Waiting for the count to reach 1 makes sure the first save is done before the readings
        // change, so only the second row can carry the new values.
        assertTrue(await(() -> LitePal.findAll(Result.class).size() == 1));
        // The second argument, 15, is the temperature, which the third row must show as 15.0℃.
        probe.setReadings(20, 15, 800, 7.2, 5, 6, 7, 8);
        describe("second", R.id.xpopup_confirm);
        assertTrue(await(() -> LitePal.findAll(Result.class).size() == 2));
        // Runs pending main-looper tasks once more before the file is read.
        Screens.idle(0);

        List<List<String>> rows = rows();
        // The header plus one row for each confirm: 1 + 2 = 3.
        assertEquals(3, rows.size());
        assertEquals(List.of("1", "-"), rows.get(1).subList(0, 2));
        assertEquals(List.of("2", "second"), rows.get(2).subList(0, 2));
        assertEquals("15.0℃", rows.get(2).get(3));
    }

    @Test
    public void aFailedExportShowsItsError() throws Exception {
        // A directory at the sheet's path makes writing the file fail.
        assertTrue(sheetFile.mkdirs());
        describe("plot A", R.id.xpopup_confirm);
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast must hold text in the form of an exception's toString, a class name ending in
        // Exception, a colon and then the path; the toast is passed as the assertion message, so a
        // failure shows its actual text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Exception: " + sheetFile.getPath()));
    }

    @Test
    public void openFileShowsTheSavedSheetThroughTheFileProviderOrSaysThereIsNoneOrNoViewer() throws Exception {
        // btn_reset opens the saved sheet; before any save there is no sheet, so only a toast
        // appears and no activity starts.
        main.findViewById(com.rennodex.probe.R.id.btn_reset).performClick();
        assertEquals("暂无保存的文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        describe("plot A", R.id.xpopup_confirm);
        assertTrue(await(sheetFile::exists));
        // await only waited for the file to exist; this extra idle lets the remaining main-looper
        // work run before the file is opened.
        Screens.idle(0);
        main.findViewById(com.rennodex.probe.R.id.btn_reset).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        assertEquals("com.rennodex.tr5z.fileProvider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content URI through the resolver proves that the FileProvider serves this
        // very file, byte for byte.
        try (InputStream shared = context.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(Files.readAllBytes(sheetFile.toPath()), shared.readAllBytes());
        }

        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException when no activity handles the intent, and the app must answer
        // that with the no_app_to_open_file toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(com.rennodex.probe.R.id.btn_reset).performClick();
        assertEquals(main.getString(com.rennodex.probe.R.string.no_app_to_open_file), ShadowToast.getTextOfLatestToast());
    }
}
