// Stand-in for the Batch SDK (ad and offer service, not served): the ad server's answer to a placement call.
package com.batch.android.webservice.ads;

import com.batch.android.ads.Ad;
import com.batch.android.ads.AdFile;
import com.batch.android.constraints.Constraint;
import com.batch.android.constraints.ModuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacementResponse {
    public Map<String, List<Ad>> ads = new HashMap<>();
    public Map<ModuleType, Constraint> moduleConstraints = new HashMap<>();
    /** Constraints by placement key (PlacementUtils.getKey). */
    public Map<String, Constraint> placementConstraints = new HashMap<>();
    public List<String> placements = new ArrayList<>();
    public List<Ad> adsToDelete = new ArrayList<>();
    public List<AdFile> files = new ArrayList<>();
}
