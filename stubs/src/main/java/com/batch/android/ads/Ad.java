// Stand-in for the Batch SDK (ad and offer service, not served): an ad of the placement response.
package com.batch.android.ads;

import com.batch.android.constraints.Constraint;

public abstract class Ad {
    private final String id;
    private final String viewableId;
    private final AdFormat format;
    private final AdFile file;
    private final Constraint constraint;

    protected Ad(String id, String viewableId, AdFormat format, AdFile file, Constraint constraint) {
        this.id = id;
        this.viewableId = viewableId;
        this.format = format;
        this.file = file;
        this.constraint = constraint;
    }

    public String getId() {
        return id;
    }

    public String getViewableId() {
        return viewableId;
    }

    public AdFormat getFormat() {
        return format;
    }

    public AdFile getFile() {
        return file;
    }

    /** The ad's own limits, or null. */
    public Constraint getConstraint() {
        return constraint;
    }
}
