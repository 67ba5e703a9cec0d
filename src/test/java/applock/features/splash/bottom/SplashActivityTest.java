/*
 * Covers three launches: a new user who must accept the policy before the setup wizard starts, the
 * policy link inside the splash text, and a returning user sent to the unlock gate. For a new
 * user, nothing is started until tv_splash_cta is clicked. The returning case writes the setup
 * flags, a PIN value and the policy acceptance before launching, and then expects
 * SetupPasswordActivity.
 */
package applock.features.splash.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import applock.features.about.AboutPolicyViewerAcitivity;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import securitylock.fingerlock.ApplockStartActivity;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;
import unnamed.PlayBillingManager;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void newUserAcceptsPolicyAndGoesToWizard() {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        // The policy sheet waits for acceptance.
        assertEquals(null, AppStart.nextStarted());
        splash.findViewById(R.id.tv_splash_cta).performClick();
        // Ends the frame: ButterKnife takes one click per frame, and a click left pending would block the next test's.
        ShadowLooper.idleMainLooper();
        assertEquals(ApplockStartActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void policyLinkOpensPolicyViewerWhileBillingStaysUnpaid() {
        Activity splash = AppStart.launch();
        // Billing was checked without a store: no crash, not paid.
        assertFalse(PlayBillingManager.instance.getBillingClient().isReady());
        assertFalse(Prefs.getInstance(splash).isActiveUserPremium());

        TextView policy = splash.findViewById(R.id.tv_splash_policy);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The policy sentence holds exactly one clickable span.
        assertEquals(1, links.length);
        // The link is the coloured policy title at the end of the sentence.
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The link starts where the first colour span starts, and the next assertion shows that
        // the coloured text is the policy title string.
        assertEquals(text.getSpanStart(links[0]), text.getSpanStart(colours[0]));
        assertEquals(splash.getString(securitylock.fingerlock.R.string.about_app_privacy_policy_title),
                text.subSequence(text.getSpanStart(colours[0]), text.getSpanEnd(colours[0])).toString());
        // The span's onClick is called directly, as a tap on the link would call it.
        links[0].onClick(policy);
        Activity viewer = AppStart.follow();
        assertTrue(viewer instanceof AboutPolicyViewerAcitivity);
        // Only that the WebView has loaded some URL is checked, not which one.
        assertNotNull(shadowOf((WebView) viewer.findViewById(R.id.wv_policy_content)).getLastLoadedUrl());
        // The sheet is still waiting for acceptance.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void returningUserGoesToUnlockGate() {
        Prefs prefs = Prefs.getInstance(AppStart.app());
        // What the wizard leaves behind.
        prefs.setFirstSetupPasswordSuccess();
        prefs.setPinPassword("81aaec388138a8a2b5d0e79943c660c6");
        // Policy acceptance is kept in SplashPreferences, apart from Prefs, so it is written
        // separately.
        new unnamed.SplashPreferences(AppStart.app()).acceptPolicy();
        AppStart.launch();
        assertEquals(SetupPasswordActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }
}
