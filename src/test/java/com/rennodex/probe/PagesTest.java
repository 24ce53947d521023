/*
 * Robolectric tests of the secondary pages: the text pages, the picture page with its image
 * viewer, settings, the broken-device page, the web page's back handling, and the clickable-text
 * helpers. Most pages are reached by clicking a control on the started main screen and taking the
 * next started activity through startNext. The web page is built directly from an intent. The
 * After method cancels the main screen's startup timer when a main screen was started.
 */
package com.rennodex.probe;

import static com.rennodex.probe.Screens.idle;
import static com.rennodex.probe.Screens.popup;
import static com.rennodex.probe.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.rennodex.tr5z.ClickableTextStyle;
import com.rennodex.tr5z.CustomClickableTextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    @After
    public void stopTimers() {
        // main stays null in tests that never start the main screen.
        if (main != null) {
            main.startupTimer.cancel();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dial and WeChat buttons: the dialer gets the number, the clipboard the WeChat ID. */
    private void assertContactButtons(Activity page) {
        // The dial button must start ACTION_DIAL with a tel: URI holding the number, so the dialer
        // only prefills it.
        page.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        // The second button copies an ID to the clipboard and confirms with a toast; both are
        // compared verbatim.
        page.findViewById(R.id.btn_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_wechat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号，请到微信上添加好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTextPagesShowTitleAndContentAndTheContactRowOnlyForAgreements() {
        startMain();
        // Each row holds a button, the title resource the page must show, and the expected
        // visibility of the contact row; only the agreement page shows that row.
        int[][] buttons = {{R.id.btn_connect, R.string.parameter_check, View.GONE},
                {R.id.btn_read, R.string.instrction_book, View.GONE}, {R.id.btn_pause, R.string.agreement_title, View.VISIBLE}};
        for (int[] button : buttons) {
            main.findViewById(button[0]).performClick();
            TextActivity page = startNext(main, TextActivity.class);
            assertEquals(main.getString(button[1]), text(page, R.id.tv_title));
            assertFalse(text(page, R.id.tv_text).isEmpty());
            // The body must not still contain a raw p tag, so HTML content reaches the screen
            // without its markup.
            assertFalse(text(page, R.id.tv_text).contains("<p>"));
            assertEquals(button[2], page.findViewById(R.id.ll_contact).getVisibility());
            // Pages without the contact row close through iv_back and the agreement page through
            // btn_back; either must finish the page.
            page.findViewById(button[2] == View.GONE ? R.id.iv_back : R.id.btn_back).performClick();
            assertTrue(page.isFinishing());
        }
        // The agreement page is opened once more to test its contact buttons.
        main.findViewById(R.id.btn_pause).performClick();
        assertContactButtons(startNext(main, TextActivity.class));
    }

    @Test
    public void theNormalPageShowsItsPictureAndATapOpensItInTheImageViewer() {
        startMain().findViewById(R.id.btn_send).performClick();
        NormalActivity page = startNext(main, NormalActivity.class);
        assertEquals(main.getString(R.string.commone_normal_text), text(page, R.id.tv_title));
        assertTrue(text(page, R.id.tv_text).startsWith("探头通过 OTG 线"));
        ImageView picture = page.findViewById(R.id.iv_data);
        // getCreatedFromResId ties a drawable to the resource it came from; it is checked for the
        // page picture and again for the viewer's copy.
        assertEquals(R.mipmap.probe_wiring, shadowOf(picture.getDrawable()).getCreatedFromResId());

        picture.performClick();
        assertTrue(popup(page) instanceof ImageViewerPopupView);
        ImageView shown = (ImageView) ((ImageViewerPopupView) popup(page)).container.getChildAt(0);
        assertEquals(R.mipmap.probe_wiring, shadowOf(shown.getDrawable()).getCreatedFromResId());
        // A tap on the shown image closes the viewer.
        shown.performClick();
        assertNull(popup(page));

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSettingsRowsOpenTheAgreementAndThePrivacyPolicy() {
        // logoImage opens the settings screen.
        startMain().findViewById(R.id.logoImage).performClick();
        SettingActivity settings = startNext(main, SettingActivity.class);
        int[][] rows = {{R.id.ll_user, R.string.user_agreement}, {R.id.ll_privacy, R.string.privacy_policy}};
        for (int[] row : rows) {
            settings.findViewById(row[0]).performClick();
            TextActivity page = startNext(settings, TextActivity.class);
            assertEquals(settings.getString(row[1]), text(page, R.id.tv_title));
            assertFalse(text(page, R.id.tv_text).isEmpty());
            // Both settings rows open TextActivity with the contact row visible.
            assertEquals(View.VISIBLE, page.findViewById(R.id.ll_contact).getVisibility());
        }
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theBrokenDevicePageDialsCopiesAndCloses() {
        startMain();
        // The confirm button of the dialog shown without a probe opens BrokenActivity.
        popup(main).findViewById(R.id.confirm_dialog_button).performClick();
        BrokenActivity page = startNext(main, BrokenActivity.class);
        assertContactButtons(page);
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backOnTheWebPageGoesBackThroughItsHistoryFirst() {
        Intent intent = new Intent(context, WebActivity.class).putExtra("title", "用户协议")
                .putExtra("content", "file:///android_asset/user_agreement.html");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals("用户协议", text(page, R.id.tv_title));
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: the page, then a link followed from it
        shadowOf(web).pushEntryToHistory("file:///android_asset/user_agreement.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/privacy_policy.html");

        // The first back steps back once through the history instead of finishing; the second back
        // finishes the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theClickableTextHelpersStyleTheFirstOccurrenceOfEachFragmentOnly() {
        TextView view = new TextView(context);
        List<String> clicked = new ArrayList<>();
        // Only the first occurrence of each fragment is styled. The first fragment appears twice
        // but gets one span, starting at 0. The third fragment does not occur and gets none, so
        // two spans result, in text order.
        CustomClickableTextHelper.INSTANCE.setClickableText(view, "条款 与 条款 和 政策", List.of("条款", "政策", "没有"),
                Color.BLUE, true, text -> { clicked.add(text); return Unit.INSTANCE; });
        Spanned spanned = (Spanned) view.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, spanned.getSpanStart(spans[0]));
        // Clicking the spans hands each fragment's text to the callback, in order.
        spans[0].onClick(view);
        spans[1].onClick(view);
        assertEquals(List.of("条款", "政策"), clicked);
        // The simple helper adds no background spans.
        assertEquals(0, spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class).length);

        // Styles are given per fragment. The transparent background adds no span and the yellow
        // one adds one, starting at 5: two characters, then the three-character separator.
        CustomClickableTextHelper.INSTANCE.setClickableTextAdvanced(view, "条款 和 政策",
                Map.of("条款", new ClickableTextStyle(Color.BLUE, Color.TRANSPARENT, true), "政策", new ClickableTextStyle(Color.BLUE, Color.YELLOW, false)),
                text -> Unit.INSTANCE);
        BackgroundColorSpan[] backgrounds = ((Spanned) view.getText()).getSpans(0, view.length(), BackgroundColorSpan.class);
        assertEquals(1, backgrounds.length);
        assertEquals(5, ((Spanned) view.getText()).getSpanStart(backgrounds[0]));
    }
}
