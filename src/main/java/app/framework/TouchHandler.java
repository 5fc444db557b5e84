package app.framework;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Records presses, releases and cancels of every finger with its pointer id, in view pixels times
 * the scale given.
 */
public class TouchHandler implements View.OnTouchListener {

    public final float scaleX;
    public final float scaleY;
    public final List<Input.TouchEvent> touchEventsBuffer = new ArrayList<>();

    public TouchHandler(View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type;
        // getActionMasked strips the pointer index, so the POINTER cases match for any finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                type = 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                type = 3;
                break;
            // Moves and other actions produce no event but are still consumed.
            default:
                return true;
        }
        // A cancel ends every finger; a press or release concerns only the finger that changed.
        int first = type == 3 ? 0 : event.getActionIndex();
        // E.g. a cancel with three fingers down gives three type-3 events, indices 0 to 2.
        int last = type == 3 ? event.getPointerCount() - 1 : first;
        // The UI thread adds and getTouchEvents drains under this same lock.
        synchronized (this) {
            for (int i = first; i <= last; i++) {
                // A new object each time, not pooled like key events.
                Input.TouchEvent touchEvent = new Input.TouchEvent();
                touchEvent.type = type;
                touchEvent.pointer = event.getPointerId(i);
                // The cast truncates toward zero; e.g. x 100.7 with scale 0.5 gives 50.
                touchEvent.x = (int) (event.getX(i) * scaleX);
                touchEvent.y = (int) (event.getY(i) * scaleY);
                touchEventsBuffer.add(touchEvent);
            }
        }
        return true;
    }

    /**
     * Hands over the events that came since the last call.
     */
    public synchronized List<Input.TouchEvent> getTouchEvents() {
        // Returns a copy the caller owns; later touches go into the emptied buffer.
        List<Input.TouchEvent> touchEvents = new ArrayList<>(touchEventsBuffer);
        touchEventsBuffer.clear();
        return touchEvents;
    }
}
