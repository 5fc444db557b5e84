/*
 * Test driver for the game tests. Its constructor waits for the render thread's first frame so the
 * screen exists, then stops every render thread, so the test draws each later frame itself through
 * frames(). press and release keep the fingers map as the set of held pointers and turn it into
 * multi-pointer MotionEvents scaled from view units to pixels. tap and await build on these calls
 * and on frames.
 */
package com.gasposoft.parsec;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import screen.GameScreen;
import stubs.ShadowGLSurfaceView;
import stubs.StubGL;

/**
 * Starts the Game activity for a test, lets the render thread build the screen, then drives the
 * frame loop by hand at a fixed 1/60 s step. Touches go to the surface view in view units.
 */
public final class Play {

    public final ActivityController<Game> controller;
    public final Game game;
    public final GameScreen screen;
    public final GL10 gl = StubGL.create();
    /**
     * Held fingers by pointer id. The TreeMap keeps the ids ascending, and that order sets each
     * pointer's index in the events built by send.
     */
    public final Map<Integer, float[]> fingers = new TreeMap<>();

    public Play(ActivityController<Game> controller) throws InterruptedException {
        this.controller = controller;
        this.game = controller.get();
        // Up to 10 s for the render thread's first frame, which sets game.screen before the cast
        // below.
        renderThread().awaitFrames(1, 10000);
        // Stops the render thread so no other thread calls onDrawFrame while the test steps
        // frames.
        ShadowGLSurfaceView.stopAll();
        this.screen = (GameScreen) game.screen;
        screen.frame = 400;
        // Each onDrawFrame then counts as one 1/60 s step.
        screen.elapsed = 1 / 60.0F;
    }

    public static Play start() throws InterruptedException {
        return new Play(Robolectric.buildActivity(Game.class).setup());
    }

    public ShadowGLSurfaceView renderThread() {
        return Shadow.extract(game.surfaceView);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.onDrawFrame(gl);
        }
    }

    /**
     * Waits in real time for what the game's timers do, drawing a frame every 10 ms.
     */
    public boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before any frame is drawn, so a condition that already holds
        // returns true at once with no frame. After the deadline passes, it returns false.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            frames(1);
            Thread.sleep(10);
        }
        return true;
    }

    /** Waits for the on-screen controls, which show a second after a reset. */
    public void awaitControls() throws InterruptedException {
        if (!await(() -> screen.toolbar.isReady(), 3000)) {
            throw new AssertionError("controls never showed");
        }
    }

    public void press(int pointer, float x, float y) {
        fingers.put(pointer, new float[] {x, y});
        // The first finger down is ACTION_DOWN and any later one is ACTION_POINTER_DOWN. A press
        // with an id already held replaces its position.
        send(fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, pointer);
    }

    public void release(int pointer) {
        // The event is sent before the id is removed, so the lifting pointer is still listed in
        // it, as Android reports it. With one finger left this is ACTION_UP.
        send(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, pointer);
        fingers.remove(pointer);
    }

    /** A press and release of one finger, with a frame in between. */
    public void tap(float x, float y) {
        press(0, x, y);
        frames(1);
        release(0);
        frames(1);
    }

    private void send(int action, int pointer) {
        List<Integer> ids = new ArrayList<>(fingers.keySet());
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.size()];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids.get(i);
            coords[i] = new MotionEvent.PointerCoords();
            // Scales view units to pixels: y uses 192 units for the full height. On a
            // 384-pixel-high view, y 175 becomes 350.
            coords[i].x = fingers.get(ids.get(i))[0] * game.surfaceView.getWidth() / Game.viewWidth;
            coords[i].y = fingers.get(ids.get(i))[1] * game.surfaceView.getHeight() / 192.0F;
        }
        // The pointer's position in the ascending id list goes into the action's pointer-index
        // bits. With ids [2, 5], pointer 5 gets index 1.
        int index = ids.indexOf(pointer) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action | index, ids.size(), properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        game.surfaceView.dispatchTouchEvent(event);
        event.recycle();
    }
}
