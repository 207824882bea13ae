package com.minenor.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.PlayBillingService;
import com.minenor.match3.app.GameRush;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, for the start and the tests: the device's Play Store and the game's launch.
 */
public class Host {
    /** The Play billing stand-in that the last launch bound. */
    public static PlayBillingService playStore;

    /**
     * Makes the Play billing stand-in the device's Play Store, so that the billing bind intent
     * resolves and binds to it, then launches the game (create, start, resume).
     */
    public static ActivityController<GameRush> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        playStore = new PlayBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), playStore);

        // Background tasks (anjlab's purchase history) run at once, so the launch ends connected.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<GameRush> game = Robolectric.buildActivity(GameRush.class).setup();
        shadowOf(getMainLooper()).idle();
        return game;
    }
}
