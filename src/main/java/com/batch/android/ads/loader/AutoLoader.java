package com.batch.android.ads.loader;

import com.batch.android.BatchAdsError;
import com.batch.android.BatchNativeAd;
import com.batch.android.BatchNativeAdListener;
import com.batch.android.FailReason;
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
import com.batch.android.constraints.ConstraintManager;
import com.batch.android.constraints.ModuleType;
import com.batch.android.constraints.UnknownPlacementException;
import com.batch.android.core.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;
import com.batch.android.utils.PlacementUtils;
import com.batch.android.webservice.ads.DownloadListener;
import com.batch.android.webservice.ads.PlacementResponse;
import com.batch.android.webservice.ads.PlacementWebserviceListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AutoLoader keeps the ads returned by the placement service and picks the ones matching the conditions.
 * It also exposes methods to load native ads.
 */
public abstract class AutoLoader implements DownloadListener {

    protected AdDataSource dataSource;

    /**
     * This is set by destroy(). Posted callbacks and refreshes check it so that nothing reaches
     * listeners after the loader is destroyed.
     */
    private boolean finished = false;

    /**
     * The list of active placements.
     */
    protected List<String> placements = new ArrayList<>();

    /**
     * Content of the interstitial response, with the placement as the key
     */
    protected Map<String, List<InterstitialAd>> interstitialAds = new HashMap<>();

    /**
     * Content of the native ads response, with the placement as the key
     */
    protected Map<String, List<NativeAd>> nativeAds = new HashMap<>();

    /**
     * Content of the constraints found in the placement response.
     */
    protected Map<ModuleType, Constraint> moduleConstraints = new HashMap<>();

    /**
     * Constraints by placement key.
     */
    protected Map<String, Constraint> placementConstraints = new HashMap<>();

    /**
     * Worker
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Constructs an AutoLoader
     *
     * @param dataSource The data source used to check the conditions. Must not be null.
     * @param parent     The previous loader, whose active placements are carried over. Can be null.
     */
    public AutoLoader(AdDataSource dataSource, AutoLoader parent) {
        // Every constraint check and capping lookup passes dataSource.
        if (dataSource == null) {
            throw new NullPointerException("dataSource==null");
        }

        this.dataSource = dataSource;

        // Only the parent's active placement list is carried over; its ads and constraints are
        // not.
        if (parent != null && parent.placements != null) {
            this.placements.addAll(parent.placements);
        }
    }


    /**
     * Find a declination matching the given loading opts, from an ad file.
     *
     * @param mode     The flag to match
     * @param file     The file to find the declination in
     * @return A working declination, somehow, or <code>null</code> if nothing has a chance to load
     */
    private Declination findDeclination(int mode, AdFile file) {
        Declination declination = null;

        try {
            Declination.Flag bitmask = Declination.Flag.ALL;
            switch (mode) {
                // Only modes 0 and 1 lower the flag, anything else uses ALL
                case 0:
                case 1:
                    // Mode 0 keeps the full mask (ALL.value - 0), and mode 1 asks for ALL.value -
                    // 1. If fromValue rejects the result, the catch below falls back to ALL.
                    int mask = Declination.Flag.ALL.value - mode;
                    bitmask = Declination.Flag.fromValue(mask);
                    break;
                default:
                    Logger.warning("Unknown flags [" + mode + "], fallback to ALL");
                    break;
            }

            declination = file.getDeclination(bitmask);
            // If the narrowed declination is absent, the full one is used. So null comes back only
            // when the file has no ALL declination either.
            if (declination == null) {
                Logger.warning("Unable to find declination for flag " + mode + ". Fallback on all");

                declination = file.getDeclination(Declination.Flag.ALL);
            }

            return declination;
        } catch (Exception ex) {
            Logger.error("Error while finding declination for flag " + mode + ". Fallback on all", ex);

            declination = file.getDeclination(Declination.Flag.ALL);

            return declination;
        }
    }

