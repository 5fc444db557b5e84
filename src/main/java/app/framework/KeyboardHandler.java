/*
 * Turns key callbacks into pooled key events and a pressed-key table: onKey records each down or
 * up under the handler's lock, and isKeyPressed reads the table.
 */
package app.framework;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers key events from the UI thread; the frame loop moves them into keyEvents under this
 * handler's lock and frees the old ones.
 */
public class KeyboardHandler implements View.OnKeyListener {

    /**
     * Indexed by key code. Codes outside 0 to 127 still produce events but are never reported as
     * pressed.
     */
    public final boolean[] pressedKeys = new boolean[128];
    public final Pool<Input.KeyEvent> keyEventPool = new Pool<>(Input.KeyEvent::new);
    public final List<Input.KeyEvent> keyEventsBuffer = new ArrayList<>();
    public final List<Input.KeyEvent> keyEvents = new ArrayList<>();

    public KeyboardHandler(View view) {
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Repeated-key batches are skipped entirely, so they neither set a key nor make an event.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return false;
        }
        synchronized (this) {
            Input.KeyEvent keyEvent = keyEventPool.newObject();
            keyEvent.keyCode = keyCode;
            keyEvent.type = event.getAction() == KeyEvent.ACTION_DOWN ? 0 : 1;
            if (keyCode >= 0 && keyCode < pressedKeys.length) {
                pressedKeys[keyCode] = keyEvent.type == 0;
            }
            keyEventsBuffer.add(keyEvent);
        }
        // Returning false leaves the key unconsumed, so the view's own handling still runs.
        return false;
    }

    public boolean isKeyPressed(int keyCode) {
        return keyCode >= 0 && keyCode < pressedKeys.length && pressedKeys[keyCode];
    }
}
