// Stand-in for the Batch SDK (ad and offer service, not served): its webservices. The ad server answers with the
// response last handed to serve (by a test or the README's example), or NETWORK_ERROR when none
// was; a download copies a declination's source URL into the AdFileCache file.
package com.batch.android;

import com.batch.android.ads.AdFile;
import com.batch.android.ads.AdFileCache;
import com.batch.android.ads.AdFormat;
import com.batch.android.ads.Declination;
import com.batch.android.core.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.webservice.ads.DownloadListener;
import com.batch.android.webservice.ads.PlacementResponse;
import com.batch.android.webservice.ads.PlacementWebserviceListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public final class WebserviceLauncher {
    private static volatile PlacementResponse served;

    public static void serve(PlacementResponse response) {
        served = response;
    }

    public static Runnable initPlacementWebservice(RuntimeManager runtimeManager, final List<String> placements, final String placementReference,
                                                   final JSONObject state, boolean autoLoad, final AdFormat format, final PlacementWebserviceListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                Logger.debug("placement call " + format + " " + placementReference + " placements=" + placements + " state=" + state);
                PlacementResponse response = served;
                if (response == null) {
                    listener.onFailure(FailReason.NETWORK_ERROR);
                } else {
                    listener.onSuccess(response);
                }
            }
        };
    }

    public static Runnable initDownloadWebservice(final RuntimeManager runtimeManager, final AdFile file, final Declination declination, final DownloadListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                if (declination == null) {
                    listener.onDownloadFailure(file, null, FailReason.UNEXPECTED_ERROR);
                    return;
                }
                File target = AdFileCache.getFile(runtimeManager.getContext(), declination);
                target.getParentFile().mkdirs();
                try (InputStream in = new URL(declination.getSource()).openStream()) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    listener.onDownloadFailure(file, declination, FailReason.NETWORK_ERROR);
                    return;
                }
                listener.onDownloadSuccess(file, declination);
            }
        };
    }

    public static void launchDownloadWebservice(RuntimeManager runtimeManager, AdFile file, Declination declination, DownloadListener listener) {
        new Thread(initDownloadWebservice(runtimeManager, file, declination, listener)).start();
    }
}
