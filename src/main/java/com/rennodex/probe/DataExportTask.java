/*
 * Turns a sensor frame into on-screen readings. When a measurement has been armed, it also saves
 * the reading as a Result row and rewrites an .xls export of every stored row. Kind 0 reads
 * MainActivity's value views, isRunning flag and summary, and writes its result field, so it
 * shares that activity's state. It must run on the main thread because it sets view text and shows
 * Toasts. The save comes before the export, so the new reading is already in the list LitePal
 * returns.
 */
package com.rennodex.probe;

import androidx.core.content.res.ResourcesCompat;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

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
 * frame. Any other kind hands the Typeface payload to a ResourcesCompat.FontCallback target. A mismatched target or payload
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
                MainActivity mainActivity = (MainActivity) target;
                Log.e("MainActivity", "Task executed at 666666 " + System.currentTimeMillis());
                byte[] data = (byte[]) payload;
                // Bytes 3 to 18 are read as eight big-endian pairs (high byte times 256 plus low
                // byte), so 19 bytes are needed. A shorter frame updates nothing and saves
                // nothing.
                if (data.length >= 19) {
                    // Signed 16-bit value in tenths
                    double temperature = (MainActivity.toUnsignedInt(data[5]) < 128
                            ? (double) (MainActivity.toUnsignedInt(data[5]) * 256) + MainActivity.toUnsignedInt(data[6])
                            : (double) (MainActivity.toUnsignedInt(data[5]) * 256) + MainActivity.toUnsignedInt(data[6]) - 65535 - 1) / 10;
                    // Worked temperature example: bytes 0xFF, 0x9C give 255*256+156 = 65436. The
                    // high byte is at least 128, so 65536 is taken off, leaving -100, which shows
                    // as -10.0.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    Log.e("温度>>>", temperature + "");
                    TextView temperatureView = mainActivity.titleLabel;
                    temperatureView.setText("" + decimalFormat.format(temperature));
                    // Humidity is unsigned tenths, for example bytes 0x02, 0x58 give 600, which
                    // shows as 60.0.
                    double humidity = (((double) (MainActivity.toUnsignedInt(data[3]) * 256)) + ((double) MainActivity.toUnsignedInt(data[4]))) / ((double) 10);
                    DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
                    Log.e("湿度>>>", humidity + "");
                    TextView humidityView = mainActivity.line1Text;
                    humidityView.setText("" + decimalFormat2.format(humidity));
                    // Elect, N, P, K and salt are unsigned whole values from 0 to 65535. Elect is
                    // kept as a double, so its saved text ends in .0 (1234.0) while the view shows
                    // 1234.
                    double elect = (double) ((MainActivity.toUnsignedInt(data[7]) * 256) + MainActivity.toUnsignedInt(data[8]));
                    TextView electView = mainActivity.line2Text;
                    electView.setText(String.valueOf((int) elect));
                    double ph = (((double) (MainActivity.toUnsignedInt(data[9]) * 256)) + ((double) MainActivity.toUnsignedInt(data[10]))) / ((double) 10);
                    TextView phView = mainActivity.line3Text;
                    // pH is in tenths but skips the 0.0 format, so 65 shows as 6.5 and 70 as 7.0.
                    phView.setText(ph + "");
                    double nitrogen = (double) ((MainActivity.toUnsignedInt(data[11]) * 256) + MainActivity.toUnsignedInt(data[12]));
                    TextView nitrogenView = mainActivity.line4Text;
                    nitrogenView.setText(String.valueOf((int) nitrogen));
                    double phosphorus = (double) ((MainActivity.toUnsignedInt(data[13]) * 256) + MainActivity.toUnsignedInt(data[14]));
                    TextView phosphorusView = mainActivity.line5Text;
                    phosphorusView.setText(String.valueOf((int) phosphorus));
                    double potassium = (double) ((MainActivity.toUnsignedInt(data[15]) * 256) + MainActivity.toUnsignedInt(data[16]));
                    TextView potassiumView = mainActivity.line6Text;
                    potassiumView.setText(String.valueOf((int) potassium));
                    String salt = String.valueOf((int) ((((double) (MainActivity.toUnsignedInt(data[17]) * 256)) + ((double) MainActivity.toUnsignedInt(data[18]))) / ((double) 1)));
                    TextView saltView = mainActivity.titleText;
                    saltView.setText(salt);
                    // Only an armed measurement is saved; otherwise the frame just refreshes the
                    // views.
                    if (mainActivity.isRunning) {
                        String format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date());
                        Log.e("msg", format);
                        // A new Result is made for each saved reading. Temperature, humidity, pH
                        // and elect are stored as double text, while N, P, K and salt are stored
                        // as integer text.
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
                        // An empty or null summary is stored as a dash, so the description cell is
                        // never blank.
                        result10.setDes(TextUtils.isEmpty(mainActivity.summary) ? "-" : mainActivity.summary);
                        Result result11 = mainActivity.result;
                        result11.save();
                        // The flag is cleared after saving and before exporting, so each arming
                        // saves one frame even if the export below fails.
                        mainActivity.isRunning = false;
                        List<Result> results = LitePal.findAll(Result.class);
                        // Build the workbook records and export all saved results to an .xls file
                        HSSFWorkbook workbook = new HSSFWorkbook();
                        HSSFSheet sheet = workbook.createSheet("soil");
                        // Header cells 1 to 5 and 10 come from string resources, and their column
                        // order must match the data cells written in the loop.
                        HSSFRow headerRow = sheet.createRow(0);
                        headerRow.createCell(0).setCellValue("No.");
                        headerRow.createCell(1).setCellValue(mainActivity.getResources().getString(2131624105));
                        headerRow.createCell(2).setCellValue(mainActivity.getResources().getString(2131624109));
                        headerRow.createCell(3).setCellValue(mainActivity.getResources().getString(2131624108));
                        headerRow.createCell(4).setCellValue(mainActivity.getResources().getString(2131624107));
                        headerRow.createCell(5).setCellValue(mainActivity.getResources().getString(2131624104));
                        headerRow.createCell(6).setCellValue("pH");
                        headerRow.createCell(7).setCellValue("N");
                        headerRow.createCell(8).setCellValue("P");
                        headerRow.createCell(9).setCellValue("K");
                        headerRow.createCell(10).setCellValue(mainActivity.getResources().getString(2131624106));
                        for (Result item : results) {
                            // Each result goes to the row after the last one, in the order findAll returned
                            // them.
                            HSSFRow row = sheet.createRow(sheet.getLastRowNum() + 1);
                            // Column 0 holds the database id, not the row's position in the sheet.
                            // Every cell is text with a unit appended, so a stored -10.0 becomes
                            // -10.0℃.
                            row.createCell(0).setCellValue(String.valueOf(item.getId()));
                            row.createCell(1).setCellValue(item.getDes());
                            row.createCell(2).setCellValue(item.getTime());
                            row.createCell(3).setCellValue(item.getTemp() + "℃");
                            row.createCell(4).setCellValue(item.getWater() + "%");
                            row.createCell(5).setCellValue(item.getElect() + "us/cm");
                            row.createCell(6).setCellValue(item.getPh());
                            row.createCell(7).setCellValue(item.getN() + "mg/kg");
                            row.createCell(8).setCellValue(item.getP() + "mg/kg");
                            row.createCell(9).setCellValue(item.getK() + "mg/kg");
                            row.createCell(10).setCellValue(item.getSalt() + "mg/kg");
                        }
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // The same fixed file name in the app's external files directory is used
                        // each time, so each export replaces the previous one with the full
                        // history.
                        File file = new File(mainActivity.getExternalFilesDir(null), "土壤速测仪保存文件.xls");
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            workbook.write(file);
                            workbook.close();
                            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getResources().getString(R.string.export_done), Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            // Any failure while creating or writing the file is shown as the
                            // exception text in a long Toast.
                            Toast.makeText(mainActivity, e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
        }
    }
}
