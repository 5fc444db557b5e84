/*
 * Runs the Game activity under Robolectric with a shadowed GL surface view whose render thread
 * draws frames, and checks the activity lifecycle against it. The help screen's scroll distance
 * serves as the sign that frames ran. The last test stops that render thread and plays its part by
 * hand, stepping through the stateLock handshake that onPause waits on. This shows that a pause
 * arriving while the surface is still being created is acknowledged by the first frames.
 */
package com.gasposoft.parsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import app.game.GameActivityBase;
import screen.GameScreen;
import stubs.ShadowGLSurfaceView;
import stubs.StubGL;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    @Test
    public void startsOnTheTitleScreenAndFramesAdvanceTheGame() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // The surface view's shadow runs the render thread. awaitFrames waits up to the given
        // milliseconds for that many frames.
        ShadowGLSurfaceView renderThread = Shadow.extract(game.surfaceView);
        assertTrue(renderThread.awaitFrames(30, 10000));
        GameScreen screen = (GameScreen) game.screen;
        assertNotNull(screen);
        assertTrue(game.isWaiting());
        // The screen's frame counter has reached at least the 30 awaited frames.
        assertTrue(screen.frame >= 30);
        float help = screen.helpScreen.scrollDistance;
        assertTrue(renderThread.awaitFrames(10, 5000));
        assertTrue(screen.helpScreen.scrollDistance > help);
    }

    @Test
    public void pausesAndResumesWithoutHangingAndKeepsItsProgress() throws Exception {
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        ShadowGLSurfaceView renderThread = Shadow.extract(game.surfaceView);
        assertTrue(renderThread.awaitFrames(5, 10000));
        GameScreen screen = (GameScreen) game.screen;
        screen.statusBar.addScore(300);

        controller.pause();
        float help = screen.helpScreen.scrollDistance;
        // 100 ms with no change in scroll shows that no frames run while paused.
        Thread.sleep(100);
        assertEquals(help, screen.helpScreen.scrollDistance, 0);

        controller.resume();
        assertTrue(renderThread.awaitFrames(10, 10000));
        // Resume keeps the same screen object, so the 300 points added before the pause survive.
        assertTrue(game.screen == screen);
        assertEquals(300, screen.statusBar.score);
        assertTrue(screen.helpScreen.scrollDistance > help);
    }

    @Test
    public void aPauseWhileTheSurfaceIsCreatedIsAcknowledgedByTheFirstFrame() throws Exception {
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).create().start().resume();
        // Stops the shadow's render thread so the thread below is the only one calling the
        // renderer.
        ShadowGLSurfaceView.stopAll();
        controller.visible();
        GameActivityBase game = controller.get(); // its state is the render thread's handshake
        GL10 gl = StubGL.create();
        AtomicBoolean stuck = new AtomicBoolean();
        // the render thread, by hand: the surface comes once onPause waits for the pause to be seen
        Thread renderThread = new Thread(() -> {
            try {
                while (true) {
                    // Polls under stateLock every 5 ms until onPause has set state 3, and only
                    // then creates the surface.
                    synchronized (game.stateLock) {
                        if (game.state == 3) {
                            break;
                        }
                    }
                    Thread.sleep(5);
                }
                game.onSurfaceCreated(gl, null);
                // Draws up to 60 frames. One of them must see the pending pause and set state 5.
                for (int i = 0; i < 60 && game.state != 5; i++) {
                    game.onDrawFrame(gl);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                synchronized (game.stateLock) {
                    // Records whether the frames failed to reach state 5 before the state is
                    // forced.
                    stuck.set(game.state != 5);
                    game.state = 5; // frees onPause either way
                    game.stateLock.notifyAll();
                }
            }
        });
        renderThread.start();
        // Blocks until the render thread acknowledges the pause. The finally block always sets
        // state 5 and notifies, so this returns even when the frames fail.
        controller.pause();
        renderThread.join(10000);
        assertFalse("the pause was never acknowledged", stuck.get());
        assertNotNull(game.screen);
    }
}
