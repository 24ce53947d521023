/*
 * Robolectric tests of MainActivity's own controls, run without a probe. They cover the stored
 * font size and how the size button cycles it, the language list and the recreate it triggers, the
 * exit and help controls, and the loading popup. start builds and resumes the activity and then
 * idles briefly. The After method cancels the startup timer of the current main.
 */
package com.rennodex.probe;

import static com.rennodex.probe.Screens.idle;
import static com.rennodex.probe.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(100);
    }

    @After
    public void stopTimers() {
        // No null check is needed, because every test here calls start first, so main is set.
        main.startupTimer.cancel();
    }

    /** The sizes of the eight reading lines, in dp. */
    private List<Float> lineSizes() {
        List<Float> sizes = new ArrayList<>();
        for (TextView line : new TextView[] {main.titleLabel, main.line1Text, main.line2Text, main.line3Text,
                main.line4Text, main.line5Text, main.line6Text, main.titleText}) {
            // getTextSize is in pixels; dividing by density gives dp, so 60 px at density 2 is 30
            // dp.
            sizes.add(line.getTextSize() / main.getResources().getDisplayMetrics().density);
        }
        return sizes;
    }

    private float storedFontSize() {
        // Reads the default file through PreferenceStore; 0 means nothing has been stored.
        return prefs.PreferenceStore.get("").preferences.getFloat("fontSize", 0);
    }

    @Test
    public void theMainScreenShowsTheVersionTheStoredFontSizeAndItsStatusBarColour() {
        start();
        assertEquals("【Version 1.0.0】", ((TextView) main.findViewById(R.id.versionText)).getText().toString());
        // With nothing stored, every line starts at 30 dp.
        assertEquals(List.of(30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f), lineSizes());
        assertEquals(main.getColor(R.color.base_c_bg), main.getWindow().getStatusBarColor());

        // The first activity's timer is stopped before a second start replaces main, because the
        // After method only reaches the last instance.
        stopTimers();
        // commit writes synchronously, so the next start reads 38.
        prefs.PreferenceStore.get("").preferences.edit().putFloat("fontSize", 38f).commit();
        start();
        assertEquals(List.of(38f, 38f, 38f, 38f, 38f, 38f, 38f, 38f), lineSizes());
    }

    @Test
    public void theFontSizeButtonCyclesThroughFourSizesAndStoresEach() {
        start();
        // Starting from 30, each press moves to 34, 38, 42 and then back to 30; the first line,
        // the last line and the stored value are checked after each press.
        for (float size : new float[] {34, 38, 42, 30}) {
            main.findViewById(R.id.btn_exit).performClick();
            assertEquals(size, lineSizes().get(7), 0.01);
            assertEquals(size, lineSizes().get(0), 0.01);
            assertEquals(size, storedFontSize(), 0.01);
        }
        // A stored size outside the cycle, 32, goes to 30 on the next press rather than to a
        // larger size.
        prefs.PreferenceStore.get("").preferences.edit().putFloat("fontSize", 32f).commit();
        main.findViewById(R.id.btn_exit).performClick();
        assertEquals(30f, storedFontSize(), 0.01);
    }

    @Test
    public void pickingEnglishInTheLanguageListStoresItAndRecreatesTheScreenInEnglish() {
        start();
        // btn_clear opens the language list.
        main.findViewById(R.id.btn_clear).performClick();
        BasePopupView list = popup(main);
        assertTrue(list instanceof BottomListPopupView);
        assertEquals("语言", ((TextView) list.findViewById(com.lxj.xpopup.R.id.xpopup_title)).getText().toString());
        // The idle lets the list lay out its rows before they are counted.
        idle(100);
        RecyclerView rows = list.findViewById(com.lxj.xpopup.R.id.xpopup_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("中文", ((TextView) rows.getChildAt(0).findViewById(R.id.popup_row_text)).getText().toString());
        assertEquals("English", ((TextView) rows.getChildAt(1).findViewById(R.id.popup_row_text)).getText().toString());

        // Tapping the second row stores en under language in app_config, dismisses the list and
        // recreates the activity; controller.get then returns the new instance, whose button text
        // is in English.
        rows.getChildAt(1).performClick();
        idle(200);
        assertEquals("en", context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("language", null));
        assertEquals(PopupStatus.Dismiss, list.popupStatus);
        // The old instance's timer is cancelled before main is replaced.
        stopTimers();
        main = controller.get();
        assertEquals("Save", ((TextView) main.findViewById(R.id.settingsButton)).getText().toString());
    }

    @Test
    public void exitClosesTheAppsScreensAndHelpDoesNothing() {
        start();
        BasePopupView shown = popup(main);
        // Help starts no activity and leaves the popup shown at start in place.
        main.findViewById(R.id.helpButton).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertSame(shown, popup(main));
        assertFalse(main.isFinishing());

        // A tap on the background image finishes the activity.
        main.findViewById(R.id.backgroundImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLoadingPopupStaysThroughBackAndOutsideTapsUntilHiddenEvenWhenShownTwice() {
        start();
        main.showLoading(main, "正在加载中");
        BasePopupView loading = popup(main);
        assertTrue(loading instanceof LoadingPopupView);
        assertEquals("正在加载中", ((TextView) loading.findViewById(com.lxj.xpopup.R.id.xpopup_title)).getText().toString());

        idle(100);
        // A back press, down then up, and a tap near the top-left corner must both leave the
        // loading popup shown and the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.tap(main, 2, 2);
        assertSame(loading, popup(main));
        assertFalse(main.isFinishing());

        // Showing it a second time and then hiding it once must remove the popup from the decor
        // view, so a repeated show leaves nothing behind.
        main.showLoading(main, "正在加载中");
        main.hideLoading();
        assertFalse(((ViewGroup) main.getWindow().getDecorView()).indexOfChild(loading) >= 0);
        assertFalse(popup(main) instanceof LoadingPopupView);
    }
}
