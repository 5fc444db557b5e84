/*
 * Robolectric tests that feed touches, D-pad keys and accelerometer events into a running Game
 * through its surface view and the sensor manager, step frames by hand with Play, then read back
 * the ship, control panel and status bar fields. Most tests tell which control is held by
 * comparing the ship's position before and after a few frames. The last two check that values
 * stored through Prefs reach a second Play.start, and that the screen renderer maps view pixels
 * back to view units.
 */
package com.gasposoft.parsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.collections.Assets;
import app.geometry.Vec2;
import app.level.ControlPanel;
import app.level.PlayerShip;
import app.util.Prefs;
import stubs.ShadowGLSurfaceView;

/** Issue 4: touch, keys and tilt reach the ship; settings outlive the activity. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

    /**
     * View-unit heights in the bottom control band: on the left edge (x 25), 175 holds forward and
     * 140 holds back; on the right edge (x viewRight - 25), 175 is fire.
     */
    static final float FORWARD_Y = 175, BACK_Y = 140;

    /**
     * Any render thread left running from this test's activities would keep drawing, so each one
     * is stopped after every test.
     */
    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    static PlayerShip.ShipBody ship(Play p) {
        return p.screen.playerLogic.body;
    }

    /** Ship y change over three frames (a held control acts on the frame after). */
    static float yStep(Play p) {
        float y = ship(p).getY();
        p.frames(3);
        return ship(p).getY() - y;
    }

    @Test
    public void twoFingersHoldForwardAndFireTogetherAndEachReleaseFreesItsOwnControl() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        PlayerShip.LaserShot laser = p.screen.playerLogic.laser;
        // The test treats -1 as no shot yet; after the first shot the heat reads 0.
        assertEquals(-1, laser.heat);
        // Finger 5 goes down first as ACTION_DOWN. Finger 2 then arrives as ACTION_POINTER_DOWN,
        // at index 0 because Play lists pointer ids in ascending order.
        p.press(5, 25, FORWARD_Y);
        p.press(2, Game.viewRight - 25, FORWARD_Y);
        assertTrue(yStep(p) > 0);
        assertEquals("laser fired", 0, laser.heat);
        assertEquals("fire starts play", 2, p.game.state);

        // Lifting only the fire finger must clear firePointer and leave the forward hold on finger
        // 5 in place.
        p.release(2);
        assertTrue("forward still held", yStep(p) > 0);
        assertEquals(-1, p.screen.toolbar.firePointer);
        p.release(5);
        // The two frames let the released forward control lapse, since a held control acts one
        // frame late, before yStep measures a zero step.
        p.frames(2);
        assertEquals(0, yStep(p), 0);
    }

    @Test
    public void cancelReleasesEveryHeldControl() throws Exception {
        Play p = GameplayTest.started();
        p.press(0, 25, BACK_Y);
        p.press(1, Game.viewRight - 25, FORWARD_Y);
        assertTrue(yStep(p) < 0);
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
        }
        // The cancel event lists both pointer ids with zeroed coordinates. Play.send has no cancel
        // action, so the event is built here, and only the ids matter.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        p.game.surfaceView.dispatchTouchEvent(cancel);
        p.frames(2);
        assertEquals(0, yStep(p), 0);
        ControlPanel controls = p.screen.toolbar;
        // -1 means no pointer holds the control; a cancel must clear back and fire alike.
        assertEquals(-1, controls.backPointer);
        assertEquals(-1, controls.firePointer);
    }

    @Test
    public void dPadKeysSteerTheShip() throws Exception {
        Play p = GameplayTest.started();
        PlayerShip.ShipBody ship = ship(p);
        // Codes 19 to 22 are Android's D-pad up, down, left and right. Here left moves the ship's
        // y down and right moves it up.
        key(p, 21, true);
        assertTrue("left lands", yStep(p) < 0);
        key(p, 21, false);
        p.frames(2);
        key(p, 22, true);
        assertTrue("right steps", yStep(p) > 0);
        key(p, 22, false);
        p.frames(2);
        assertEquals(0, yStep(p), 0);

        // State 3 is the level flight the test expects after both steering keys are released; down
        // then gives 4 (forward) and up gives 1 (turn back).
        assertEquals(3, ship.state);
        key(p, 20, true);
        p.frames(1);
        assertEquals("down: forward", 4, ship.state);
        p.frames(1);
        // One more frame after the state change lets the thrusters switch to the fast trail. An
        // elapsed below 0.5 shows the trail restarted rather than carrying over an old time.
        assertSame(Assets.trailFast, ship.leftThruster.animation);
        assertTrue("the fast trail starts from its first frame", ship.leftThruster.elapsed < 0.5F);
        key(p, 20, false);
        key(p, 19, true);
        p.frames(1);
        assertEquals("up: turn back", 1, ship.state);
        key(p, 19, false);
    }

    static void key(Play p, int code, boolean down) {
        p.game.surfaceView.dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
    }

    @Test
    public void tiltBeyondTheDeadZoneMovesTheShipSideways() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow sensor manager before the game starts, so it is
        // already present when the activity runs.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        Play p = GameplayTest.started();
        PlayerShip.ShipBody ship = ship(p);

        float x = ship.getX();
        // A sideways reading of 0.5 must fall inside the dead zone: after three frames the state
        // stays 3 and x is unchanged. A reading of 0.7 must fall outside it.
        tilt(p, accelerometer, 0.5F);
        p.frames(3);
        assertEquals("dead zone", 3, ship.state);
        assertEquals(x, ship.getX(), 0);
        tilt(p, accelerometer, 0.7F);
        p.frames(1);
        assertEquals(4, ship.state);
        // The sideways motion is polled in real time through await, up to 3 s, not over a fixed
        // frame count.
        assertTrue("held tilt moves right", p.await(() -> ship.getX() > x, 3000));
        float right = ship.getX();
        tilt(p, accelerometer, -0.7F);
        assertTrue("moves left", p.await(() -> ship.getX() < right, 3000));
    }

    static void tilt(Play p, Sensor sensor, float x) {
        SensorManager manager = (SensorManager) p.game.getSystemService(Context.SENSOR_SERVICE);
        // Values are x, y, z in m/s²: the test's sideways tilt on x and gravity of 9.8 on z, as
        // for a device lying flat.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {x, 0, 9.8F}).setTimestamp(1).build());
    }

    @Test
    public void aNewBestScoreIsKeptForTheNextStartAndALowerOneIsNot() throws Exception {
        Play p = Play.start();
        assertEquals(0, p.screen.statusBar.highScore);
        p.screen.statusBar.addScore(1200);
        // The test treats state 4 as the end of play that stores the best score. The write is
        // polled for up to 5 s.
        p.game.state = 4;
        assertTrue(p.await(() -> Integer.valueOf(1200).equals(Prefs.get(p.game, "HIGH_SCORE", Integer.class)), 5000));

        // A second Play.start stops the first game's render thread and must read 1200 back as the
        // high score.
        Play next = Play.start();
        assertEquals(1200, next.screen.statusBar.highScore);
        next.screen.statusBar.addScore(500);
        next.game.state = 4;
        next.frames(15);
        assertEquals("no countdown for a lower score", 55, next.screen.gameOverPanel.frameCount);
        assertEquals(1200, next.screen.statusBar.highScore);
    }

    @Test
    public void prefsReadNullWhenUnsetAndTouchPixelsMapToViewUnits() throws Exception {
        Play p = Play.start();
        // Nothing stored reads as null; stored values come back with their type.
        assertNull(Prefs.get(p.game, "HIGH_SCORE", Integer.class));
        assertNull(Prefs.get(p.game, "SOUND_ON", Boolean.class));
        Prefs.put(p.game, "SOUND_ON", false);
        assertEquals(false, Prefs.get(p.game, "SOUND_ON", Boolean.class));

        // Pixels map onto the view: 192 units high, Game.viewWidth wide.
        float w = p.game.surfaceView.getWidth(), h = p.game.surfaceView.getHeight();
        // Each row holds pixel x, pixel y, expected view x and view y. For example, a quarter of
        // the pixel height gives 192 / 4 = 48 units.
        float[][] cases = {{0, 0, 0, 0}, {w, h, Game.viewWidth, 192}, {w / 2, h / 4, Game.viewWidth / 2, 48}};
        for (float[] c : cases) {
            Vec2 point = new Vec2(c[0], c[1]);
            // apply rewrites the point in place from pixels to view units, the reverse of the
            // scaling in Play.send.
            p.screen.viewRenderer.apply(point);
            assertEquals(c[2], point.x, 0.01);
            assertEquals(c[3], point.y, 0.01);
        }
    }
}
