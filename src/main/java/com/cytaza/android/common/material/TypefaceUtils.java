package com.cytaza.android.common.material;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Helper class containing mapping cache for typefaces using local asset paths.
 */
public class TypefaceUtils {

    /**
     * Access is guarded by synchronizing on this map. Entries are never removed, so each path is
     * loaded from assets at most once per process.
     */
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();
    /**
     * Keys are the indices accepted by the Roboto views' typeface attribute, and 9 is their
     * default. Keys 0-11 are Roboto, and 12-17 are Roboto Condensed.
     */
    private static final SparseArray<String> sAssetPaths = new SparseArray<String>();

    static {
        sAssetPaths.put(0, "fonts/Roboto-Black.ttf");
        sAssetPaths.put(1, "fonts/Roboto-BlackItalic.ttf");
        sAssetPaths.put(2, "fonts/Roboto-Bold.ttf");
        sAssetPaths.put(3, "fonts/Roboto-BoldItalic.ttf");
        sAssetPaths.put(4, "fonts/Roboto-Italic.ttf");
        sAssetPaths.put(5, "fonts/Roboto-Light.ttf");
        sAssetPaths.put(6, "fonts/Roboto-LightItalic.ttf");
        sAssetPaths.put(7, "fonts/Roboto-Medium.ttf");
        sAssetPaths.put(8, "fonts/Roboto-MediumItalic.ttf");
        sAssetPaths.put(9, "fonts/Roboto-Regular.ttf");
        sAssetPaths.put(10, "fonts/Roboto-Thin.ttf");
        sAssetPaths.put(11, "fonts/Roboto-ThinItalic.ttf");
        sAssetPaths.put(12, "fonts/RobotoCondensed-Bold.ttf");
        sAssetPaths.put(13, "fonts/RobotoCondensed-BoldItalic.ttf");
        sAssetPaths.put(14, "fonts/RobotoCondensed-Italic.ttf");
        sAssetPaths.put(15, "fonts/RobotoCondensed-Light.ttf");
        sAssetPaths.put(16, "fonts/RobotoCondensed-LightItalic.ttf");
        sAssetPaths.put(17, "fonts/RobotoCondensed-Regular.ttf");
    }

    /**
     * Same as {@link Typeface#createFromAsset(android.content.res.AssetManager, String)}, but also
     * maps {@code path} to loaded typeface. Subsequent calls with the same path will be served from
     * cache and not from assets.
     *
     * @param context Context to load asset from.
     * @param path    Path witin asset defining typeface to load.
     * @return Typeface deserialized from asset.
     */
    public static Typeface getAndCache(Context context, String path) {
        synchronized (sTypefaceCache) {
            // Checked and filled inside the same lock, so two threads cannot both load the same
            // path.
            if (!sTypefaceCache.containsKey(path)) {
                Typeface typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
                sTypefaceCache.put(path, typeface);
            }
            return sTypefaceCache.get(path);
        }
    }

    /**
     * Return asset path associated with {@code assetId}.
     *
     * @param assetId Asset index to map path to.
     * @return Path mapped to asset index.
     */
    public static String getAssetPath(int assetId) {
        // Returns null for any index outside 0..17.
        return sAssetPaths.get(assetId);
    }

}
