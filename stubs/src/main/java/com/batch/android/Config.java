// Stand-in for the Batch SDK (ad and offer service, not served): the configuration given to Batch.setConfig.
package com.batch.android;

public final class Config {
    final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
