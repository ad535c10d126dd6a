// Stand-in for the Batch SDK (ad and offer service, not served): the listener of a file download.
package com.batch.android.webservice.ads;

import com.batch.android.FailReason;
import com.batch.android.ads.AdFile;
import com.batch.android.ads.Declination;

public interface DownloadListener {
    void onDownloadSuccess(AdFile file, Declination declination);

    void onDownloadFailure(AdFile file, Declination declination, FailReason reason);
}
