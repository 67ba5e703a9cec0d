package applock.features;

import static org.junit.Assert.assertTrue;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Test
    public void returningUserReachesMainScreenThroughGate() {
        assertTrue(AppStart.toMain("1234") instanceof MainActivity);
    }
}
