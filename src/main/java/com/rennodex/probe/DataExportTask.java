package com.rennodex.probe;

import C2.Y_2;

import W2.F_2;
import W2.I_2;
import W2.O_2;
import W2.Q_2;
import W2.S_2;
import W2.U_2;
import W2.X_2;
import W2.c0_2;
import W2.e0_2;
import W2.f0_2;
import W2.i0_2;
import W2.j0_2;
import W2.k0_2;
import W2.l0;
import W2.r_2;
import W2.s_2;
import W2.z_2;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.rennodex.tr5z.data.Result;

import java.io.File;
import java.security.AccessControlException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * Runs one of two jobs chosen by kind. Kind 0 expects a MainActivity target and a byte[] sensor
 * frame. Any other kind hands the Typeface payload to a y.b target. A mismatched target or payload
 * type throws ClassCastException.
 */
public final class DataExportTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DataExportTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                int i = MainActivity.INITIAL_VALUE;
                MainActivity mainActivity = (MainActivity) target;
                Log.e("MainActivity", "Task executed at 666666 " + System.currentTimeMillis());
                byte[] data = (byte[]) payload;
                // The last value read is at index 18, so a frame shorter than 19 bytes is dropped
                // without touching the display or storage.
                if (data.length >= 19) {
                    // Signed 16-bit value in tenths
                    double temperature = (MainActivity.toUnsignedInt(data[5]) < 128
                            ? (double) (MainActivity.toUnsignedInt(data[5]) * 256) + MainActivity.toUnsignedInt(data[6])
                            : (double) (MainActivity.toUnsignedInt(data[5]) * 256) + MainActivity.toUnsignedInt(data[6]) - 65535 - 1) / 10;
                    // Example: bytes 5 and 6 of 0xFF and 0x9C give 65436. The high byte is 128 or
                    // more, so 65536 is subtracted, giving -100, shown as -10.0.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    Log.e("温度>>>", temperature + "");
                    TextView textView = mainActivity.titleLabel;
                    textView.setText("" + decimalFormat.format(temperature));
                    // Humidity is unsigned big-endian bytes 3 and 4 in tenths: 0x02, 0x58 is 600,
                    // shown as 60.0.
                    double humidity = (((double) (MainActivity.toUnsignedInt(data[3]) * 256)) + ((double) MainActivity.toUnsignedInt(data[4]))) / ((double) 10);
                    DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
                    Log.e("湿度>>>", humidity + "");
                    TextView textView2 = mainActivity.line1Text;
                    textView2.setText("" + decimalFormat2.format(humidity));
                    // Bytes 7 and 8 are used unscaled. The display truncates to an int, but the
                    // saved value keeps the double text, such as "1234.0".
                    double elect = (double) ((MainActivity.toUnsignedInt(data[7]) * 256) + MainActivity.toUnsignedInt(data[8]));
                    TextView textView3 = mainActivity.line2Text;
                    textView3.setText(String.valueOf((int) elect));
                    // pH is in tenths like humidity but printed with Double.toString instead of
                    // the one-decimal format, so 70 shows as 7.0.
                    double ph = (((double) (MainActivity.toUnsignedInt(data[9]) * 256)) + ((double) MainActivity.toUnsignedInt(data[10]))) / ((double) 10);
                    TextView textView4 = mainActivity.line3Text;
                    textView4.setText(ph + "");
                    // Nitrogen, phosphorus and potassium are unscaled unsigned pairs at bytes
                    // 11-12, 13-14 and 15-16.
                    double nitrogen = (double) ((MainActivity.toUnsignedInt(data[11]) * 256) + MainActivity.toUnsignedInt(data[12]));
                    TextView textView5 = mainActivity.line4Text;
                    textView5.setText(String.valueOf((int) nitrogen));
                    double phosphorus = (double) ((MainActivity.toUnsignedInt(data[13]) * 256) + MainActivity.toUnsignedInt(data[14]));
                    TextView textView6 = mainActivity.line5Text;
                    textView6.setText(String.valueOf((int) phosphorus));
                    double potassium = (double) ((MainActivity.toUnsignedInt(data[15]) * 256) + MainActivity.toUnsignedInt(data[16]));
                    TextView textView7 = mainActivity.line6Text;
                    textView7.setText(String.valueOf((int) potassium));
                    // Dividing by 1 leaves the raw value of bytes 17 and 18, which is kept as an
                    // integer string.
                    String salt = String.valueOf((int) ((((double) (MainActivity.toUnsignedInt(data[17]) * 256)) + ((double) MainActivity.toUnsignedInt(data[18]))) / ((double) 1)));
                    TextView textView8 = mainActivity.titleText;
                    textView8.setText(salt);
                    // Saving and export happen only while isRunning is set. The flag is cleared
                    // after one save, so later frames only refresh the display until it is set
                    // again.
                    if (mainActivity.isRunning) {
                        // The timestamp uses the default locale and the device time zone.
                        String format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date());
                        Log.e("msg", format);
                        // A fresh Result replaces mainActivity.result on each save, so each armed
                        // frame writes one row.
                        mainActivity.result = new Result();
                        Result result = mainActivity.result;
                        result.setTime(format);
                        Result result2 = mainActivity.result;
                        result2.setElect(elect + "");
                        Result result3 = mainActivity.result;
                        result3.setSalt(salt);
                        Result result4 = mainActivity.result;
                        result4.setPh(ph + "");
                        Result result5 = mainActivity.result;
                        result5.setN(String.valueOf((int) nitrogen));
                        Result result6 = mainActivity.result;
                        result6.setP(String.valueOf((int) phosphorus));
                        Result result7 = mainActivity.result;
                        result7.setK(String.valueOf((int) potassium));
                        Result result8 = mainActivity.result;
                        result8.setTemp(temperature + "");
                        Result result9 = mainActivity.result;
                        result9.setWater(humidity + "");
                        Result result10 = mainActivity.result;
                        // A null or empty summary is stored as "-", so the description column is
                        // never blank.
                        result10.setDes(TextUtils.isEmpty(mainActivity.summary) ? "-" : mainActivity.summary);
                        Result result11 = mainActivity.result;
                        // Must run before findAll below so the new reading appears in the export.
                        result11.save();
                        mainActivity.isRunning = false;
                        // Every saved result is read back, so each export writes the whole
                        // history, not only the new row.
                        List<Result> results = LitePal.findAll(Result.class);
                        // Build the workbook records and export all saved results to an .xls file
                        V2.b.h.getClass();
                        V2.b workbookData = new V2.b();
                        ArrayList records = new ArrayList(30);
                        V2.c_2 recordList = workbookData.a;
                        recordList.a = records;
                        ArrayList formatList = workbookData.e;
                        W2.b headerRecord = new W2.b(0);
                        headerRecord.e = 1536;
                        headerRecord.f = 5;
                        headerRecord.g = 4307;
                        headerRecord.h = 1996;
                        headerRecord.i = 65;
                        headerRecord.j = 6;
                        records.add(headerRecord);
                        records.add(new F_2(1));
                        I_2 positionRecord = new I_2(0);
                        positionRecord.e = 0;
                        positionRecord.f = 0;
                        records.add(positionRecord);
                        records.add(F_2.f);
                        l0 userNameRecord = new l0(0);
                        userNameRecord.j("");
                        // Falls back to "POI" when the user.name property is missing or reading it
                        // is denied.
                        try {
                            String property = System.getProperty("user.name");
                            userNameRecord.j(property == null ? "POI" : property);
                        } catch (AccessControlException ignored) {
                            userNameRecord.j("POI");
                        }
                        records.add(userNameRecord);
                        W2.c_2 kindTwoRecord = new W2.c_2(2);
                        kindTwoRecord.f = 1200;
                        records.add(kindTwoRecord);
                        W2.l_2 flagsRecord = new W2.l_2(0);
                        flagsRecord.e = 0;
                        flagsRecord.e = W2.l_2.f.c(0, false);
                        records.add(flagsRecord);
                        e0_2 defaultRecord = new e0_2(0);
                        defaultRecord.e = e0_2.f;
                        records.add(defaultRecord);
                        // Each recordList index is the position of the record just appended. It
                        // must be taken right after that add, and adding or removing an earlier
                        // record shifts every later index.
                        recordList.d = records.size() - 1;
                        W2.c_2 kindFourRecord = new W2.c_2(4);
                        kindFourRecord.f = 14;
                        records.add(kindFourRecord);
                        j0_2 optionsRecord = new j0_2(0);
                        optionsRecord.e = j0_2.f.c(0, false);
                        records.add(optionsRecord);
                        Q_2 settingsRecord = new Q_2(0);
                        settingsRecord.e = Q_2.f.c(0, false);
                        records.add(settingsRecord);
                        recordList.b = records.size() - 1;
                        records.add(new O_2(0));
                        S_2 switchRecord = new S_2(0);
                        switchRecord.e = 0;
                        switchRecord.e = S_2.f.c(0, false);
                        records.add(switchRecord);
                        O_2 markerRecord = new O_2(1, (byte) 0);
                        markerRecord.f = 0;
                        records.add(markerRecord);
                        i0_2 windowRecord = new i0_2(0);
                        windowRecord.e = 360;
                        windowRecord.f = 270;
                        windowRecord.g = 14940;
                        windowRecord.h = 9150;
                        windowRecord.i = 56;
                        windowRecord.j = 0;
                        windowRecord.k = 0;
                        windowRecord.l = 1;
                        windowRecord.m = 600;
                        records.add(windowRecord);
                        W2.c_2 kindZeroRecord = new W2.c_2(0);
                        kindZeroRecord.f = 0;
                        records.add(kindZeroRecord);
                        recordList.g = records.size() - 1;
                        W2.c_2 kindFiveRecord = new W2.c_2(5);
                        kindFiveRecord.f = 0;
                        records.add(kindFiveRecord);
                        W2.c_2 kindThreeRecord = new W2.c_2(3);
                        kindThreeRecord.f = 0;
                        records.add(kindThreeRecord);
                        W2.c_2 kindSixRecord = new W2.c_2(6);
                        kindSixRecord.f = 1;
                        records.add(kindSixRecord);
                        U_2 extraFlagsRecord = new U_2(0);
                        extraFlagsRecord.e = U_2.f.c(0, false);
                        records.add(extraFlagsRecord);
                        W2.c_2 kindOneRecord = new W2.c_2(1);
                        kindOneRecord.f = 0;
                        records.add(kindOneRecord);
                        records.add(V2.b.d());
                        records.add(V2.b.d());
                        records.add(V2.b.d());
                        records.add(V2.b.d());
                        recordList.e = records.size() - 1;
                        // Adds eight format records with the listed ids, in this order.
                        for (int i2 = 0; i2 <= 7; i2++) {
                            int[] formatIds = {5, 6, 7, 8, 42, 41, 44, 43};
                            if (i2 < 0 || i2 >= 8) {
                                throw new IllegalArgumentException(Y_2.q("Unexpected id ", i2));
                            }
                            int formatId = formatIds[i2];
                            // An id outside 0..49 gets a null format string.
                            z_2 formatRecord = new z_2((formatId < 0 || formatId >= 50) ? null : s3.a_2.a[formatId], formatId);
                            int maxFormatId = workbookData.g;
                            // workbookData.g keeps the largest id seen, so after this loop it is
                            // at least 44.
                            if (maxFormatId >= formatId) {
                                formatId = maxFormatId;
                            }
                            workbookData.g = formatId;
                            formatList.add(formatRecord);
                            records.add(formatRecord);
                        }
                        // Appends 21 entries, one for each index from 0 to 20, and counts each one
                        // in workbookData.f.
                        for (int i5 = 0; i5 < 21; i5++) {
                            s_2 formatEntry;
                            switch (i5) {
                                case 0:
                                    formatEntry = V2.b.c(0, 0, -11, 0);
                                    break;
                                case 1:
                                case 2:
                                    formatEntry = V2.b.c(1, 0, -11, -3072);
                                    break;
                                case 3:
                                case 4:
                                    formatEntry = V2.b.c(2, 0, -11, -3072);
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                    formatEntry = V2.b.c(0, 0, -11, -3072);
                                    break;
                                case 15:
                                    formatEntry = V2.b.c(0, 0, 1, 0);
                                    break;
                                case 16:
                                    formatEntry = V2.b.c(1, 43, -11, -2048);
                                    break;
                                case 17:
                                    formatEntry = V2.b.c(1, 41, -11, -2048);
                                    break;
                                case 18:
                                    formatEntry = V2.b.c(1, 44, -11, -2048);
                                    break;
                                case 19:
                                    formatEntry = V2.b.c(1, 42, -11, -2048);
                                    break;
                                case 20:
                                    formatEntry = V2.b.c(1, 9, -11, -2048);
                                    break;
                                case 21:
                                    formatEntry = V2.b.c(5, 0, 1, 2048);
                                    break;
                                case 22:
                                    formatEntry = V2.b.c(6, 0, 1, 23552);
                                    break;
                                case 23:
                                    formatEntry = V2.b.c(0, 49, 1, 23552);
                                    break;
                                case 24:
                                    formatEntry = V2.b.c(0, 8, 1, 23552);
                                    break;
                                case 25:
                                    formatEntry = V2.b.c(6, 8, 1, 23552);
                                    break;
                                default:
                                    throw new IllegalStateException(Y_2.q("Unrecognized format id: ", i5));
                            }
                            records.add(formatEntry);
                            workbookData.f++;
                        }
                        recordList.f = records.size() - 1;
                        for (int i6 = 0; i6 < 6; i6++) {
                            // Each pair is a builtin id and a level. The all-zero pair at position
                            // 4 still produces a record.
                            int[][] styleIds = {new int[]{16, 3}, new int[]{17, 6}, new int[]{18, 4}, new int[]{19, 7}, new int[]{0, 0}, new int[]{20, 5}};
                            if (i6 < 0 || i6 >= 6) {
                                throw new IllegalArgumentException(Y_2.q("Unexpected style id ", i6));
                            }
                            c0_2 styleRecord = new c0_2(0);
                            int baseFlags = c0_2.i.a;
                            styleRecord.e = baseFlags;
                            styleRecord.g = 255;
                            int[] styleId = styleIds[i6];
                            int builtinId = styleId[0];
                            u3.a_2 mask = c0_2.h;
                            int maskBits = mask.a;
                            int shift = mask.b;
                            // Shifts builtinId into the field selected by maskBits and keeps the
                            // baseFlags bits outside that field. Bits of builtinId that land
                            // outside the mask are dropped.
                            int flags = maskBits & (builtinId << shift) | ((~maskBits) & baseFlags);
                            int level = styleId[1];
                            // ORing baseFlags in again keeps its bits even inside the mask field,
                            // where they combine with builtinId.
                            styleRecord.e = baseFlags | flags;
                            styleRecord.f = level;
                            records.add(styleRecord);
                        }
                        f0_2 styleEndRecord = new f0_2(0);
                        styleEndRecord.e = f0_2.f.c(0, false);
                        records.add(styleEndRecord);
                        String sheetName = Y_2.q("Sheet", 1);
                        W2.f_2 sheetRecord = new W2.f_2(0);
                        sheetRecord.j(sheetName);
                        records.add(sheetRecord);
                        ArrayList sheetRecords = workbookData.d;
                        sheetRecords.add(sheetRecord);
                        recordList.c = records.size() - 1;
                        W2.j_2 localeRecord = new W2.j_2(0);
                        localeRecord.e = 1;
                        Locale locale = (Locale) u3.o_2.d.get();
                        // Falls back to the default locale when u3.o_2.d holds none.
                        if (locale == null) {
                            locale = Locale.getDefault();
                        }
                        // Only the exact locale string "ru_RU" selects 7. Every other locale,
                        // including plain "ru", gets 1.
                        localeRecord.f = (short) ("ru_RU".equals(locale.toString()) ? 7 : 1);
                        records.add(localeRecord);
                        workbookData.f().d(0);
                        X_2 sharedRecord = new X_2();
                        workbookData.b = sharedRecord;
                        records.add(sharedRecord);
                        r_2 sizeRecord = new r_2();
                        sizeRecord.e = 8;
                        records.add(sizeRecord);
                        records.add(W2.q_2.e);
                        b3.i_2 workbook = new b3.i_2();
                        workbook.f = null;
                        r3.c_2[] entries = {r3.a_2.a};
                        new r3.b(entries);
                        new HashMap();
                        workbook.i = workbookData;
                        ArrayList sheets = new ArrayList(b3.i_2.k);
                        workbook.j = sheets;
                        new ArrayList(b3.i_2.k);
                        int size = sheets.size();
                        int index = 0;
                        // Rejects a second sheet named "soil", comparing case-insensitively after
                        // cutting names to 31 characters. The entry at position sheets.size() is
                        // skipped because that record is about to be renamed.
                        for (W2.f_2 existingSheet : (ArrayList<W2.f_2>) sheetRecords) {
                            int next = index + 1;
                            if (size != index) {
                                String name = existingSheet.g;
                                if (name.length() > 31) {
                                    name = name.substring(0, 31);
                                }
                                if ("soil".equalsIgnoreCase(name)) {
                                    throw new IllegalArgumentException("The workbook already contains a sheet named 'soil'");
                                }
                            }
                            index = next;
                        }
                        b3.g_2 sheet = new b3.g_2(workbook);
                        int sheetIndex = sheets.size();
                        // Position sheets.size() must be an existing entry in sheetRecords, since
                        // the record there is fetched and renamed next.
                        workbookData.b(sheetIndex);
                        W2.f_2 newSheetRecord = (W2.f_2) sheetRecords.get(sheetIndex);
                        newSheetRecord.j("soil");
                        sheets.add(sheet);
                        // The first sheet gets both the k0_2.u and k0_2.v bits set. Any later
                        // sheet gets them cleared.
                        boolean isFirstSheet = sheets.size() == 1;
                        k0_2 sheetSettings = sheet.d.c;
                        short current = sheetSettings.e;
                        u3.a_2 firstMask = k0_2.u;
                        short updated = (short) (isFirstSheet ? firstMask.a | current : (~firstMask.a) & current);
                        sheetSettings.e = updated;
                        u3.a_2 secondMask = k0_2.v;
                        sheetSettings.e = (short) (isFirstSheet ? updated | secondMask.a : updated & (~secondMask.a));
                        // Header columns must stay in the same order as the cells written for each
                        // result below.
                        b3.f_2 headerRow = sheet.g(0);
                        headerRow.g(0).d("No.");
                        headerRow.g(1).d(mainActivity.getResources().getString(2131624105));
                        headerRow.g(2).d(mainActivity.getResources().getString(2131624109));
                        headerRow.g(3).d(mainActivity.getResources().getString(2131624108));
                        headerRow.g(4).d(mainActivity.getResources().getString(2131624107));
                        headerRow.g(5).d(mainActivity.getResources().getString(2131624104));
                        headerRow.g(6).d("pH");
                        headerRow.g(7).d("N");
                        headerRow.g(8).d("P");
                        headerRow.g(9).d("K");
                        headerRow.g(10).d(mainActivity.getResources().getString(2131624106));
                        for (Result item : results) {
                            // Each result goes to row sheet.h + 1, in the order findAll returned
                            // them.
                            b3.f_2 row = sheet.g(sheet.h + 1);
                            row.g(0).d(String.valueOf(item.getId()));
                            row.g(1).d(item.getDes());
                            row.g(2).d(item.getTime());
                            // Units are appended as text, so every data cell is a string, not a
                            // number. pH has no unit.
                            row.g(3).d(item.getTemp() + "℃");
                            row.g(4).d(item.getWater() + "%");
                            row.g(5).d(item.getElect() + "us/cm");
                            row.g(6).d(item.getPh());
                            row.g(7).d(item.getN() + "mg/kg");
                            row.g(8).d(item.getP() + "mg/kg");
                            row.g(9).d(item.getK() + "mg/kg");
                            row.g(10).d(item.getSalt() + "mg/kg");
                        }
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // The file name is fixed inside the app's external files directory, so
                        // each export replaces the previous file.
                        File file = new File(mainActivity.getExternalFilesDir(null), "土壤速测仪保存文件.xls");
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // Any failure in creating, writing or closing is shown to the user as
                            // the exception text, and the task then returns.
                            workbook.l(file);
                            workbook.close();
                            // Duration 1 is Toast.LENGTH_LONG.
                            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getResources().getString(2131623993), 1).show();
                            return;
                        } catch (Exception e) {
                            Toast.makeText(mainActivity, e.toString(), 1).show();
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            // Every kind other than 0 lands here.
            default:
                ((y.b) target).i((Typeface) payload);
                return;
        }
    }
}
