/*
 * Callback that ShakeDetector calls when readings change fast enough.
 */
package com.brinotia.listen.util;

public interface ShakeListener {
    void onShake();
}
