/*
 * Tests the GameRush activity through Host.launch: the layout, how pause, resume and destroy reach
 * ads, statistics and billing, and the READ_PHONE_STATE request that sets the UDID. It also covers
 * the guard against a second instance and the start from an opened notification. Most checks count
 * log entries through logged, because the ads and statistics code reports by logging.
 */
package com.minenor.match3.app;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.minenor.host.Host;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRushTest {
    /**
     * Counts the entries under tag whose text equals message exactly, so the query
     * AD_INTER_REQUEST matches nothing when the text logged is AD_INTER_REQUEST_menu.
     */
    static int logged(String tag, String message) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void startShowsGameViewAboveHiddenBanner() {
        GameRush game = Host.launch().get();

        // The content view's first child is a vertical layout with the game surface on top and the
        // AdMob banner below, gone until Lua shows it.
        LinearLayout layout = (LinearLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof LuaGLSurfaceView);
        assertTrue(layout.getChildAt(1) instanceof AdView);
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
        // Billing is connected by the end of launch, so its support line is logged exactly once.
        assertEquals(1, logged("cocos2dx-billing", "one time purchase supported. true"));
        assertNotNull(GameRushApp.getGoogleTracker());
        assertNotNull(GameRushApp.getFirebaseTracker());
        assertNotNull(GameRushApp.getFacebookLogger());
    }

    @Test
    public void lifecycleReachesAdsStatisticsAndBilling() {
        ActivityController<GameRush> game = Host.launch();
        // Logs are cleared so the counts below cover only the lifecycle steps.
        ShadowLog.clear();
        game.pause();
        // Thirty paused seconds log no ping, and pausing reaches both the banner and the rewarded
        // video.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, logged("cocos2/Statistics", "REGULAR_PING"));
        assertEquals(1, logged("AdMob", "banner paused"));
        assertEquals(1, logged("AdMob", "rewarded video paused"));

        game.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds after resume give two REGULAR_PING entries.
        assertEquals(2, logged("cocos2/Statistics", "REGULAR_PING"));
        assertEquals(1, logged("AdMob", "banner resumed"));

        game.destroy();
        // destroy logs TERMINATE_APP once, destroys the banner and unbinds the single billing
        // service connection.
        assertEquals(1, logged("cocos2/Statistics", "TERMINATE_APP"));
        assertEquals(1, logged("AdMob", "banner destroyed"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void resumeReloadsInterstitialOnlyWhenNoneIsLoaded() {
        ActivityController<GameRush> game = Host.launch();
        game.pause().resume();
        shadowOf(getMainLooper()).idle();
        // Launch plus one pause and resume log two interstitial loads.
        assertEquals(2, logged("cocos2/Statistics", "AD_INTER_LOADED_ADMOB"));
    }

    @Test
    public void phoneStateGrantedGivesDeviceId() {
        Context app = RuntimeEnvironment.getApplication();
        // The device ID must be set before launch, because launch asks for READ_PHONE_STATE with
        // request code 1 when it isn't granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        GameRush game = Host.launch().get();
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(READ_PHONE_STATE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        // The permission is granted and the result is passed in by hand; a granted result makes
        // getUDID return the device ID.
        game.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("356938035643809", GameRush.getUDID());
    }

    @Test
    public void phoneStateDeniedOrEmptyKeepsUdidAndToasts() {
        GameRush game = Host.launch().get();
        String udid = GameRush.getUDID();
        String[] permissions = {READ_PHONE_STATE};
        // A denied result and an empty results array are treated alike: the toast shows and the
        // UDID keeps its launch value.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            ShadowToast.reset();
            game.onRequestPermissionsResult(1, permissions, results);
            assertEquals("Unable to continue without granting permission", ShadowToast.getTextOfLatestToast());
            assertEquals(udid, GameRush.getUDID());
        }
    }

    @Test
    public void phoneStateRationaleDialogOkayAsksAgain() {
        // When a rationale is due, launch shows the dialog instead of requesting. Pressing its
        // positive button requests with code 1 once the looper runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        GameRush game = Host.launch().get();
        assertNull(shadowOf(game).getLastRequestedPermission());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Read phone state", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void phoneStateAlreadyGrantedReadsIdAtStart() {
        Context app = RuntimeEnvironment.getApplication();
        // When the permission is already granted, no request is made and the ID is read during
        // launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        GameRush game = Host.launch().get();
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertEquals("490154203237518", GameRush.getUDID());
    }

    @Test
    public void secondLaunchReorderedToFrontFinishesUntilTheGameEnds() {
        ActivityController<GameRush> game = Host.launch();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), GameRush.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ActivityController<GameRush> second = Robolectric.buildActivity(GameRush.class, again).create();
        // A second instance started with REORDER_TO_FRONT while the first lives finishes in
        // onCreate before billing is set up.
        assertTrue(second.get().isFinishing());
        assertNull(second.get().billing);

        second.destroy();
        // Destroying the finished second instance doesn't lift the guard; only ending the first
        // lets a new instance stay.
        assertTrue(Robolectric.buildActivity(GameRush.class, again).create().get().isFinishing());
        game.pause().stop().destroy();
        assertFalse(Robolectric.buildActivity(GameRush.class, again).create().get().isFinishing());
    }

    @Test
    public void openedNotificationStartsGameWithExtras() {
        // An opened notification starts GameRush as a new task reordered to front, with title and
        // message as push_title and push_message; a null payload starts it without these extras.
        OneSignal.openNotification(new OSNotificationPayload("Harvest time", "Your crops are ready"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameRush.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        assertEquals("Harvest time", started.getStringExtra("push_title"));
        assertEquals("Your crops are ready", started.getStringExtra("push_message"));

        OneSignal.openNotification(null);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasExtra("push_title"));
    }
}
