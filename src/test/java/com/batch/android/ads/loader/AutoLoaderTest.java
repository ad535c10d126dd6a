/*
 * Drives InterstitialAutoLoader with placement responses that each test builds. Before each test,
 * Batch is started and an empty PlacementResponse is registered with WebserviceLauncher. place()
 * then fills that same object before the loader is built, and await() polls until the loader's
 * background fetch lands. The data source reads cappings from a map that a test can change between
 * queries. Native loads report through a listener that writes one line per callback into results.
 */
package com.batch.android.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.batch.android.Batch;
import com.batch.android.BatchAdsError;
import com.batch.android.BatchNativeAd;
import com.batch.android.BatchNativeAdListener;
import com.batch.android.WebserviceLauncher;
import com.batch.android.ads.Ad;
import com.batch.android.ads.AdDataSource;
import com.batch.android.ads.AdFile;
import com.batch.android.ads.AdFileCache;
import com.batch.android.ads.AdFormat;
import com.batch.android.ads.Declination;
import com.batch.android.ads.InterstitialAd;
import com.batch.android.ads.NativeAd;
import com.batch.android.constraints.Capping;
import com.batch.android.constraints.Constraint;
import com.batch.android.constraints.ModuleType;
import com.batch.android.webservice.ads.PlacementResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The ad loaders, driven as Batch's ads module drives them, on the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keys are the ones the loader asks for: a module name such as ADS, a FORMAT/placement key, or
     * an ad id; a key with no entry gives null, and the cleared map lets the ad through again.
     */
    private final Map<String, Capping> cappings = new HashMap<>();
    private final AdDataSource dataSource = new AdDataSource() {
        @Override
        public Capping getCapping(String key) {
            return cappings.get(key);
        }
    };
    /**
     * Each entry is "ready" or the error's name, followed by the ad's state at callback time, e.g.
     * "NO_AD_AVAILABLE LOAD_FAILED".
     */
    private final List<String> results = new ArrayList<>();
    private final BatchNativeAdListener listener = new BatchNativeAdListener() {
        @Override
        public void onAdReady(BatchNativeAd nativeAd) {
            results.add("ready " + nativeAd.getState());
        }

        @Override
        public void onFailToLoadNativeAd(BatchNativeAd nativeAd, BatchAdsError error) {
            results.add(error + " " + nativeAd.getState());
        }
    };
    private Activity activity;
    private PlacementResponse response;

    @Before
    public void startBatch() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Batch has to be started for ads to be handed out at all;
        // interstitialConstraintsStateAndReadiness shows that stopping it hides a ready ad.
        Batch.onStart(activity);
        response = new PlacementResponse();
        // The loader gets this same response object, so placements added later by place() are
        // seen, provided the loader is built after them.
        WebserviceLauncher.serve(response);
    }

    /**
     * Writes the id into a real temporary file so its file: URI can be downloaded; the failure
     * cases use file:/nowhere instead, which cannot be downloaded.
     */
    private Declination declination(String id, Declination.Flag flag) throws Exception {
        File source = folder.newFile(id);
        Files.write(source.toPath(), id.getBytes());
        return new Declination(id, flag, source.toURI().toString());
    }

    private void place(String placement, Ad... ads) {
        response.placements.add(placement);
        // The ads go into a mutable list; a placement given no ads still exists but is empty,
        // which gives NO_AD_AVAILABLE rather than UNKNOWN_PLACEMENT.
        response.ads.put(placement, new ArrayList<>(List.of(ads)));
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, and idles the main looper
     * each round so callbacks posted there can run; if the condition is still false, the final
     * assert fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String load(AutoLoader loader, String placement, int mode) throws InterruptedException {
        results.clear();
        BatchNativeAd nativeAd = new BatchNativeAd(placement);
        loader.loadAdWithFlags(nativeAd, listener, mode);
        // The state is still LOADING right after the call, so the result can only arrive later,
        // through the listener.
        assertEquals(BatchNativeAd.State.LOADING, nativeAd.getState());
        await(() -> !results.isEmpty());
        // Returns only the first callback's line; results was cleared above, so it belongs to this
        // load.
        return results.get(0);
    }

    private boolean cached(Declination declination) {
        return AdFileCache.isDownloaded(activity, null, declination);
    }

    @Test
    public void interstitialIsDownloadedDescribedAndHandedOut() throws Exception {
        AdFile file = new AdFile(declination("i1.png", Declination.Flag.ALL));
        InterstitialAd ad = new InterstitialAd("i1", "v1", file, null);
        place("home", ad);
        response.files.add(file);
        InterstitialAutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        // Passing false here only checks availability; the ad stays in the loader, as the later
        // assertSame on the same id shows.
        await(() -> loader.findBestInterstitialAd("home", false) != null);

        assertSame(ad, loader.findAdById("i1", AdFormat.INTERSTITIAL));
        JSONObject state = loader.buildState();
        // The state JSON nests as formats[0].placements[0], with a modules array and a capping
        // object; with no capping recorded, daily reads 0.
        JSONObject home = state.getJSONArray("formats").getJSONObject(0).getJSONArray("placements").getJSONObject(0);
        assertEquals("v1", home.getJSONArray("modules").getJSONObject(0).getString("viewableId"));
        assertEquals(0, home.getJSONObject("capping").getInt("daily"));
        assertEquals("ADS", state.getJSONArray("moduleCappings").getJSONObject(0).getString("moduleType"));

        // Passing true hands the ad out and removes it: afterwards neither a check with false nor
        // a lookup by id finds it.
        assertSame(ad, loader.findBestInterstitialAd("home", true));
        assertNull(loader.findBestInterstitialAd("home", false));
        assertNull(loader.findAdById("i1", AdFormat.INTERSTITIAL));
    }

    @Test
    public void interstitialConstraintsStateAndReadiness() throws Exception {
        AdFile file = new AdFile(declination("i1.png", Declination.Flag.ALL));
        place("home", new InterstitialAd("i1", "v1", file, new Constraint(5, 5)));
        place("late", new InterstitialAd("i2", "v2", new AdFile(new Declination("gone", Declination.Flag.ALL, "file:/nowhere")), null));
        response.files.add(file);
        response.moduleConstraints.put(ModuleType.ADS, new Constraint(2, 10));
        response.placementConstraints.put("INTERSTITIAL/home", new Constraint(2, 10));
        InterstitialAutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        await(() -> loader.findBestInterstitialAd("home", false) != null);

        // Each capping on its own blocks the ad; in each case one of its two counts equals the
        // limit in the same position of the matching constraint: 2 of 2 for ADS, 10 of 10 for
        // INTERSTITIAL/home, 5 of 5 for i1.
        cappings.put("ADS", new Capping("ADS", 2, 2));
        assertNull(loader.findBestInterstitialAd("home", false));
        cappings.clear();
        cappings.put("INTERSTITIAL/home", new Capping("INTERSTITIAL/home", 1, 10));
        assertNull(loader.findBestInterstitialAd("home", false));
        cappings.clear();
        cappings.put("i1", new Capping("i1", 0, 5));
        assertNull(loader.findBestInterstitialAd("home", false));
        cappings.clear();
        // Availability follows Batch's running state at query time: stopping Batch hides the ad
        // and starting it again brings the ad back without a refetch.
        Batch.onStop(activity);
        assertNull(loader.findBestInterstitialAd("home", false));
        Batch.onStart(activity);
        assertTrue(loader.findBestInterstitialAd("home", false) != null);
        // late's only file cannot be downloaded, so its ad is never offered; unknown was never
        // placed.
        assertNull(loader.findBestInterstitialAd("late", false));
        assertNull(loader.findBestInterstitialAd("unknown", false));
    }

    @Test
    public void shownAndDismissedAdsRefreshUntilDestroyed() throws Exception {
        InterstitialAd ad = new InterstitialAd("i1", "v1", new AdFile(declination("i1.png", Declination.Flag.ALL)), null);
        InterstitialAutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        // Each shown or dismissed interstitial queues a placement call on the loader's executor;
        // the native ad shown on feed adds none.
        loader.onAdShown(ad, "home");
        loader.onAdShown(new NativeAd("n1", "w1", ad.getFile(), null), "feed");
        loader.onAdDismissed(ad, "menu");
        // After destroy, the dismissal on after adds no call.
        loader.destroy();
        loader.onAdDismissed(ad, "after");
        // Waiting for the executor to end makes sure every queued call has logged before the log
        // is read.
        assertTrue(loader.executor.awaitTermination(5, TimeUnit.SECONDS));
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Batch")) {
            if (item.msg.startsWith("placement call")) {
                // Cuts each message at " placements" so only the format and placement are
                // compared; the first expected call, INTERSTITIAL null, is the loader's own fetch
                // at construction.
                calls.add(item.msg.substring(0, item.msg.indexOf(" placements")));
            }
        }
        assertEquals(List.of("placement call INTERSTITIAL null", "placement call INTERSTITIAL home", "placement call INTERSTITIAL menu"), calls);
    }

    @Test
    public void nativeAdIsDownloadedAndHandedOutOnce() throws Exception {
        Declination all = declination("n1.png", Declination.Flag.ALL);
        place("feed", new NativeAd("n1", "w1", new AdFile(all), null));
        AutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        // Mode 0 downloads the ALL declination, and the ad is then gone from the loader, so the
        // same native ad is handed out once.
        assertEquals("ready READY", load(loader, "feed", 0));
        assertTrue(cached(all));
        assertNull(loader.findAdById("n1", AdFormat.NATIVE));
    }

    @Test
    public void modeOneTakesTheReducedDeclinationWhenThereIsOne() throws Exception {
        Declination all = declination("n1-all.png", Declination.Flag.ALL);
        Declination reduced = declination("n1-reduced.png", Declination.Flag.REDUCED);
        Declination onlyAll = declination("n2-all.png", Declination.Flag.ALL);
        place("feed", new NativeAd("n1", "w1", new AdFile(all, reduced), null), new NativeAd("n2", "w2", new AdFile(onlyAll), null));
        AutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        // n1 has a REDUCED declination, so mode 1 downloads only that one and leaves ALL
        // undownloaded.
        assertEquals("ready READY", load(loader, "feed", 1));
        assertTrue(cached(reduced));
        assertFalse(cached(all));
        // n1 was handed out by the first load, so this load gets n2, which has only an ALL
        // declination; mode 1 falls back to it.
        assertEquals("ready READY", load(loader, "feed", 1));
        assertTrue(cached(onlyAll));
    }

    @Test
    public void nativeLoadFailures() throws Exception {
        place("empty");
        place("capped", new NativeAd("n1", "w1", new AdFile(declination("n1.png", Declination.Flag.ALL)), null));
        place("offline", new NativeAd("n2", "w2", new AdFile(new Declination("n2", Declination.Flag.ALL, "file:/nowhere")), null));
        place("partial", new NativeAd("n3", "w3", new AdFile(declination("n3.png", Declination.Flag.REDUCED)), null));
        response.placementConstraints.put("NATIVE/capped", new Constraint(1, 1));
        cappings.put("NATIVE/capped", new Capping("NATIVE/capped", 1, 1));
        AutoLoader loader = new InterstitialAutoLoader(dataSource, null);

        // Each failure leaves the ad in LOAD_FAILED. capped has a recorded capping of 1,1 against
        // a constraint of 1,1, so it is refused like an empty placement. offline cannot be
        // downloaded, so it gives NETWORK_ERROR. partial has only a REDUCED declination, which
        // mode 0 does not take.
        assertEquals("UNKNOWN_PLACEMENT LOAD_FAILED", load(loader, "unknown", 0));
        assertEquals("NO_AD_AVAILABLE LOAD_FAILED", load(loader, "empty", 0));
        assertEquals("NO_AD_AVAILABLE LOAD_FAILED", load(loader, "capped", 0));
        assertEquals("NETWORK_ERROR LOAD_FAILED", load(loader, "offline", 0));
        assertEquals("UNEXPECTED_ERROR LOAD_FAILED", load(loader, "partial", 0));
        // Serving null makes the placement fetch itself fail, so even a known placement reports
        // NETWORK_ERROR.
        WebserviceLauncher.serve(null);
        assertEquals("NETWORK_ERROR LOAD_FAILED", load(loader, "empty", 0));
    }

    @Test
    public void nothingReachesTheListenerAfterDestroy() throws Exception {
        place("feed", new NativeAd("n1", "w1", new AdFile(declination("n1.png", Declination.Flag.ALL)), null));
        AutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        BatchNativeAd nativeAd = new BatchNativeAd("feed");
        loader.loadAd(nativeAd, listener);
        // Destroying right after loadAd must drop the pending result: the listener never fires and
        // the ad stays LOADING even after the executor and main looper are drained.
        loader.destroy();
        assertTrue(loader.executor.awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals(BatchNativeAd.State.LOADING, nativeAd.getState());
    }

    @Test
    public void adListsAndPlacementNamesKeepToTheOneLock() throws Exception {
        NativeAd ad = new NativeAd("n1", "w1", new AdFile(declination("n1.png", Declination.Flag.ALL)), null);
        place("feed", ad);
        place("home");
        AutoLoader loader = new InterstitialAutoLoader(dataSource, null);
        await(() -> loader.findAdById("n1", AdFormat.NATIVE) != null);
        Iterator<String> placements = loader.getNativePlacements().iterator();
        // Applying a new response while a native placement iterator is open must not make next()
        // throw; the test passes only if that iterator is not disturbed by the update.
        loader.applyPlacementResponse(response);
        placements.next();

        Thread remover = new Thread(() -> loader.removeNativeAd(ad));
        // Holding the interstitial list's monitor keeps removeNativeAd waiting for 200 ms, which
        // shows that native-ad removal takes the same lock; once the block ends, the removal
        // completes and the ad can no longer be found.
        synchronized (loader.interstitialAds) {
            remover.start();
            remover.join(200);
            assertTrue(remover.isAlive());
        }
        remover.join();
        assertNull(loader.findAdById("n1", AdFormat.NATIVE));
    }
}
