/*
 * Keeps one process-wide application key. configApplicationKey stores the given array reference,
 * and loadApplicationKey returns it, or null until a key is configured.
 */
package com.lormeren.appengine.info;

public class ApplicationInfo {

    private static final ApplicationInfo INSTANCE = new ApplicationInfo();

    private byte[] applicationKey;

    public static ApplicationInfo getInstance() {
        return INSTANCE;
    }

    public void configApplicationKey(byte[] applicationKey) {
        this.applicationKey = applicationKey;
    }

    public byte[] loadApplicationKey() {
        return applicationKey;
    }
}
