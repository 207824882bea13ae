/*
 * Checks that the analytics calls Lua makes on JavaUtils appear as exact messages in the
 * statistics log, and how the regular pings depend on a running mission.
 */
package com.minenor.match3.app;

import static android.os.Looper.getMainLooper;
import static com.minenor.match3.app.GameRushTest.logged;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.game.extensions.JavaUtils;
import com.minenor.host.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    static final String STATS = "cocos2/Statistics";

    /** JSON is logged on a thread of its own. */
    static void awaitLogged(String message) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, then requires exactly one entry.
        for (int i = 0; i < 500 && logged(STATS, message) == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, logged(STATS, message));
    }

    @Test
    public void luaAnalyticsReachTheLog() throws InterruptedException {
        Host.launch();
        JavaUtils.onBeginMission("12");
        JavaUtils.onCompletedMission("12");
        JavaUtils.onFailedMission("13", "moves");
        JavaUtils.logGroup(3);
        JavaUtils.loginReward(2);
        JavaUtils.logEvent("OPEN_SHOP");
        JavaUtils.logEventWithArg1("BUY_BOOSTER", "item", "shovel");
        // Mission ids appear as Level=, the failure reason isn't in the message, and START_APP
        // comes from the launch.
        for (String message : new String[]{"START_APP", "START_GAME Level=12", "WIN_GAME Level=12", "LOSE_GAME Level=13",
                "SPLASH_PLAY_GAME group=3", "LOGIN_REWARD days=2", "OPEN_SHOP", "BUY_BOOSTER item=shovel"}) {
            assertEquals(message, 1, logged(STATS, message));
        }

        // Arguments map in order to level, win, score, steps and info, so 12, true, 3400, 5, 1
        // give the JSON below.
        JavaUtils.onEndMission(12, true, 3400, 5, 1);
        awaitLogged("{\"type\":\"DEBUG_LEVEL_DATA\",\"level\":12,\"win\":true,\"score\":3400,\"steps\":5,\"info\":1}");
        JavaUtils.logEletechJson("{\"type\":\"SHOP\"}");
        awaitLogged("{\"type\":\"SHOP\"}");
    }

    @Test
    public void pingsSayWhenAMissionRuns() {
        Host.launch();
        JavaUtils.onBeginMission("4");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Twenty seconds into a mission give two in-game pings. After the failure, twenty more
        // seconds add none, while REGULAR_PING reaches five over the forty seconds.
        assertEquals(2, logged(STATS, "REGULAR_PING_IN_GAME"));

        JavaUtils.onFailedMission("4", "moves");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, logged(STATS, "REGULAR_PING_IN_GAME"));
        assertEquals(5, logged(STATS, "REGULAR_PING"));
    }
}
