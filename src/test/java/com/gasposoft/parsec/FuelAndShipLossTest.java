/*
 * Drives the game through Play to check fuel burn, refuelling in a tunnel, the loss and
 * replacement of ships, and game over with the high score saved. It also checks a few pure
 * helpers. Timers, heat and state fields are set directly, so each test reaches the moment it
 * checks within a few frames. The crash() and scrollTo() helpers are shared with other tests.
 * crash() relies on ship state 9 being the explosion, which ends once its elapsed time runs out.
 */
package com.gasposoft.parsec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collections.Assets;
import app.enemy.HighRangeCurves;
import app.game.ShipStates;
import app.level.Level;
import app.level.LiftPanel;
import app.level.PlayerShip;
import app.level.ScoreBoard;
import app.level.WaveScheduler;
import app.sprite.Actor;
import app.util.Prefs;
import stubs.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class FuelAndShipLossTest {

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    /** Flies the ship into a chunk of terrain, then lets the explosion run to its end. */
    static void crash(Play p) {
        PlayerShip ship = p.screen.playerLogic;
        // Takes the first chunk whose x lies more than 40 inside either edge of the view. If no
        // chunk qualifies, the ship is not moved and the state check below fails.
        for (Level.Terrain chunk : p.screen.level.terrain) {
            if (chunk.getX() > 40 && chunk.getX() < Game.viewWidth - 40) {
                ship.body.setPosition(chunk.getX(), chunk.getY());
                break;
            }
        }
        // One frame lets the collision register and start the explosion, state 9.
        p.frames(1);
        assertEquals(9, ship.body.state);
        // Jumps the explosion clock to 100 so the next frame ends it instead of waiting it out.
        ship.body.explosion.elapsed = 100;
        p.frames(1);
    }

    /** Scrolls the terrain until the actor is where the ship can reach it (x 33 to shipMaxX). */
    static void scrollTo(Play p, Actor actor) {
        // Capped at 3000 frames, so an actor that never scrolls in fails the assert instead of
        // hanging the test.
        for (int i = 0; i < 3000 && actor.getX() > 200; i++) {
            p.frames(1);
        }
        assertTrue(actor.getX() <= 200);
    }

    @Test
    public void fuelBurnsWhileAWaveRunsAndRunningDrySinksTheShip() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        PlayerShip ship = p.screen.playerLogic;
        ScoreBoard board = p.screen.statusBar;
        // On the title no wave runs, so 130 frames burn no fuel.
        p.frames(130);
        assertEquals(100, ship.body.fuel);
        // Tapping the fire button near the right edge starts play, and fuel then burns 1 unit in
        // 130 frames.
        p.tap(Game.viewWidth - 25, 175);
        p.frames(130);
        assertEquals(99, ship.body.fuel);
        // The gauge shows fuel times 0.8, so 99 becomes 79.2.
        assertEquals(79.2F, board.fuel, 1e-3);

        ship.body.fuel = 0;
        // With the tank empty and the burn timer preset, a single frame puts the ship into state 7
        // and clears the gauge.
        ship.fuelTimer = 2.1F;
        p.frames(1);
        assertEquals(7, ship.body.state);
        assertEquals(0, ship.body.fuel);
        assertEquals(0, board.fuel, 0);
        p.frames(1);
        float y = ship.body.getY();
        // Five frames sink the ship 10 units, 2 per frame, with its thruster hidden and the ship
        // no longer alive.
        p.frames(5);
        assertEquals(y + 10, ship.body.getY(), 0.01);
        assertFalse(ship.body.leftThruster.visible);
        assertFalse(ship.isAlive());
    }

    @Test
    public void lowFuelLeadsThroughATunnelToRefuelAndTheWavesResume() throws Exception {
        Play p = GameplayTest.started();
        PlayerShip ship = p.screen.playerLogic;
        ScoreBoard board = p.screen.statusBar;
        Level level = p.screen.level;
        WaveScheduler.Wave wave = p.screen.waveController.currentWave;
        // Fuel at 30 plus the current action marked done (state 3) makes the wave enter state 4
        // with no action. The level then raises every tunnel and refuel flag.
        ship.body.fuel = 30;
        wave.action.state = 3;
        p.frames(1);
        assertEquals(4, wave.state);
        assertNull(wave.action);
        assertSame(Assets.refuelMessage, level.hud.sprite);
        assertTrue(level.tunnelActive && level.tunnelReady && level.fuelReady && level.refueling);
        assertTrue(p.await(() -> level.hud.phase == 2, 3000));

        Level.Terrain last = level.terrain.get(level.terrain.size() - 1);
        // Waits for a new chunk to be appended at the tail. That chunk must be the tunnel listed
        // for the current progress.
        for (int i = 0; i < 3000 && level.terrain.get(level.terrain.size() - 1) == last; i++) {
            p.frames(1);
        }
        Level.Terrain next = level.terrain.get(level.terrain.size() - 1);
        assertEquals(level.tunnelIds[level.progress], next.type);
        Level.TunnelTerrain tunnel = (Level.TunnelTerrain) next;
        scrollTo(p, tunnel.fuelSprite);

        // Touching the entrance sprite clears tunnelActive and swaps the HUD message to the tunnel
        // text.
        ship.body.setPosition(tunnel.entranceSprite.getX(), tunnel.entranceSprite.getY());
        p.frames(1);
        assertFalse(level.tunnelActive);
        assertSame(Assets.tunnelText, level.hud.sprite);

        ship.body.setPosition(tunnel.fuelSprite.getX(), tunnel.fuelSprite.getY());
        p.frames(1);
        // Touching the fuel sprite starts refuelling: ship state 8 and stage 2, which holds the
        // terrain still, as the scroll test in GameplayTest shows.
        assertEquals(8, ship.body.state);
        assertEquals(2, level.stage);
        assertFalse(level.refueling);
        tunnel.ticks = 70; // skips most of the 30 ms ticks before the tank is full at tick 80
        assertTrue(p.await(() -> ship.body.fuel == 100, 5000));
        assertEquals(80, board.fuel, 0);
        // Further tick jumps: 130 reaches a score of 1000, and 190 ends refuelling with stage 1
        // and the ship back in state 3.
        tunnel.ticks = 130;
        assertTrue(p.await(() -> board.score == 1000, 5000));
        tunnel.ticks = 190;
        assertTrue(p.await(() -> level.stage == 1, 5000));
        assertEquals(3, ship.body.state);

        // Puts the ship at 78, 88, the point a replacement ship starts from, before scrolling on
        // to the exit.
        ship.body.setPosition(78, 88);
        scrollTo(p, tunnel.exitSprite);
        ship.body.setPosition(tunnel.exitSprite.getX(), tunnel.exitSprite.getY());
        // Reaching the exit clears fuelReady and advances progress to 1. The wave then resumes in
        // state 2 with a new action.
        p.frames(1);
        assertFalse(level.fuelReady);
        assertEquals(1, level.progress);
        assertEquals(1, level.hud.phase);
        assertEquals(2, wave.state);
        assertNotNull(wave.action);
        assertEquals(3, ship.body.state);
    }

    @Test
    public void aLostShipIsReplacedFromTheReserveAndTheWaveStartsOver() throws Exception {
        Play p = GameplayTest.started();
        PlayerShip ship = p.screen.playerLogic;
        WaveScheduler.Wave wave = p.screen.waveController.currentWave;
        // Ends actions until the wave has moved past its first spawn, so the reset of spawnIndex
        // below can be seen.
        while (wave.spawnIndex == 0) {
            wave.action.state = 3;
            p.frames(1);
        }
        // Heat 31 overheats on the first held frame, exploding the ship without any terrain
        // contact.
        ship.laser.heat = 31;
        p.press(1, Game.viewWidth - 25, 175);
        p.frames(1);
        p.release(1);
        assertEquals(9, ship.body.state);
        assertEquals(2, p.screen.level.stage);
        // While the ship explodes, the level is in stage 2 and the controls are not ready.
        assertFalse(p.screen.toolbar.isReady());

        ship.body.explosion.elapsed = 100;
        p.frames(1);
        // Ending the explosion spends one of the 4 starting ships and respawns at 78, 88. The wave
        // restarts from spawn 0 with a HighRangeCurves action.
        assertEquals(3, ship.lives);
        assertEquals(78, ship.body.getX(), 0.01);
        assertEquals(88, ship.body.getY(), 0.01);
        assertEquals(3, ship.body.state);
        assertTrue(ship.body.visible);
        assertTrue(p.screen.toolbar.isReady());
        assertEquals(1, p.screen.level.stage);
        assertEquals(1, p.screen.starField.mode);
        assertEquals(0, wave.spawnIndex);
        assertEquals(2, wave.state);
        assertTrue(wave.action instanceof HighRangeCurves);
        assertTrue(p.game.isPlaying());
    }

    @Test
    public void aShipLostOnTheTitleComesBackWithoutSpendingAShipOrStartingPlay() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        PlayerShip ship = p.screen.playerLogic;
        WaveScheduler.Wave wave = p.screen.waveController.currentWave;
        // Holds pointer 0 at 25, 175 until the ship crashes while the title is still up.
        p.press(0, 25, 175);
        assertTrue("crashed", p.await(() -> ship.body.state == 9, 5000));
        p.release(0);
        assertTrue("explosion ended", p.await(() -> ship.body.state != 9, 5000));
        // No ship is spent and play does not start: lives stay 4, the game keeps waiting, and the
        // wave has no action.
        assertEquals(4, ship.lives);
        assertTrue(p.game.isWaiting());
        assertEquals(1, wave.state);
        assertNull(wave.action);
        assertEquals("hint still blinks", 2, p.screen.overlay.phase);
    }

    @Test
    public void anExplodingShipStaysWhereItHit() throws Exception {
        Play p = GameplayTest.started();
        PlayerShip ship = p.screen.playerLogic;
        p.press(0, 25, 175);
        for (int i = 0; i < 300 && ship.body.state != 9; i++) {
            p.frames(1);
        }
        assertEquals(9, ship.body.state);
        // Over 20 more frames the exploding ship keeps its y, so it does not fall.
        float y = ship.body.getY();
        p.frames(20);
        assertEquals(9, ship.body.state);
        assertEquals(y, ship.body.getY(), 0.01);
    }

    @Test
    public void theLastShipLostEndsTheGameANewHighScoreBlinksIsSavedAndATapContinues() throws Exception {
        Play p = GameplayTest.started();
        ScoreBoard board = p.screen.statusBar;
        // With no reserve ships left, the crash ends the game in state 4.
        p.screen.playerLogic.lives = 0;
        board.addScore(1230);
        crash(p);
        assertEquals(4, p.game.state);
        assertTrue(p.await(() -> !board.visible, 5000));
        // The high score reaches preferences only after a delay, so the test polls HIGH_SCORE for
        // up to 5 seconds.
        assertTrue(p.await(() -> Integer.valueOf(1230).equals(Prefs.get(p.game, "HIGH_SCORE", Integer.class)), 5000));
        assertEquals(1230, board.highScore);
        // Game over still holds 65 frames on. Only the tap below returns to the title, resetting
        // the score and keeping the high score.
        p.frames(65);
        assertEquals(4, p.game.state);
        p.tap(100, 100);
        assertTrue(p.game.isWaiting());
        assertEquals(0, board.score);
        assertEquals(1230, board.highScore);
    }

    @Test
    public void withoutATapGameOverReturnsToTheTitleByItself() throws Exception {
        Play p = GameplayTest.started();
        LiftPanel panel = p.screen.gameOverPanel;
        p.screen.playerLogic.lives = 0;
        crash(p);
        assertEquals(4, p.game.state);
        p.frames(100);
        assertEquals(4, p.game.state);
        // The final score is 0, so the high score stays 0.
        assertEquals(0, p.screen.statusBar.highScore);
        // A blinkCount of 29 leaves the panel's last blink, which 61 frames finish. The panel then
        // returns the game to the title and resets its count to 0.
        panel.blinkCount = 29;
        p.frames(61);
        assertTrue(p.game.isWaiting());
        assertEquals(0, panel.blinkCount);
    }

    @Test
    public void shipStatesAreSwitchedOnByTheirPosition() {
        // indexOf maps states 1 to 10 onto positions 0 to 9, and any other value to -1.
        for (int state = 1; state <= 10; state++) {
            assertEquals(state - 1, ShipStates.indexOf(state));
        }
        assertEquals(-1, ShipStates.indexOf(0));
        assertEquals(-1, ShipStates.indexOf(11));
    }

    @Test
    public void fuelGaugeMapsAHundredOntoEighty() throws Exception {
        ScoreBoard board = Play.start().screen.statusBar;
        // setFuel scales by 0.8: 100 gives 80, 99 gives 79.2 and 0 gives 0.
        board.setFuel(100);
        assertEquals(80, board.fuel, 0);
        board.setFuel(99);
        assertEquals(79.2F, board.fuel, 1e-4);
        board.setFuel(0);
        assertEquals(0, board.fuel, 0);
    }

    @Test
    public void assetHelpersTheGameplayUses() {
        // roundTo rounds to the given number of places: 2.049 becomes 2.05 and 2.06 becomes 2.1,
        // while -1.52 stays -1.52.
        assertEquals(2.05F, Assets.roundTo(2.049F, 2), 1e-6);
        assertEquals(-1.52F, Assets.roundTo(-1.5F - 0.02F, 2), 1e-6);
        assertEquals(2.1F, Assets.roundTo(2.06F, 1), 1e-6);
        assertEquals("0001230", Assets.zeroPad(1230, 7));
        // zeroPad widens a number to 7 digits but never cuts a longer one.
        assertEquals("12345678", Assets.zeroPad(12345678, 7));
        short[] curve = {0, 10, 30};
        // The three points sit evenly over 0 to 1. So 0.25 is halfway from 0 to 10, giving 5, and
        // 0.75 is halfway from 10 to 30, giving 20. Past the ends the nearest slope continues:
        // 1.25 gives 40 and -0.25 gives -5.
        assertEquals(0, Assets.interpolateCurve(curve, 0), 1e-4);
        assertEquals(5, Assets.interpolateCurve(curve, 0.25F), 1e-4);
        assertEquals(20, Assets.interpolateCurve(curve, 0.75F), 1e-4);
        assertEquals(30, Assets.interpolateCurve(curve, 1), 1e-4);
        assertEquals(40, Assets.interpolateCurve(curve, 1.25F), 1e-4);
        assertEquals(-5, Assets.interpolateCurve(curve, -0.25F), 1e-4);
        // At width 5 the long word starts a new line and keeps dd with it, so a line can run past
        // the width.
        assertArrayEquals("a word too long for the column breaks nothing before it",
                new String[] {"aa bb", "cccccccc dd"}, Assets.wrapText("aa bb cccccccc dd", 5, false));
        boolean[] seen = new boolean[4];
        // 400 draws from randomIntRange(4, 7) must hit each of 4 to 7, so the upper bound is
        // inclusive. Equal bounds throw.
        for (int i = 0; i < 400; i++) {
            seen[Assets.randomIntRange(4, 7) - 4] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
        assertThrows(IllegalArgumentException.class, () -> Assets.randomIntRange(5, 5));
    }
}
