/*
 * Single callback that VideoFragment invokes when its video finishes playing.
 */
package com.syvilor.svgsource.view;

public interface OnVideoCompleteListener {
    void onComplete();
}
