/*
 * Full-screen activity that shows one interstitial item. It parses the JSON that InterstitialAd
 * passes under the "jsondata" extra, sizes the image view to the display and loads its image. It
 * puts a Close button over the image, which sets RESULT_OK and finishes. Tapping the image opens
 * the item's openurl and reports the click through the static InterstitialAd.instance.
 */
package com.minenor.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Interstitial ads activity
 * */
public class InterAdsActivity extends Activity {

    final String TAG = "cocos2dx";
    AdsImageView view;
    JSONObject jo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new AdsImageView(this);

        // A missing extra or a parse error is swallowed here. The view then keeps its prior size
        // and no image, and jo may stay null.
        try {
            String json = getIntent().getStringExtra("jsondata");
            jo = new JSONObject(json);

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            view.width = size.x;
            view.height = size.y;

            view.updateImage(jo.getString("image"));
        } catch (Exception ex) {
        }

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The view's size is read after the try, so it only matches the display when parsing
        // succeeded.
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(view.width, view.height);
        view.setLayoutParams(adViewParams);
        relativeLayout.addView(view);

        Button bt = new Button(this);
        bt.setText("Close");
        // With no layout rules the button sits at the top-left, and it is added after the image so
        // it draws on top of it.
        bt.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        relativeLayout.addView(bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            }
        });

        setContentView(relativeLayout, rlp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If parsing failed, jo is null here and the tap only logs the exception.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jo.getString("openurl")));
                    startActivity(browserIntent);
                    InterstitialAd.instance.onClick();
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            }
        });

    }

}
