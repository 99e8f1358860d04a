// Stand-in for the TopOn SDK (com.anythink), an ad service: status of an ad (whether it is loading).
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean loading;

    public ATAdStatusInfo(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
