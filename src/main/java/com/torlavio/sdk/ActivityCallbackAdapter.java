/*
 * Supplies empty pause, resume and destroy hooks, so an extending class overrides only the ones it
 * uses.
 */
package com.torlavio.sdk;

public class ActivityCallbackAdapter {

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

}
