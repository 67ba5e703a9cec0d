package applock.features.splash.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import securitylock.fingerlock.ApplockStartActivity;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void newUserAcceptsPolicyAndGoesToWizard() {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        // The policy sheet waits for acceptance.
        assertEquals(null, AppStart.nextStarted());
        splash.findViewById(R.id.tv_splash_cta).performClick();
        assertEquals(ApplockStartActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void returningUserGoesToUnlockGate() {
        Prefs prefs = Prefs.getInstance(AppStart.app());
        // What the wizard leaves behind.
        prefs.setFirstSetupPasswordSuccess();
        prefs.setPinPassword("81dc9bdb52d04dc20036dbd8313ed055");
        new unnamed.SplashPreferences(AppStart.app()).acceptPolicy();
        AppStart.launch();
        assertEquals(SetupPasswordActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }
}
