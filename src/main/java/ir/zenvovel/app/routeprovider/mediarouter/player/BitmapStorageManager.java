/*
 * Reads a file path from the private preferences file cast_shared_preferences and decodes the
 * image at that path on the calling thread. Nothing here writes that path.
 */
package ir.zenvovel.app.routeprovider.mediarouter.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Load bitmap from the file path stored in shared preferences
 */
public class BitmapStorageManager {

    private final Context context;

    public BitmapStorageManager(Context context) {
        this.context = context;
    }

    public Bitmap loadBitmap() {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "cast_shared_preferences", Context.MODE_PRIVATE);

        String bitmapPath = sharedPrefs.getString("bitmap_path", null);

        if(bitmapPath != null) {
            // decodeFile returns null when the file is missing or cannot be decoded, so callers
            // get null both for that case and for an unset path.
            return BitmapFactory.decodeFile(bitmapPath);
        }
        return null;
    }
}
