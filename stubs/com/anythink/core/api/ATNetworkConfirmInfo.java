// Stand-in for the TopOn SDK (com.anythink), an ad service: download-confirm info (empty here).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
