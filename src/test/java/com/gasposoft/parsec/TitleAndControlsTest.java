/*
 * Robolectric tests for the title screen and the toolbar buttons, driven through Play with taps at
 * fixed view-unit positions and frames stepped by hand. They check the game's state number after
 * each tap, and the fields on the screen that each action changes: help scrolling, wave start,
 * frozen positions and star tint while paused, reset values after quit, and the sound choice
 * stored through Prefs for the next start.
 */
package com.gasposoft.parsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collections.Assets;
import app.constants.ChannelConstants;
import app.enemy.WaveEnemy;
import app.level.PlayerShip;
import app.level.TerrainLayout;
import app.level.WaveScheduler;
import app.util.Prefs;
import stubs.ShadowGLSurfaceView;

/** Issue 3: the title screen and the buttons that start, pause, quit and mute the game. */
@RunWith(RobolectricTestRunner.class)
public class TitleAndControlsTest {

    /**
     * View-unit tap points: sound sits at (9, 9), pause at (9, 29) and quit at (viewRight - 9, 9).
     * Fire and back are the same band heights used in InputTest.
     */
    static final float SOUND_X = 9, SOUND_Y = 9, PAUSE_Y = 29, FIRE_Y = 175, BACK_Y = 140;

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    @Test
    public void titleScrollsTheHelpStopsItUnderAFingerAndShowsThePressFireHint() throws Exception {
        Play p = Play.start();
        // Phase 2 is the press-fire hint; once play starts, the phase returns to 1.
        assertTrue("press-fire hint", p.await(() -> p.screen.overlay.phase == 2, 3000));
        p.awaitControls();
        float width = p.screen.helpScreen.scrollDistance;
        p.frames(5);
        assertTrue(p.screen.helpScreen.scrollDistance > width);

        p.press(0, Game.viewWidth / 2, 80);
        // One frame lets the finger's hold take effect before the scroll distance is sampled, so
        // the next five frames must leave it unchanged.
        p.frames(1);
        width = p.screen.helpScreen.scrollDistance;
        p.frames(5);
        assertEquals(width, p.screen.helpScreen.scrollDistance, 0);

        p.release(0);
        p.frames(5);
        assertTrue(p.screen.helpScreen.scrollDistance > width);
    }

