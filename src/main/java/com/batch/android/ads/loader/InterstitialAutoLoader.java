/*
 * Keeps interstitial ads fresh by asking the placement service for new ones, and picks a ready
 * interstitial for a placement. Each service call is queued on the inherited single-thread
 * executor, so calls run one at a time and in order. A successful response replaces the shared ad
 * and constraint maps through a READY-state runIf. Lookups read those maps inside a runtime state
 * action, and the chosen ad can be dropped from every placement. Showing or dismissing an ad
 * queues a new call for that placement unless the loader has been destroyed.
 */
package com.batch.android.ads.loader;

import com.batch.android.FailReason;
import com.batch.android.WebserviceLauncher;
import com.batch.android.ads.Ad;
import com.batch.android.ads.AdDataSource;
import com.batch.android.ads.AdFormat;
import com.batch.android.ads.InterstitialAd;
import com.batch.android.constraints.Constraint;
import com.batch.android.constraints.ConstraintManager;
import com.batch.android.constraints.ModuleType;
import com.batch.android.core.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;
import com.batch.android.utils.PlacementUtils;
import com.batch.android.webservice.ads.PlacementResponse;
import com.batch.android.webservice.ads.PlacementWebserviceListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class InterstitialAutoLoader extends AutoLoader {

    /**
     * The first service call is queued during construction, with no placement reference, so the
     * maps start filling before any lookup. Placements carried over from the parent are sent with
     * it.
     */
    public InterstitialAutoLoader(AdDataSource dataSource, AutoLoader parent) {
        super(dataSource, parent);
        callPlacementService(null);
    }

    /**
     * Calls the placement service to check if we have new ads available.
     */
    private void callPlacementService(final String placementReference) {
        // The webservice is built and run synchronously inside the worker task, which keeps it off
        // the caller's thread. buildState is therefore evaluated in the worker and describes the
        // maps as they are when the task runs.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebserviceLauncher.initPlacementWebservice(RuntimeManager.getInstance(), placements, placementReference, buildState(), true, AdFormat.INTERSTITIAL, new PlacementWebserviceListener() {
                            @Override
                            public void onFailure(FailReason reason) {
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
                        }
                ).run();
            }
        });

    }

    /*
     * AutoLoader implementation
     */

    @Override
    public InterstitialAd findBestInterstitialAd(final String placementReference, final boolean alsoRemoveAd) {

        final AtomicReference<InterstitialAd> ref = new AtomicReference<>();
        RuntimeManager.getInstance().run(new StateAction() {
            @Override
            public void run(State state) {

                // Make sure Batch's service status is not OFF
                if (state == State.OFF) {
                    Logger.debug("Find best ad for placement called in state OFF");
                    return;
                }

                // Check if the module constraint matches correctly
                Constraint moduleConstraint = moduleConstraints.get(ModuleType.ADS);
                if (moduleConstraint != null && !ConstraintManager.getInstance().matches(RuntimeManager.getInstance().getContext(), dataSource, ModuleType.ADS, moduleConstraint)) {
                    Logger.debug("Module type is not matching the conditions");
                    return;
                }

                // Check if the placement constraint matches correctly
                Constraint placementConstraint = placementConstraints.get(PlacementUtils.getKey(placementReference, AdFormat.INTERSTITIAL));
                if (placementConstraint != null && !ConstraintManager.getInstance().matches(RuntimeManager.getInstance().getContext(), dataSource, placementConstraint, AdFormat.INTERSTITIAL, placementReference)) {
                    Logger.debug("Format/placement are not matching the conditions");
                    return;
                }

                // Get the appropriate ads for this placement
                List<InterstitialAd> adsForPlacement = interstitialAds.get(placementReference);
                // A placement missing from the map only logs and yields null, whereas the native
                // path throws UnknownPlacementException.
                if (adsForPlacement == null) {
                    Logger.debug("No ads are available for this placement : " + placementReference);
                    return;
                }

                // Walk those ads to check if they match
                for (InterstitialAd ad : adsForPlacement) {
                    if (ConstraintManager.getInstance().matches(RuntimeManager.getInstance().getContext(), dataSource, ad, placementReference)) {
                        if (ad.isReady()) {
                            ref.set(ad);
                            return;
                        }
                    }
                }
            }
        });

        if (ref.get() == null) {
            Logger.debug("No ads matching conditions available for this placement : " + placementReference);
        } else if (alsoRemoveAd) {
            // Removal matches by viewable id across every placement, so an ad listed under two
            // placements cannot be returned again from either.
            removeInterstitial(ref.get());
        }

        return ref.get();
    }

    @Override
    public void onAdShown(Ad ad, final String placementName) {
        // Only interstitials trigger a refresh here, while onAdDismissed refreshes for any format.
        if (ad.getFormat() == AdFormat.INTERSTITIAL) {
            RuntimeManager.getInstance().runIf(State.READY, new Runnable() {
                @Override
                public void run() {
                    if (!isFinished()) {
                        callPlacementService(placementName);
                    }
                }
            });
        }
    }


    /**
     * Returning null adds nothing to the deletion list, because applyPlacementResponse skips a
     * null result.
     */
    @Override
    protected List<Ad> getCachedAds() {
        // No additional ads to delete
        return null;
    }

    @Override
    public void onAdDismissed(Ad ad, final String placementName) {
        RuntimeManager.getInstance().runIf(State.READY, new Runnable() {
            @Override
            public void run() {
                // After destroy the executor is shut down, and a task queued on it would be
                // rejected with RejectedExecutionException, so the finished check comes first.
                if (!isFinished()) {
                    callPlacementService(placementName);
                }
            }
        });
    }
}
