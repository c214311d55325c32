// Stand-in for the ShanYan one-key operator login SDK (com.chuanglan.shanyan_sdk), no registry serves it: own code written from the app's callers.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
