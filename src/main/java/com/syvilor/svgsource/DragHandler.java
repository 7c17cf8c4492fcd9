package com.syvilor.svgsource;

import android.view.View;

/**
 * DragEventListener ignores the boolean that onDropped returns.
 */
public interface DragHandler {
    boolean onDropped(int xCord, int yCord);
    void onDragMoved(View ownerView, int x, int y);
    /**
     * A drag that ended without a handled drop; it carries no drop point.
     */
    void onDragCancelled();
}
