/*
 * Routes Android drag events to a DragHandler. A drop sends its coordinates to onDropped. Each
 * location update sends the drag's local-state view and the point to onDragMoved. A drag that ends
 * without a handled drop calls onDragCancelled. On API 24 and later, leaving the view cancels the
 * whole drag. Every event is logged.
 */
package com.syvilor.svgsource;

import android.os.Build;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

public class DragEventListener implements View.OnDragListener {
    public String logTag= "DragListener";
    DragHandler handler;
    public static String dragPrefix="a_";

    public DragEventListener(DragHandler handler) {
        this.handler = handler;
    }

    private boolean isDragCancelled(DragEvent event) {
        return !event.getResult();
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {

        // The local state is the object the drag was started with. Here it is cast to, and used
        // as, the dragged View.
        View ownerView = (View) event.getLocalState();

        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                Log.d(logTag, "ViewNULL Action is DragEvent.ACTION_DRAG_STARTED" +
                        " of view: " +ownerView +
                        "with x_cord: " +(int) event.getX()+
                        " y_cord: "+ (int) event.getY() );
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d(logTag, "ViewNULL Action is DragEvent.ACTION_DRAG_ENTERED" +
                        "  of view: " +ownerView +
                        " with x_cord: " +(int) event.getX()+
                        " y_cord: "+ (int) event.getY() );
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d(logTag, "ViewNULL Action is DragEvent.ACTION_DRAG_ENTERED" +
                        "   of view: " +ownerView +
                        " with x_cord: " +(int) event.getX()+
                        " y_cord: "+ (int) event.getY() );
                // cancelDragAndDrop exists only from API 24 (N). On older versions, leaving the
                // view only logs and the drag goes on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    ownerView.cancelDragAndDrop();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(logTag, "ViewNULL Action is DragEvent.ACTION_DRAG_ENDED" +
                        "  of view: " +ownerView +
                        " with x_cord: " +(int) event.getX()+
                        " y_cord: "+ (int) event.getY() +
                        " out?: " + isDragCancelled(event));
                // A handled drop leaves getResult() true, so this only reports drags that ended
                // without a handled drop. Coordinates are not valid for this action.
                if (isDragCancelled(event)){
                    handler.onDragCancelled();
                }
                break;
            case DragEvent.ACTION_DROP:
                Log.d(logTag, "ViewNULL Action is DragEvent.ACTION_DROP" +
                        "   of view: " +ownerView+
                        "  with x_cord: " +(int) event.getX()+
                        " y_cord: "+ (int) event.getY() );

                // The boolean that onDropped returns is ignored. Because onDrag returns true for
                // the drop, the system counts it as handled, and ACTION_DRAG_ENDED then sees
                // getResult() true.
                handler.onDropped((int) event.getX(), (int) event.getY());

                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                Log.d(logTag, "ViewNULL Action is Location of view: " +ownerView +
                        " with x_cord: " +(int) event.getX()+
                        " y_cord: "+ (int) event.getY() );
                // No break here. Control falls into default, which only breaks.
                handler.onDragMoved(ownerView, (int) event.getX(), (int) event.getY());

            default:
                break;
        }
        // Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the drag's
        // later events. For ACTION_DROP, it marks the drop as accepted.
        return true;
    }
}
