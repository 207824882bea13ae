/*
 * Runs the Lua-driven Cocos2d-x game inside an Android activity and ties it to ads, statistics,
 * billing and a device identifier. onCreate logs the app start, asks for READ_PHONE_STATE, and
 * creates the billing helper. Once the permission is held, the id read from TelephonyManager
 * replaces the default that getUDID returns. The resume, pause and destroy callbacks forward to
 * the AdsManager and Statistics singletons. onActivityResult routes results to either the
 * interstitial ad or the billing helper.
 */
package com.minenor.match3.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minenor.ads.InterstitialAd;
import com.minenor.billing.InAppBilling;
import com.minenor.match3.app.ads.AdsManager;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class GameRush extends Cocos2dxActivity {
    /**
     * Passed to requestPermissions so onRequestPermissionsResult can tell that the answer is for
     * READ_PHONE_STATE.
     */
    private static final int REQUEST_PHONE_STATE = 1;
    /**
     * Static, so it outlives this activity object within the process; that is how the check in
     * onCreate sees an earlier start. The started game clears it when it is destroyed.
     */
    private static boolean activityStarted = false;
    /**
     * Returned by getUDID; it keeps this default unless getDeviceUuId reads a non-null device id.
     */
    private static String udid = "HARVEST TEST";


    static {
        // Runs when the class loads, so initCCBLocalization can bind to the native library before
        // onCreate calls it.
        System.loadLibrary("cocos2dlua");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            // Do not continue if game is already started and this launch only reorders it to front
            finish();
            // Returning here means a duplicate instance neither logs another app start nor creates
            // a second billing helper.
            return;
        }

        activityStarted = true;
        checkForPhoneStatePermission();
        // Hands the device language code, such as "en", to native code.
        initCCBLocalization(Locale.getDefault().getLanguage());
        // Logs START_APP and starts the repeating ping in Statistics.
        Statistics.getInstance().onStartApp();
        // This is the helper that onActivityResult forwards to and onDestroy destroys.
        billing = new InAppBilling(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.getInstance().onResumeApp();
        Statistics.getInstance().onResumeApp();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.getInstance().onPauseApp();
        Statistics.getInstance().onPauseApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsManager.getInstance().onTerminateApp();
        Statistics.getInstance().onTerminateApp();
        // destroy IAB helper for purchases
        if (billing != null) {
            billing.destroy();
            // Clearing the static flag lets a later onCreate run the full setup instead of
            // finishing.
            activityStarted = false;
        }
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new LuaGLSurfaceView(this);
    }


    @Override
    public Cocos2dxRenderer onSetRenderer() {
        return new GameRushRenderer();
    }

    /**
     * Implemented in the library loaded by the static block.
     */
    public native void initCCBLocalization(String language);

    @Override
    public View onSetMainView(View super_view) {
        // The root fills the screen. The GL view gets weight 1.0, so it takes whatever space the
        // other children of the vertical layout leave.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setLayoutParams(params);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        super_view.setLayoutParams(mainViewParams);
        mainLayout.addView(super_view);

        // init ads manager
        AdsManager.getInstance().init(this, mainLayout);

        return mainLayout;
    }

    /**
     * Below API 23, or when the permission is already held, the id is read at once. Otherwise a
     * request is made, after an explanation dialog if the system says a rationale is due. In that
     * case getDeviceUuId runs later, from onRequestPermissionsResult.
     */
    private void checkForPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPhoneStatePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);

            if (hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    showPermissionMessage();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
                }
            } else {
                getDeviceUuId();
            }
        } else {
            getDeviceUuId();
        }

    }


    /**
     * Its one button issues the same request as the direct path, so the answer reaches
     * onRequestPermissionsResult either way.
     */
    private void showPermissionMessage() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Read phone state")
                .setMessage("This app requires the permission to read phone state to continue")
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(GameRush.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_STATE: {
                // An empty grantResults counts as a denial. A denial only shows a toast and leaves
                // udid at its default.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, read the device id
                    getDeviceUuId();
                } else {
                    Toast.makeText(this, "Unable to continue without granting permission", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * A null device id leaves the previous value of udid in place.
     */
    private void getDeviceUuId() {
        TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(GameRush.TELEPHONY_SERVICE);
        if (tm.getDeviceId() != null) {
            udid = tm.getDeviceId();
        }
    }

    /**
     * Stays null when onCreate finished early, which is why onDestroy checks it.
     */
    InAppBilling billing;

    /**
     * Static, so code without a reference to the activity can read the identifier.
     */
    public static String getUDID() {
        return udid;
    }

    /**
     * Request code REQUEST_ADS belongs to the interstitial ad activity; every other code goes to
     * the billing helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == InterstitialAd.REQUEST_ADS)
            InterstitialAd.instance.onAdsActivityClosed();
        else
            this.billing.handleActivityResult(requestCode, resultCode, data);
    }
}
