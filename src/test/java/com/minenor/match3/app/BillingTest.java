/*
 * Checks which Lua functions buyProduct calls, and with what values, against the billing service
 * that Host binds. The bridge records each call as function:value.
 */
package com.minenor.match3.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.extensions.JavaUtils;
import com.minenor.host.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void setUp() {
        // The bridge's record is static, so it is emptied before each test.
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    @Test
    public void unpaidPurchaseCallsLuaFailWithCode() {
        Host.launch();
        // Buy intents are refused here, so failure function 2 gets 101 and function 1 is never
        // called.
        JavaUtils.buyProduct("coins_100", 1, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("[2:101]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(Cocos2dxLuaJavaBridge.retained.isEmpty());
    }

    @Test
    public void purchaseWhilePendingFailsAndPendingGetsItsResult() {
        GameRush game = Host.launch().get();
        Host.playStore.handOutBuyIntents(true);
        JavaUtils.buyProduct("coins_100", 3, 4);
        // A second purchase while the first buy flow is open fails at once to its own function 6.
        JavaUtils.buyProduct("coins_500", 5, 6);
        assertEquals("[6:Pending billing still not completed.]", Cocos2dxLuaJavaBridge.calls.toString());

        // A result for request code 32459 with RESPONSE_CODE 1 reaches the first purchase's
        // failure function 4 as 1.
        game.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertEquals("[6:Pending billing still not completed., 4:1]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(Cocos2dxLuaJavaBridge.retained.isEmpty());
    }
}
