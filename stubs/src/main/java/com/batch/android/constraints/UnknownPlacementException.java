// Stand-in for the Batch SDK (ad and offer service, not served): thrown for a placement the loader has no entry for.
package com.batch.android.constraints;

public class UnknownPlacementException extends Exception {
}
