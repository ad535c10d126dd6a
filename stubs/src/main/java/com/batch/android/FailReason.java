// Stand-in for the Batch SDK (ad and offer service, not served): why a webservice call failed.
package com.batch.android;

public enum FailReason {
    NETWORK_ERROR, INVALID_CODE, UNEXPECTED_ERROR
}
