/*
 * Plays the game through Play and checks the core loop. It covers terrain scrolling along the
 * level graph and recycling through the pool, the order in which a wave spawns its actions, and
 * the move to the next level. It also covers enemy flight, the boss laser, laser kills with their
 * level-dependent score, laser heat and bonus ships. Actions are ended early by setting their
 * state to 3, and hits are delivered by calling a body's collision listener directly. KINDS ties
 * each spawn kind number to its action class, and started() is the shared way into play.
 */
package com.gasposoft.parsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collections.Assets;
import app.enemy.Actor;
import app.enemy.BossBase;
import app.enemy.ChaserBoss;
import app.enemy.EnemyWave;
import app.enemy.HighRangeCurves;
import app.enemy.LowRangeCurves;
import app.enemy.MidRangeCurves;
import app.enemy.RangeCurveDefaults;
import app.enemy.SniperBoss;
import app.enemy.SpreadBoss;
import app.enemy.WaveEnemy;
import app.framework.MusicTrack;
import app.level.Level;
import app.level.PlayerShip;
import app.level.ScoreBoard;
import app.level.WaveScheduler;
import app.sprite.AnimatedSprite;
import stubs.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

    /** The action each spawn kind makes, by kind (WaveScheduler.SpawnEntry.kind). */
    static final Class<?>[] KINDS = {null, HighRangeCurves.class, MidRangeCurves.class, LowRangeCurves.class,
        SniperBoss.class, RangeCurveDefaults.class, ChaserBoss.class, SpreadBoss.class, null, EnemyWave.class};

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    /** The game started by a tap on fire once the controls show. */
    static Play started() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        // Taps fire near the right edge once the controls are shown, then asserts that play began.
        p.tap(Game.viewWidth - 25, 175);
        assertTrue(p.game.isPlaying());
        return p;
    }

    static boolean linked(Level level, int from, int to) {
        // Returns true when some node with id from lists to among its neighbours.
        for (Level.LevelNode node : level.nodes) {
            for (int next : node.neighbours) {
                if (node.id == from && next == to) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void terrainScrollsFollowsTheGraphAndGoesBackToThePool() throws Exception {
        Play p = Play.start();
        Level level = p.screen.level;
        Level.Terrain first = level.terrain.get(0);
        float x = first.getX();
        p.frames(1);
        // One frame moves terrain 28/60 units left. With stage 2, the next frame moves it no
        // further.
        assertEquals(x - 28 / 60.0F, first.getX(), 1e-3);
        level.stage = 2;
        p.frames(1);
        assertEquals(x - 28 / 60.0F, first.getX(), 1e-3);

        level.stage = 1;
        p.screen.elapsed = 0.5F;
        int appended = 0;
        int returned = 0;
        // Over 400 frames, each new tail chunk must follow a graph edge from the old tail and
        // start within 0.2 of its right edge. Each dropped head must lie past x -900, be disabled
        // and be back in the pool.
        for (int i = 0; i < 400; i++) {
            Level.Terrain head = level.terrain.get(0);
            Level.Terrain last = level.terrain.get(level.terrain.size() - 1);
            p.frames(1);
            Level.Terrain now = level.terrain.get(level.terrain.size() - 1);
            if (now != last) {
                appended++;
                assertTrue(last.type + " -> " + now.type, linked(level, last.type, now.type));
                assertEquals(last.getRight(), now.getLeft(), 0.2);
                assertFalse(level.pool.contains(now));
            }
            if (level.terrain.get(0) != head) {
                returned++;
                assertTrue(head.getX() < -900);
                assertTrue(level.pool.contains(head));
                assertFalse(head.enabled);
            }
        }
        // At least 8 chunks each way shows that appending and returning both ran repeatedly.
        assertTrue(appended >= 8 && returned >= 8);
    }

    @Test
    public void aLevelSpawnsItsKindsInOrderAndAClearedLevelAdvances() throws Exception {
        Play p = started();
        WaveScheduler waves = p.screen.waveController;
        WaveScheduler.Wave wave = waves.currentWave;
        List<Class<?>> expected = new ArrayList<>();
        // The expected order repeats each entry's class count times, in spawn order. A kind mapped
        // to null would expect a null class.
        for (WaveScheduler.SpawnEntry entry : wave.spawns) {
            for (int i = 0; i < entry.count; i++) {
                expected.add(KINDS[entry.kind]);
            }
        }
        List<Class<?>> spawned = new ArrayList<>();
        Actor action = null;
        // Each frame ends the current action, and each new action object is recorded once. The
        // loop stops when the scheduler moves to another wave, or after 100 frames.
        for (int i = 0; i < 100 && waves.currentWave == wave; i++) {
            if (wave.action != action) {
                action = wave.action;
                spawned.add(action.getClass());
            }
            action.state = 3;
            p.frames(1);
        }
        assertEquals(expected, spawned);
        assertEquals(1, waves.waveIndex);
        assertSame(waves.waves.get(1), waves.currentWave);
        assertEquals(2, waves.currentWave.state);
        assertTrue(waves.currentWave.action instanceof HighRangeCurves);
        // Clearing the level plays the next-level voice through its MusicTrack player.
        assertTrue(((MusicTrack) Assets.nextLevelVoice).player.isPlaying());
    }

    @Test
    public void enemiesFlyOnceTheirBannerEndsAndABossFiresItsLaser() throws Exception {
        Play p = started();
        WaveScheduler waves = p.screen.waveController;
        WaveEnemy drones = (WaveEnemy) waves.currentWave.action;
        WaveEnemy.Drone drone = drones.drones.get(0);
        p.frames(5);
        // Until the banner's controller reaches phase 1, the drone stays parked at x -1000.
        assertEquals(-1000, drone.getX(), 0);
        assertTrue(p.await(() -> drones.controller.phase == 1, 5000));
        p.frames(2);
        float x = drone.getX();
        float y = drone.getY();
        p.frames(5);
        assertTrue(drone.getX() != x || drone.getY() != y);

        // Ends actions until a boss comes up.
        while (!(waves.currentWave.action instanceof BossBase)) {
            waves.currentWave.action.state = 3;
            p.frames(1);
        }
        BossBase boss = (BossBase) waves.currentWave.action;
        assertTrue(p.await(() -> boss.laserActive, 8000));
        float laserX = boss.laser.getX();
        p.frames(1);
        // The boss laser moves left each frame and eventually explodes the ship, whose blinker
        // then shows the laser-hit region.
        assertTrue(boss.laser.getX() < laserX);
        PlayerShip ship = p.screen.playerLogic;
        assertTrue(p.await(() -> ship.body.state == 9, 5000));
        assertSame(Assets.laserHitRegion, ship.blinker.sprite);
    }

    /** Holds fire with the beam on the drone until it dies; returns the score. */
    static int shootDown(Play p, WaveEnemy.Drone drone) throws Exception {
        PlayerShip ship = p.screen.playerLogic;
        p.press(1, Game.viewWidth - 25, 175);
        assertTrue(p.await(() -> {
            // Runs on each poll: keeps the ship at x 78, 2 below the drone, so the beam stays on
            // the drone as it moves.
            ship.body.setPosition(78, drone.getY() - 2);
            return drone.state == 3;
        }, 8000));
        assertTrue(ship.laser.getX() < Game.viewWidth - 3); // the beam stopped at the drone
        p.release(1);
        p.frames(1);
        return p.screen.statusBar.score;
    }

    @Test
    public void laserKillsScoreByLevel() throws Exception {
        Play p = started();
        WaveEnemy drones = (WaveEnemy) p.screen.waveController.currentWave.action;
        // the ship flies through everything, so only the beam can kill a drone
        p.screen.playerLogic.body.body.collisionFilter.mask = 0;
        assertTrue(p.await(() -> drones.controller.phase == 1, 5000));
        p.frames(210);
        assertEquals(100, shootDown(p, drones.drones.get(0)));
        // At waveIndex 7 the same kind of kill earns 300, on top of the first 100.
        p.screen.waveController.waveIndex = 7;
        assertEquals(100 + 300, shootDown(p, drones.drones.get(1)));
    }

    @Test
    public void aDroneShotAtTheEndOfItsEntryStaysDownAndTheNextOneEnters() throws Exception {
        Play p = started();
        WaveEnemy drones = (WaveEnemy) p.screen.waveController.currentWave.action;
        WaveEnemy.Drone drone = drones.drones.get(0);
        p.screen.playerLogic.body.body.collisionFilter.mask = 0; // no ship loss restarts the wave
        // Waits until the drone is at least 97% through its entry, then delivers a laser hit
        // straight to its collision listener.
        assertTrue(p.await(() -> drones.controller.phase == 1 && drones.progress >= 0.97F, 8000));
        drone.body.collisionListener.onCollision(null, drone.body, p.screen.playerLogic.laser.body);
        assertEquals(3, drone.state);
        p.frames(10);
        // Ten frames later the shot drone is still down and 2 drones are active.
        assertEquals(2, drones.activeCount);
        assertEquals(3, drone.state);
        assertFalse(drone.alive);
    }

    @Test
    public void everyEnemyKindTakesHitsDiesOnItsLastAndScoresByLevel() throws Exception {
        Play p = Play.start();
        // waveIndex 1 makes each score come from index 1 of the enemy's scoreValues table, or from
        // its only entry.
        p.screen.waveController.waveIndex = 1;
        AnimatedSprite laser = p.screen.playerLogic.laser;
        for (Class<?> kind : KINDS) {
            if (kind == null) {
                continue;
            }
            // Each class is built by reflection with the screen, 2 and true.
            Actor enemy = (Actor) kind.getConstructor(screen.GameScreen.class, int.class, boolean.class)
                    .newInstance(p.screen, 2, true);
            AnimatedSprite part;
            if (enemy instanceof WaveEnemy) {
                part = ((WaveEnemy) enemy).drones.get(0);
            } else if (enemy instanceof BossBase) {
                ((BossBase) enemy).tick = 51;
                part = ((BossBase) enemy).bodyPart;
            } else {
                part = ((EnemyWave) enemy).invaders.get(0);
            }
            int score = p.screen.statusBar.score;
            // Two hits are delivered, and the score must be unchanged before each one, so the
            // first hit scores nothing. hitFlash is cleared before every hit.
            for (int hit = 0; hit < 2; hit++) {
                assertEquals(kind.getSimpleName(), score, p.screen.statusBar.score);
                part.getClass().getField("hitFlash").setShort(part, (short) 0);
                part.body.collisionListener.onCollision(null, part.body, laser.body);
            }
            int[] table = enemy.scoreValues;
            // A table of {100, 200} would add 200, and a single-entry table adds that entry.
            assertEquals(kind.getSimpleName(), score + table[Math.min(1, table.length - 1)], p.screen.statusBar.score);
        }
    }

    @Test
    public void heldFireHeatsTheLaserReleasedItCoolsAndOverheatingExplodesTheShip() throws Exception {
        Play p = started();
        PlayerShip ship = p.screen.playerLogic;
        p.press(1, Game.viewWidth - 25, 175);
        assertTrue(p.await(() -> ship.laser.heat >= 3, 5000));
        // After release, heat drops by 1 per frame: two frames take it down by 2, and 40 more
        // reach 0.
        p.release(1);
        p.frames(1);
        int heat = ship.laser.heat;
        p.frames(2);
        assertEquals(heat - 2, ship.laser.heat);
        p.frames(40);
        assertEquals(0, ship.laser.heat);

        // Starting from 30, held fire pushes heat past 30. That explodes the ship and blinks the
        // overheat label in phase 2.
        ship.laser.heat = 30;
        p.press(1, Game.viewWidth - 25, 175);
        assertTrue(p.await(() -> ship.body.state == 9, 5000));
        assertTrue(ship.laser.heat > 30);
        assertSame(Assets.overheatLabel, ship.blinker.sprite);
        assertEquals(2, ship.blinker.phase);
    }

    @Test
    public void bonusShipsAt5000ThenEvery10000() throws Exception {
        Play p = Play.start();
        ScoreBoard board = p.screen.statusBar;
        PlayerShip ship = p.screen.playerLogic;
        assertEquals(4, ship.lives);
        // Lives start at 4. Reaching 5000 adds one, then 15000 and 25000 add one each. Adding
        // 10000 at once still crosses only one threshold.
        board.addScore(4999);
        assertEquals(4, ship.lives);
        board.addScore(1);
        assertEquals(5, ship.lives);
        board.addScore(9999);
        assertEquals(5, ship.lives);
        board.addScore(1);
        assertEquals(6, ship.lives);
        board.addScore(10000);
        assertEquals(7, ship.lives);
        assertEquals(25000, board.score);
    }
}
