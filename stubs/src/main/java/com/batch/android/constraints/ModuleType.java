// Stand-in for the Batch SDK (ad and offer service, not served): the modules that cappings are kept for.
package com.batch.android.constraints;

public enum ModuleType {
    ADS
}
