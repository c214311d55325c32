// Stand-in for the ShanYan one-key operator login SDK (com.chuanglan.shanyan_sdk), no registry serves it: own code written from the app's callers.
package com.chuanglan.shanyan_sdk.tool;

/** Look of the operator's auth page; the stand-in shows none. */
public class ShanYanUIConfig {
    public static class Builder {
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
