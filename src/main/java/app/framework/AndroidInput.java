/*
 * Builds the accelerometer, key and touch handlers for one view, each attaching itself to the view
 * or the sensor service in its constructor, and answers key queries from the key handler's pressed
 * table.
 */
package app.framework;

import android.content.Context;
import android.view.View;

/**
 * The input of one view: its touches and keys, and the device's tilt.
 */
public class AndroidInput implements Input {

    public final AccelerometerHandler accelHandler;
    public final KeyboardHandler keyHandler;
    public final TouchHandler touchHandler;

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        accelHandler = new AccelerometerHandler(context);
        keyHandler = new KeyboardHandler(view);
        touchHandler = new TouchHandler(view, scaleX, scaleY);
    }

    @Override
    public boolean isKeyPressed(int keyCode) {
        return keyHandler.isKeyPressed(keyCode);
    }
}
