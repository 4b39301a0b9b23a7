/*
 * Single hook for dropping static references, which MainActivity implements and calls from
 * onDestroy.
 */
package com.prilelio.v20240815.sdk;

public interface ClearCache {
    public void clearCache();
}
