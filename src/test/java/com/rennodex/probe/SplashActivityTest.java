/*
 * Exercises the launcher SplashActivity and the consent that AgreementPreferences stores, under
 * Robolectric. Every UI test goes through launch(), which resolves the manifest's launch intent
 * and idles 100 ms so the agreement dialog can show, then acts on the dialog found by
 * Screens.popup. Moves to MainActivity or WebActivity are read from the intents the splash
 * started, and idle(600) lets the fade before MainActivity run its course. The last test checks
 * the stored consent directly: both flags must be true, and the saved version must match the
 * current one.
 */
package com.rennodex.probe;

import static com.rennodex.probe.Screens.idle;
import static com.rennodex.probe.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.rennodex.tr5z.AgreementPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity as Android does. */
    private Activity launch() {
        // Taking the intent from the package manager also checks the manifest, because its
        // launcher entry must point at SplashActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper 100 ms, so tasks the splash posted during setup have run before
        // a test looks for the dialog.
        idle(100);
        return splash;
    }

    @Test
    public void firstLaunchShowsTheAgreementDialogThatBackAndOutsideTapsKeep() {
        Activity splash = launch();
        assertTrue(popup(splash) instanceof AgreementDialog);

        // Back is sent as down and then up, as a real key press arrives, and the tap at (2, 2)
        // lands near the window's top-left corner, away from the dialog's content, so a popup that
        // allowed it would be dismissed by either one.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.tap(splash, 2, 2);
        idle(100);

        assertTrue(popup(splash) instanceof AgreementDialog);
        // Neither gesture may reach the activity, where back would finish it.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void eachLinkOpensItsDocumentPage() throws Exception {
        Activity splash = launch();
        TextView links = popup(splash).findViewById(R.id.tv_agreement_click);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The agreement text carries exactly two links, user agreement first and privacy policy
        // second, matching the arrays below by index.
        assertEquals(2, spans.length);

        String[] pages = {"user_agreement.html", "privacy_policy.html"};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            // startNext fails unless the intent the span started names WebActivity, and then
            // builds that activity from the intent.
            WebActivity page = Screens.startNext(splash, WebActivity.class);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("file:///android_asset/" + pages[i], shadowOf(page.<android.webkit.WebView>findViewById(R.id.web)).getLastLoadedUrl());
            try (InputStream document = context.getAssets().open(pages[i])) {
                // The asset must exist, and its h1 must carry the same title as the page's label.
                assertTrue(new String(document.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    @Test
    public void agreeStoresTheConsentFadesOutAndOpensTheMainScreen() {
        Activity splash = launch();
        popup(splash).findViewById(R.id.btn_agree).performClick();

        assertNull(popup(splash));
        assertTrue(AgreementPreferences.INSTANCE.isAgreementAccepted(context));
        // Nothing starts right after agreeing, and MainActivity starts only once the fade has run,
        // within 600 ms of looper time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(600);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesTheDialogAndTheSplashStays() {
        Activity splash = launch();
        popup(splash).findViewById(R.id.btn_disagree).performClick();
        // Idles as long as agreeing needs to start MainActivity, so a late start would also show
        // here.
        idle(600);

        assertNull(popup(splash));
        assertFalse(AgreementPreferences.INSTANCE.isAgreementAccepted(context));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aLaterLaunchWithTheConsentFadesStraightIntoTheMainScreen() {
        // Both flags must be true for isAgreementAccepted, as the last test shows.
        AgreementPreferences.INSTANCE.saveAgreement(context, true, true);
        Activity splash = launch();
        assertNull(popup(splash));
        idle(600);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theStoredLanguageAppliesFromTheFirstScreenOn() {
        // commit() writes at once, so the language is stored before the splash reads it from
        // app_config.
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("language", "en").commit();
        Activity splash = launch();
        assertEquals("Agree", ((Button) popup(splash).findViewById(R.id.btn_agree)).getText().toString());
        popup(splash).findViewById(R.id.btn_agree).performClick();
        idle(600);
        MainActivity main = Screens.startNext(splash, MainActivity.class);
        // The English label on MainActivity's Save button shows that the stored language carries
        // over to the next activity.
        assertEquals("Save", ((Button) main.findViewById(R.id.settingsButton)).getText().toString());
    }

    @Test
    public void consentNeedsBothAgreementsAndTheCurrentVersionAndResetForgetsIt() {
        AgreementPreferences.INSTANCE.saveAgreement(context, true, false);
        assertFalse(AgreementPreferences.INSTANCE.isAgreementAccepted(context));
        AgreementPreferences.INSTANCE.saveAgreement(context, false, true);
        assertFalse(AgreementPreferences.INSTANCE.isAgreementAccepted(context));
        AgreementPreferences.INSTANCE.saveAgreement(context, true, true);
        assertTrue(AgreementPreferences.INSTANCE.isAgreementAccepted(context));
        // Overwriting the stored agreement_version with another value voids the earlier consent,
        // so acceptance also requires the saved version to equal the current one.
        context.getSharedPreferences("agreement_prefs", Context.MODE_PRIVATE).edit().putString("agreement_version", "0.9").commit();
        assertFalse(AgreementPreferences.INSTANCE.isAgreementAccepted(context));

        // resetAgreement clears the stored version as well, so getSavedVersion then gives null.
        AgreementPreferences.INSTANCE.resetAgreement(context);
        assertFalse(AgreementPreferences.INSTANCE.isAgreementAccepted(context));
        assertNull(AgreementPreferences.INSTANCE.getSavedVersion(context));
    }
}
