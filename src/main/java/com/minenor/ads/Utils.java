/*
 * Reads an asset file holding a JSON array into one JSONObject per element.
 */
package com.minenor.ads;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

class Utils {
    /**
     * Reads the JSON array in an asset file, one object an ad.
     */
    static JSONObject[] readJson(Context context, String assetPath) throws Exception {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // The delimiter \\A matches only at the start of input, so next() returns the whole
            // file as one token; an empty file throws instead.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject[] items = new JSONObject[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.getJSONObject(i);
            }
            return items;
        }
    }
}
