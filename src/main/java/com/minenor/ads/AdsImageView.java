package com.minenor.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * The view the local ads draw in: an asset image shown at width x height pixels.
 */
public class AdsImageView extends ImageView {
    int width;
    int height;
    Context context;

    public AdsImageView(Context context) {
        super(context);
        this.context = context;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    void updateImage(String assetPath) throws Exception {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            setImageBitmap(Bitmap.createScaledBitmap(image, width, height, true));
        }
    }
}
