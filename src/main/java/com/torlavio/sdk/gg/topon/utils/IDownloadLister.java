/*
 * Outcome callbacks for a download: one for completion, one for failure.
 */
package com.torlavio.sdk.gg.topon.utils;

public interface IDownloadLister {

    void success();

    void fail();

}
