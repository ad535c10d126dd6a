// Stand-in for the Batch SDK (ad and offer service, not served): checks stored cappings against limits. Without a capping or a
// constraint, a check matches.
package com.batch.android.constraints;

import android.content.Context;

import com.batch.android.ads.Ad;
import com.batch.android.ads.AdDataSource;
import com.batch.android.ads.AdFormat;
import com.batch.android.utils.PlacementUtils;

public final class ConstraintManager {
    private static final ConstraintManager INSTANCE = new ConstraintManager();

    public static ConstraintManager getInstance() {
        return INSTANCE;
    }

    public boolean matches(Context context, AdDataSource dataSource, ModuleType module, Constraint constraint) {
        return underLimits(getCapping(dataSource, module), constraint);
    }

    public boolean matches(Context context, AdDataSource dataSource, Constraint constraint, AdFormat format, String placement) {
        return underLimits(getCapping(dataSource, format, placement), constraint);
    }

    public boolean matches(Context context, AdDataSource dataSource, Ad ad, String placement) {
        return underLimits(dataSource.getCapping(ad.getId()), ad.getConstraint());
    }

    public Capping getCapping(AdDataSource dataSource, AdFormat format, String placement) {
        return dataSource.getCapping(PlacementUtils.getKey(placement, format));
    }

    public Capping getCapping(AdDataSource dataSource, ModuleType module) {
        return dataSource.getCapping(module.toString());
    }

    private static boolean underLimits(Capping capping, Constraint constraint) {
        return capping == null || constraint == null
                || (capping.getDaily() < constraint.maxDaily && capping.getLifetime() < constraint.maxLifetime);
    }
}