    @Test
    public void fireOnTheTitleStartsPlayAndTheFirstWave() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        // The wave is held before the tap, so the checks below see the same object gain its action
        // and state.
        WaveScheduler.Wave wave = p.screen.waveController.currentWave;
        assertNull(wave.action);
        p.tap(Game.viewRight - 25, FIRE_Y);
        assertEquals(2, p.game.state);
        assertEquals(0, p.screen.waveController.waveIndex);
        assertNotNull(wave.action);
        assertEquals(2, wave.state);
        assertEquals("hint cleared", 1, p.screen.overlay.phase);
    }

    @Test
    public void pauseFreezesShipWavesAndTerrainDimsTheStarsAndASecondPressResumes() throws Exception {
        Play p = GameplayTest.started();
        WaveEnemy.Drone drone = ((WaveEnemy) p.screen.waveController.currentWave.action).drones.get(0);
        assertTrue("a drone flies in", p.await(() -> drone.getX() > -1000, 5000));
        PlayerShip.ShipBody ship = p.screen.playerLogic.body;
        // The D-pad down key is never released, so forward thrust stays held through the pause and
        // after it.
        p.game.surfaceView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue("ship flies forward", p.await(() -> ship.getX() > 79, 3000));
        // Back is held on finger 1 so the ship's y keeps changing, which gives the pause something
        // to freeze.
        p.press(1, 25, BACK_Y);
        p.frames(3);
        float[] before = positions(p, drone);

        p.tap(SOUND_X, PAUSE_Y);
        assertEquals(3, p.game.state);
        float[] paused = positions(p, drone);
        // The two frames inside tap still move the ship, so y and x differ from the sample taken
        // before. The freeze is checked from the paused sample onward.
        assertNotEquals(before[0], paused[0], 0);
        assertNotEquals(before[3], paused[3], 0);
        p.frames(50);
        // distance is zero only if every sampled part is unchanged over 50 frames.
        assertEquals(0, distance(paused, positions(p, drone)), 0);
        TerrainLayout stars = p.screen.starField;
        // While paused, the star field is tinted with the text colour and its speed set to 400;
        // every star must be text or bright.
        assertEquals(ChannelConstants.text, stars.tint);
        assertEquals(400, stars.speed);
        for (TerrainLayout.Placement star : stars.placements) {
            assertTrue(star.color == ChannelConstants.text || star.color == ChannelConstants.bright);
        }

        p.tap(SOUND_X, PAUSE_Y);
        assertEquals(2, p.game.state);
        // Resuming resets the tint to -1 and the speed to 10.
        assertEquals(-1, stars.tint);
        assertEquals(10, stars.speed);
        float[] resumed = positions(p, drone);
        p.frames(3);
        float[] moved = positions(p, drone);
        // Only ship y, terrain x and drone y are checked here; ship x is left out.
        for (int i = 0; i < 3; i++) {
            assertNotEquals("part " + i + " moves again", resumed[i], moved[i], 0);
        }
    }

    /** Ship y (back held), first terrain chunk x, drone y, ship x (D-pad forward held). */
    static float[] positions(Play p, WaveEnemy.Drone drone) {
        PlayerShip.ShipBody ship = p.screen.playerLogic.body;
        return new float[] {ship.getY(), p.screen.level.terrain.get(0).getX(), drone.getY(), ship.getX()};
    }

    /**
     * Sum of absolute differences: {1, 2} against {1, 5} gives 3.
     */
    static float distance(float[] a, float[] b) {
        float sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum;
    }

    @Test
    public void quitReturnsToTheTitleWithAFreshGame() throws Exception {
        Play p = GameplayTest.started();
        WaveScheduler waves = p.screen.waveController;
        p.screen.statusBar.addScore(300);
        // Jumps by hand to the third wave, after adding score, so the quit has non-initial values
        // to reset.
        waves.waveIndex = 2;
        waves.currentWave = waves.waves.get(2);
        p.frames(5);
        p.tap(Game.viewRight - 9, SOUND_Y);
        assertEquals(1, p.game.state);
        assertEquals(0, p.screen.statusBar.score);
        assertEquals(0, waves.waveIndex);
        assertTrue(waves.currentWave == waves.waves.get(0));
        assertNull(waves.currentWave.action);
    }

    @Test
    public void soundButtonTogglesSoundAndTheNextStartKeepsTheChoice() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        assertTrue(p.screen.toolbar.soundOn);
        // Assets is static, so this stream id carries over between Play instances; the second game
        // must read 0 while muted.
        assertNotEquals("idle engine plays", 0, Assets.engine1xSound.streamId);
        p.tap(SOUND_X, SOUND_Y);
        assertFalse(p.screen.toolbar.soundOn);
        assertEquals(false, Prefs.get(p.game, "SOUND_ON", Boolean.class));

        Play next = Play.start();
        // The stored false is read back at start, before the controls show.
        assertFalse(next.screen.toolbar.soundOn);
        next.awaitControls();
        assertEquals("silent", 0, Assets.engine1xSound.streamId);
        next.tap(SOUND_X, SOUND_Y);
        assertTrue(next.screen.toolbar.soundOn);
        assertEquals(true, Prefs.get(next.game, "SOUND_ON", Boolean.class));
    }

    @Test
    public void pauseAndQuitWaitForPlayAndPauseLocksOutTheShipControls() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        // On the title, pause and quit taps must do nothing: the state stays 1 and the help scroll
        // is not reset to zero.
        p.tap(SOUND_X, PAUSE_Y);
        p.tap(Game.viewRight - 9, SOUND_Y);
        assertEquals(1, p.game.state);
        assertTrue("no reset on the title", p.screen.helpScreen.scrollDistance > 0);

        p.tap(Game.viewRight - 25, FIRE_Y);
        p.tap(SOUND_X, PAUSE_Y);
        PlayerShip ship = p.screen.playerLogic;
        float y = ship.body.getY();
        int lift = ship.body.liftLevel, heat = ship.laser.heat;
        // The presses are only made once the laser state reads 1, so the paused controls are
        // tested with the laser in that state.
        assertTrue(p.await(() -> ship.laser.state == 1, 3000));
        // All three fingers — left at fire height, right at back height and right at fire — must
        // leave y, lift level and heat unchanged while paused.
        p.press(0, 25, FIRE_Y);
        p.press(1, Game.viewRight - 25, BACK_Y);
        p.press(2, Game.viewRight - 25, FIRE_Y);
        p.frames(3);
        assertEquals(y, ship.body.getY(), 0);
        assertEquals(lift, ship.body.liftLevel);
        assertEquals(heat, ship.laser.heat);
    }
}
