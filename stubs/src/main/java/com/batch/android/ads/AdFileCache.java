// Stand-in for the Batch SDK (ad and offer service, not served): the downloaded ad files, kept under the cache folder.
package com.batch.android.ads;

import android.content.Context;

import java.io.File;
import java.util.List;

public final class AdFileCache {
    public static File getFile(Context context, Declination declination) {
        return new File(new File(context.getCacheDir(), "batch_ads"), declination.getIdentifier());
    }

    public static boolean isDownloaded(Context context, AdFile file, Declination declination) {
        return declination != null && getFile(context, declination).exists();
    }

    public static void delete(Context context, List<Ad> ads) {
        for (Ad ad : ads) {
            for (Declination declination : ad.getFile().getDeclinations()) {
                getFile(context, declination).delete();
            }
        }
    }
}
