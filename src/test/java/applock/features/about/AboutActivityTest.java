/*
 * Drives the about screen end to end under Robolectric. It sets a package version, reaches the
 * main screen, switches to the second toolbar tab and opens the about entry. It then checks the
 * version text, the hidden update button, the store-rating intent and the policy viewer. Each
 * click is followed by idling the main looper, so that posted work and activity starts have run
 * before the next lookup.
 */
package applock.features.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import applock.features.MainActivity;

@RunWith(AppTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionNoUpdatePolicyAndRate() {
        // Writes the version into the shadow package manager's stored PackageInfo before any
        // activity reads it, so the about screen must show exactly 2.4.1 whatever the build's own
        // version name is.
        shadowOf(AppStart.app().getPackageManager()).getInternalMutablePackageInfo(AppStart.app().getPackageName()).versionName = "2.4.1";
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        // Tab index 1 holds the about entry; idling lets the tab switch inflate its views before
        // findViewById runs at the next click.
        main.smtToolbar.getTabAt(1).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_app_about).performClick();
        ShadowLooper.idleMainLooper();
        Activity about = AppStart.follow();
        assertTrue(about instanceof AboutActivity);

        assertEquals("2.4.1", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        // The store has nothing newer.
        assertEquals(about.getString(R.string.about_activity_text_last_update),
                ((TextView) about.findViewById(R.id.consent_text_update)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.bt_update).getVisibility());

        about.findViewById(R.id.ll_about_rate).performClick();
        ShadowLooper.idleMainLooper();
        // The shadow application records the outgoing intent; its data must be the market details
        // URI built from this very package name, so a different application id still matches.
        Intent store = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + about.getPackageName()), store.getData());

        about.findViewById(R.id.ll_about_privacy_policy).performClick();
        ShadowLooper.idleMainLooper();
        Activity policy = AppStart.follow();
        assertTrue(policy instanceof AboutPolicyViewerAcitivity);
        WebView page = policy.findViewById(R.id.wv_policy_content);
        // A non-null last URL shows the viewer asked its WebView to load a page at creation; the
        // loading overlay stays visible until the client reports the page finished.
        assertNotNull(shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, policy.findViewById(R.id.ll_loading).getVisibility());

        // The page loads: the spinner goes; a web link opens outside; a failed load blanks the page.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Robolectric's WebView loads nothing, so the client's callbacks are called directly to
        // drive the viewer through finish, link and error in turn.
        client.onPageFinished(page, "about:policy");
        assertEquals(View.GONE, policy.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        // True from shouldOverrideUrlLoading means the viewer handles the https link itself, and
        // the next started intent carries that same URL.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://example.org/terms"));
        Intent link = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/terms"), link.getData());
        // After a connect error the viewer loads about:blank and hides the WebView, so a failure
        // leaves no partly drawn page on screen.
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "offline", "about:policy");
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, page.getVisibility());
    }
}