    /**
     * Notify the loading failure
     *
     * @param reason                  The loading failure
     */
    private void notifyLoadFailure(final BatchNativeAd nativeAd, final BatchNativeAdListener listener, final BatchAdsError reason) {
        // Listener calls are posted through RuntimeManager instead of being made on the worker
        // thread. After destroy(), neither the state change nor the listener call happens.
        RuntimeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) {
                    Logger.warning("Native ad loader failure callback reached while finished");
                } else {
                    nativeAd._setState(BatchNativeAd.State.LOAD_FAILED);
                    listener.onFailToLoadNativeAd(nativeAd, reason);
                }
            }
        });
    }

    private void notifyNativeAdReady(final BatchNativeAd nativeAd, NativeAd batchNativeAd, final BatchNativeAdListener listener) {
        try {
            // Data is populated on the worker thread before posting. If it throws, the listener
            // gets UNEXPECTED_ERROR instead of onAdReady.
            nativeAd._setInternalData(batchNativeAd);
        } catch (Exception e) {
            Logger.error("Error while populating native ad data", e);
            notifyLoadFailure(nativeAd, listener, BatchAdsError.UNEXPECTED_ERROR);
            return;
        }

        RuntimeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) {
                    Logger.warning("Native ad loader success callback reached while finished");
                } else {
                    nativeAd._setState(BatchNativeAd.State.READY);
                    listener.onAdReady(nativeAd);
                }
            }
        });
    }

    /**
     * Finds the best native Ad
     *
     * @return The best native ad found. Can be null if nothing matches the conditions.
     */
    private NativeAd findBestNativeAd(final String placementReference) throws UnknownPlacementException {

        // The state action runs through RuntimeManager, so its results come back through these
        // holders. ref holds the chosen ad, and missingPlacement records that the placement had no
        // entry.
        final AtomicBoolean missingPlacement = new AtomicBoolean(false);
        final AtomicReference<NativeAd> ref = new AtomicReference<>();
        RuntimeManager.getInstance().run(new StateAction() {
            @Override
            public void run(State state) {

                // Make sure Batch's service status is not OFF
                if (state == State.OFF) {
                    Logger.debug("Find best native ad for placement called in state OFF");
                    return;
                }

                // Check if the module constraint matches correctly
                Constraint moduleConstraint = moduleConstraints.get(ModuleType.ADS);
                // The module constraint is checked before the placement one. An absent constraint
                // counts as a match.
                if (moduleConstraint != null && !ConstraintManager.getInstance().matches(RuntimeManager.getInstance().getContext(), dataSource, ModuleType.ADS, moduleConstraint)) {
                    Logger.debug("Module type is not matching the conditions");
                    return;
                }

                // Check if the placement constraint matches correctly
                Constraint placementConstraint = placementConstraints.get(PlacementUtils.getKey(placementReference, AdFormat.NATIVE));
                if (placementConstraint != null && !ConstraintManager.getInstance().matches(RuntimeManager.getInstance().getContext(), dataSource, placementConstraint, AdFormat.NATIVE, placementReference)) {
                    Logger.debug("Format/placement are not matching the conditions");
                    return;
                }

                // Get the appropriate ads for this placement
                List<NativeAd> adsForPlacement = nativeAds.get(placementReference);
                // If the state is OFF or a constraint fails, the result is null even for an
                // unknown placement. The exception is raised only once both constraints pass and
                // the placement has no entry at all.
                if (adsForPlacement == null) {
                    missingPlacement.set(true);
                    return;
                } else if (adsForPlacement.isEmpty()) {
                    // A known placement with an empty list means no ad, not an unknown placement.
                    return;
                }

                // Walk those ads to check if they match
                for (NativeAd ad : adsForPlacement) {
                    // The first matching ad in response order wins.
                    if (ConstraintManager.getInstance().matches(RuntimeManager.getInstance().getContext(), dataSource, ad, placementReference)) {
                        ref.set(ad);
                        break;
                    }
                }
            }
        });

        if (missingPlacement.get()) {
            throw new UnknownPlacementException();
        }

        if (ref.get() == null) {
            Logger.debug("No native ad matching conditions available for this placement : " + placementReference);
        } else {
            // The chosen ad is removed from every placement before it is returned, so one native
            // ad is handed out only once. This holds even if its file later fails to download.
            removeNativeAd(ref.get());
        }

        return ref.get();
    }

    /**
     * Find a given ad by its ID
     *
     * @param id         The <code>id</code> of the ad to search
     * @param formatCode The format of the ad to search
     * @return The ad or <code>null</code> if not found
     */
    public Ad findAdById(String id, AdFormat formatCode) {
        // Both maps are scanned under the interstitialAds lock. The first ad with an equal id is
        // returned, and formats other than INTERSTITIAL and NATIVE always give null.
        synchronized (interstitialAds) {
            if (formatCode == AdFormat.INTERSTITIAL) {
                for (List<InterstitialAd> ads : interstitialAds.values()) {
                    for (InterstitialAd ad : ads) {
                        if (ad.getId().equals(id)) {
                            return ad;
                        }
                    }
                }
            } else if (formatCode == AdFormat.NATIVE) {
                for (List<NativeAd> ads : nativeAds.values()) {
                    for (NativeAd ad : ads) {
                        if (ad.getId().equals(id)) {
                            return ad;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the current interstitial best ad for a placement.
     *
     * @param placementReference the reference placement to get interstitial for.
     * @param alsoRemoveAd       When set to <code>true</code>, the ad found is removed from the list.
     * @return an InterstitialAd or <code>null</code> if nothing found.
     */
    public abstract InterstitialAd findBestInterstitialAd(String placementReference, boolean alsoRemoveAd);

    protected JSONArray describeInterstitials(String placement) throws JSONException {
        JSONArray result = new JSONArray();
        synchronized (interstitialAds) {

            // A placement without an entry gives an empty array.
            if (interstitialAds.get(placement) != null) {
                for (Ad ad : interstitialAds.get(placement)) {
                    JSONObject obj = describeAd(ad, false);
                    result.put(obj);
                }
            }
        }

        return result;
    }

    protected JSONObject describeAd(Ad ad, boolean locked) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id", ad.getId());
        obj.put("viewableId", ad.getViewableId());
        // Both callers in this class pass false.
        obj.put("locked", locked);

        return obj;
    }

    protected JSONObject describeCapping(Capping capping) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("daily", capping.getDaily());
        obj.put("lifetime", capping.getLifetime());
        return obj;
    }

    /**
     * Marks this loader as finished and stops its worker.
     */
    public void destroy() {
        finished = true;
        // shutdown() rejects new tasks but lets queued ones run. That is why posted callbacks and
        // the interstitial refresh check isFinished().
        executor.shutdown();
    }

    /**
     * Loads a native ad for the placement of the given native ad object
     *
     * @param nativeAd The native ad object you're filling in
     * @param listener The native ad listener
     */
    public void loadAd(BatchNativeAd nativeAd, BatchNativeAdListener listener) {
        // Mode 0 asks for the full ALL declination.
        loadAdWithFlags(nativeAd, listener, 0);
    }

    /**
     * Loads a native ad, using the declination matching the given flags
     *
     * @param nativeAd The native ad object you're filling in
     * @param listener The native ad listener
     * @param mode     Loading mode
     */
    public void loadAdWithFlags(final BatchNativeAd nativeAd, final BatchNativeAdListener listener, final int mode) {
        // This is set on the caller's thread, before the work is queued on the single worker
        // thread.
        nativeAd._setState(BatchNativeAd.State.LOADING);

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Try to find a native ad, maybe we already have one
                NativeAd batchNativeAd = null;
                try {
                    batchNativeAd = findBestNativeAd(nativeAd.getPlacementReference());
                } catch (UnknownPlacementException e) {
                    // We'll continue. The placement could live again in the service response
                }

                // If none found, call the placement service and retry again
                final AtomicReference<FailReason> ref = new AtomicReference<>();
                if (batchNativeAd == null) {
                    // The placement webservice runs on this worker thread through run(). It
                    // receives the active placements, the state from buildState(), and a flag that
                    // is true only for InterstitialAutoLoader.
                    WebserviceLauncher.initPlacementWebservice(RuntimeManager.getInstance(), placements, nativeAd.getPlacementReference(), buildState(), AutoLoader.this instanceof InterstitialAutoLoader, AdFormat.NATIVE, new PlacementWebserviceListener() {
                        @Override
                        public void onFailure(FailReason reason) {
                            // Only failures are recorded. A null reason after the retry means the
                            // call did not fail but nothing matched.
                            ref.set(reason);
                            Logger.error("Error on PlacementWebservice, reason : " + reason);
                        }

                        @Override
                        public void onSuccess(final PlacementResponse response) {
                            RuntimeManager.getInstance().runIf(State.READY, new Runnable() {
                                @Override
                                public void run() {
                                    applyPlacementResponse(response);
                                }
                            });

                        }
                    }).run();

                    // Try again to find a native ad
                    try {
                        batchNativeAd = findBestNativeAd(nativeAd.getPlacementReference());
                    } catch (UnknownPlacementException e) {
                        // Unlike the first lookup, an unknown placement after the service call is
                        // final.
                        notifyLoadFailure(nativeAd, listener, BatchAdsError.UNKNOWN_PLACEMENT);
                        return;
                    }

                    // With no ad after the retry, a network failure maps to NETWORK_ERROR, no
                    // recorded failure to NO_AD_AVAILABLE, and any other failure to
                    // UNEXPECTED_ERROR.
                    if (batchNativeAd == null) {
                        FailReason reason = ref.get();
                        if (FailReason.NETWORK_ERROR == reason) {
                            notifyLoadFailure(nativeAd, listener, BatchAdsError.NETWORK_ERROR);
                        } else if (reason == null) {
                            notifyLoadFailure(nativeAd, listener, BatchAdsError.NO_AD_AVAILABLE);
                        } else {
                            notifyLoadFailure(nativeAd, listener, BatchAdsError.UNEXPECTED_ERROR);
                        }
                        return;
                    }
                }

                // Now look for a compatible declination
                final Declination declination = findDeclination(mode, batchNativeAd.getFile());
                // An ad whose declination is already cached is reported ready without any
                // download.
                if (AdFileCache.isDownloaded(RuntimeManager.getInstance().getContext(), batchNativeAd.getFile(), declination)) {
                    notifyNativeAdReady(nativeAd, batchNativeAd, listener);
                } else {
                    // Download files if not available
                    final NativeAd readyAd = batchNativeAd;
                    // This uses a per-call listener rather than this loader, so a native download
                    // never goes through markResourceDownloaded. Both outcomes are reported to the
                    // native ad's listener.
                    WebserviceLauncher.initDownloadWebservice(RuntimeManager.getInstance(), batchNativeAd.getFile(), declination, new DownloadListener() {
                        @Override
                        public void onDownloadSuccess(AdFile file, Declination declination) {
                            notifyNativeAdReady(nativeAd, readyAd, listener);
                        }

                        @Override
                        public void onDownloadFailure(AdFile file, Declination declination, FailReason reason) {
                            if (FailReason.NETWORK_ERROR == reason) {
                                notifyLoadFailure(nativeAd, listener, BatchAdsError.NETWORK_ERROR);
                            } else {
                                notifyLoadFailure(nativeAd, listener, BatchAdsError.UNEXPECTED_ERROR);
                            }
                        }
                    }).run();
                }
            }
        });
    }

    /**
     * Called on Module when an interstitial is shown.
     *
     * @param ad            The interstitial that has just been shown.
     * @param placementName The placement reference of the shown interstitial.
     */
    public abstract void onAdShown(Ad ad, String placementName);

    /**
     * Flags the interstitials using the given file as downloaded.
     *
     * @param fileToMark The file that has been downloaded
     */
    protected void markResourceDownloaded(AdFile fileToMark) {
        synchronized (interstitialAds) {
            for (List<InterstitialAd> ads : interstitialAds.values()) {
                for (InterstitialAd ad : ads) {
                    // Files are compared with equals(), and only interstitials are flagged. Every
                    // interstitial using the file is flagged, across all placements.
                    if (ad.getFile().equals(fileToMark)) {
                        ad.setDownloaded(true);
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadSuccess(final AdFile file, Declination declination) {
        Logger.debug("Ressource downloaded : " + declination.getIdentifier());

        // Flagging is skipped when the runtime is not READY.
        RuntimeManager.getInstance().runIf(State.READY, new Runnable() {
            @Override
            public void run() {
                markResourceDownloaded(file);
            }
        });
    }

    @Override
    public void onDownloadFailure(AdFile file, Declination declination, FailReason reason) {
        Logger.debug("Ressource download fail : " + declination.getIdentifier());
    }

    /**
     * Removes an interstitial.
     * The interstitial is removed for all the placements, for consistency.
     */
    protected void removeInterstitial(InterstitialAd toRemove) {
        synchronized (interstitialAds) {
            for (List<InterstitialAd> ads : interstitialAds.values()) {
                for (Iterator<InterstitialAd> it = ads.iterator(); it.hasNext(); ) {
                    Ad ad = it.next();
                    // Ads are matched by viewable id, not by object or id. So every entry sharing
                    // that viewable id is removed, in every placement.
                    if (toRemove.getViewableId().equals(ad.getViewableId())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Removes a native ad.
     * The native ad is removed for all the placements, for consistency.
     */
    protected void removeNativeAd(NativeAd toRemove) {
        synchronized (interstitialAds) {
            for (List<NativeAd> ads : nativeAds.values()) {
                for (Iterator<NativeAd> it = ads.iterator(); it.hasNext(); ) {
                    Ad ad = it.next();
                    // Ads are matched by viewable id, so the same viewable listed under several
                    // placements is removed from all of them.
                    if (toRemove.getViewableId().equals(ad.getViewableId())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Applies the result of a {@link PlacementResponse} success.
     * Files that are not downloaded yet get downloaded.
     *
     * @param response The response succeeded
     */
    protected void applyPlacementResponse(PlacementResponse response) {
        // Save the new placement response
        synchronized (interstitialAds) {
            // Both maps are rebuilt from scratch, so ads from an earlier response that are missing
            // from this one disappear. nativeAds is cleared and refilled under the interstitialAds
            // lock, the same lock describeNativeAds and the placement getters take.
            interstitialAds.clear();
            nativeAds.clear();

            for (String placementReference : response.ads.keySet()) {
                List<InterstitialAd> interstitialsForPlaceName = new ArrayList<>();
                List<NativeAd> nativeAdsForPlaceName = new ArrayList<>();
                // Ads of any format other than INTERSTITIAL or NATIVE are dropped.
                for (Ad ad : response.ads.get(placementReference)) {
                    if (ad.getFormat() == AdFormat.INTERSTITIAL) {
                        interstitialsForPlaceName.add((InterstitialAd) ad);
                    } else if (ad.getFormat() == AdFormat.NATIVE) {
                        nativeAdsForPlaceName.add((NativeAd) ad);
                    }
                }
                interstitialAds.put(placementReference, interstitialsForPlaceName);
                // Every placement in the response gets an entry in both maps, even an empty list.
                // So a placement that only has interstitials yields an empty native list, which
                // findBestNativeAd reports as no ad rather than as an unknown placement.
                nativeAds.put(placementReference, nativeAdsForPlaceName);
            }

            moduleConstraints.clear();
            moduleConstraints.putAll(response.moduleConstraints);
            placementConstraints.clear();
            placementConstraints.putAll(response.placementConstraints);
        }

        // Update the active placements
        placements = response.placements;

        // Delete old ads
        List<Ad> toDelete = new ArrayList<>(response.adsToDelete);
        // A null result means there is nothing extra to delete.
        List<Ad> cacheAds = getCachedAds();
        if (cacheAds != null) {
            toDelete.addAll(cacheAds);
        }

        AdFileCache.delete(RuntimeManager.getInstance().getContext(), toDelete);

        // Download new files
        for (final AdFile file : response.files) {
            // Files already in the cache only need their interstitials flagged. The others are
            // downloaded with this loader as listener, so onDownloadSuccess flags them once the
            // download completes. Both paths use the ALL declination.
            if (AdFileCache.isDownloaded(RuntimeManager.getInstance().getContext(), file, file.getDeclination(Declination.Flag.ALL))) {
                markResourceDownloaded(file);
            } else {
                WebserviceLauncher.launchDownloadWebservice(RuntimeManager.getInstance(), file, file.getDeclination(Declination.Flag.ALL), this);
            }
        }

    }

    /**
     * Additional ads to delete when applying a placement response.
     */
    protected abstract List<Ad> getCachedAds();

    protected JSONArray describeNativeAds(String placement) throws JSONException {
        JSONArray result = new JSONArray();
        synchronized (interstitialAds) {
            // nativeAds is read under the interstitialAds lock, as in applyPlacementResponse. A
            // placement without an entry gives an empty array.
            if (nativeAds.get(placement) != null) {
                for (Ad ad : nativeAds.get(placement)) {
                    JSONObject obj = describeAd(ad, false);
                    result.put(obj);
                }
            }
        }

        return result;
    }

    /**
     * Called on Module when an interstitial is dismissed.
     *
     * @param ad            The interstitial that has just been dismissed.
     * @param placementName The placement reference of the dismissed interstitial.
     */
    public abstract void onAdDismissed(Ad ad, String placementName);

    /**
     * Returns true if the loader has been destroyed.
     */
    protected boolean isFinished() {
        return finished;
    }

    protected JSONObject buildState() {
        JSONObject obj = new JSONObject();

        JSONArray formatsInfo = new JSONArray();

        // The two try blocks are independent. An error while describing formats leaves "formats"
        // out, but "moduleCappings" is still added.
        try {
            {
                JSONObject interstitialFormat = new JSONObject();
                interstitialFormat.put("code", AdFormat.INTERSTITIAL);

                JSONArray placementsArray = new JSONArray();
                for (String placement : getInterstitialPlacements()) {
                    JSONObject placementObj = new JSONObject();
                    Capping capping = ConstraintManager.getInstance().getCapping(dataSource, AdFormat.INTERSTITIAL, placement);
                    // A placement without stored capping is described with a fresh Capping for its
                    // key, so every placement still appears in the state.
                    if (capping == null) {
                        capping = new Capping(PlacementUtils.getKey(placement, AdFormat.INTERSTITIAL));
                    }
                    placementObj.put("capping", describeCapping(capping));
                    placementObj.put("modules", describeInterstitials(placement));
                    placementsArray.put(placementObj);
                }

                interstitialFormat.put("placements", placementsArray);
                formatsInfo.put(interstitialFormat);
            }

            {
                JSONObject nativeFormat = new JSONObject();
                nativeFormat.put("code", AdFormat.NATIVE);

                JSONArray placementsArray = new JSONArray();
                for (String placement : getNativePlacements()) {
                    JSONObject placementObj = new JSONObject();
                    Capping capping = ConstraintManager.getInstance().getCapping(dataSource, AdFormat.NATIVE, placement);
                    if (capping == null) {
                        capping = new Capping(PlacementUtils.getKey(placement, AdFormat.NATIVE));
                    }
                    placementObj.put("capping", describeCapping(capping));
                    placementObj.put("modules", describeNativeAds(placement));
                    placementsArray.put(placementObj);
                }

                nativeFormat.put("placements", placementsArray);
                formatsInfo.put(nativeFormat);
            }

            obj.put("formats", formatsInfo);
        } catch (Exception e) {
            Logger.error("Error while building current state of auto load module", e);
        }

        JSONArray moduleInfo = new JSONArray();

        try {
            {
                JSONObject moduleObj = new JSONObject();
                moduleObj.put("moduleType", ModuleType.ADS.toString());
                Capping capping = ConstraintManager.getInstance().getCapping(dataSource, ModuleType.ADS);
                // Without stored module capping, a fresh Capping for ADS is described instead.
                if (capping == null) {
                    capping = new Capping(ModuleType.ADS);
                }
                moduleObj.put("capping", describeCapping(capping));
                moduleInfo.put(moduleObj);
            }

            obj.put("moduleCappings", moduleInfo);
        } catch (Exception e) {
            Logger.error("Error while building current state of auto load module", e);
        }

        return obj;
    }

    protected Collection<String> getInterstitialPlacements() {
        synchronized (interstitialAds) {
            return new ArrayList<>(interstitialAds.keySet());
        }
    }

    protected Collection<String> getNativePlacements() {
        synchronized (interstitialAds) {
            return new ArrayList<>(nativeAds.keySet());
        }
    }
}
