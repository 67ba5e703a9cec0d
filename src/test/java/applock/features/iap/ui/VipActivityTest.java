package applock.features.iap.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class VipActivityTest {

    @Test
    public void crownWithoutPlanCloses() throws Exception {
        // The feature carousel scrolls without end: frames (and the messages queued behind them) run
        // only when the test lets time pass.
        ShadowChoreographer.setPaused(true);
        // Test-only: a premium flag kept from an earlier purchase, for which billing holds no plan.
        Prefs.getInstance(AppStart.app()).setActiveUserPremium(true);
        Activity main = AppStart.toMain("1234");
        assertTrue(main.findViewById(R.id.giv_premium_crown).isShown());
        main.findViewById(R.id.giv_premium_crown).performClick();
        // Frames let through what waits behind them.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        Activity vip = AppStart.follow();
        assertTrue(vip instanceof VipActivity);
        assertTrue(vip.isFinishing());
    }
}
