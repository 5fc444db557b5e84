package collision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gasposoft.parsec.Game;
import com.gasposoft.parsec.Play;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collections.Assets;
import app.enemy.EnemyWave;
import app.enemy.SniperBoss;
import app.geometry.BoundingBox;
import app.geometry.Vertex;
import app.level.Level;
import app.level.PlayerShip;
import app.sprite.GameObject;
import screen.GameScreen;
import stubs.ShadowGLSurfaceView;

/**
 * Hits as the frame loop finds them: bodies are placed, then frames run so the engine moves and
 * tests them.
 */
@RunWith(RobolectricTestRunner.class)
public class CollisionTest {

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    @Test
    public void laserHitsTheFirstEnemyOnItsRowAndScores() throws Exception {
        Play p = Play.start();
        p.awaitControls();
        PlayerShip.ShipBody ship = p.screen.playerLogic.body;
        // Two above the ship's y, the same offset shootDown keeps between ship and drone, puts the
        // enemies in the beam's path.
        float row = ship.getY() + 2;
        EnemyWave wave = new EnemyWave(p.screen, 1, true);
        EnemyWave.WaveInvader behind = wave.invaders.get(0), offRow = wave.invaders.get(1);
        EnemyWave.WaveInvader target = wave.invaders.get(2), beyond = wave.invaders.get(3);
        // Behind the ship, so a beam fired forward cannot reach it.
        behind.setPosition(ship.getX() - 40, row);
        // Ahead of the ship but 30 off the beam's row.
        offRow.setPosition(150, row + 30);
        target.setPosition(200, row);
        // On the row but past the target, so it proves the beam stops at the first enemy.
        beyond.setPosition(240, row);

        // One press on the fire control both starts play from the title and fires in the same
        // frame, as the isPlaying check shows.
        p.press(0, Game.viewRight - 20, 175);
        p.frames(1);

        assertTrue(p.game.isPlaying());
        // Only the target moves from state 1 to 2; the three others stay at 1.
        assertEquals(2, target.state);
        assertEquals(100, p.screen.statusBar.score);
        assertEquals(1, behind.state);
        assertEquals(1, offRow.state);
        assertEquals(1, beyond.state);
        p.release(0);
    }

    @Test
    public void shipDiesOnAnEnemyAnEnemyLaserAndTheGround() throws Exception {
        Play p = Play.start();
        GameScreen screen = p.screen;
        PlayerShip.ShipBody ship = screen.playerLogic.body;

        EnemyWave.WaveInvader enemy = new EnemyWave(screen, 1, true).invaders.get(0);
        enemy.setPosition(ship.getX(), ship.getY());
        p.frames(1);
        assertEquals(9, ship.state);
        assertSame(Assets.enemyHitRegion, screen.playerLogic.blinker.sprite);
        assertFalse(enemy.enabled);
        assertEquals("contact kills but scores nothing", 0, screen.statusBar.score);

        // A reset plus one frame returns the ship to state 3 before each hazard, so every crash
        // starts from a live ship.
        screen.reset();
        p.frames(1);
        assertEquals(3, ship.state);
        SniperBoss boss = new SniperBoss(screen, 1, true);
        boss.laser.setPosition(ship.getX(), ship.getY());
        p.frames(1);
        assertEquals(9, ship.state);
        assertSame(Assets.laserHitRegion, screen.playerLogic.blinker.sprite);

        screen.reset();
        Level.Terrain ground = mountain(screen);
        ship.setPosition(ground.getX(), ground.getBottom() - 12);
        p.frames(1);
        assertEquals(9, ship.state);
        assertSame(Assets.terrainHitRegion, screen.playerLogic.blinker.sprite);
    }

    /**
     * A mountain tile's box runs from its peak, 8 below its top, down to its base; its parts are
     * the peak's triangle and the base from 22 down. Each near miss is inside the other's box:
     * beside the slope only the peak's edge parts them, just over the peak only the ship's sloped
     * underside.
     */
    @Test
    public void shapesFromShapesJsonHitWhereTheirPartsAreNotWhereTheirBoxIs() throws Exception {
        Play p = Play.start();
        PlayerShip.ShipBody ship = p.screen.playerLogic.body;
        Level.Terrain mountain = mountain(p.screen);
        // The count includes the body itself: the one-fixture ball below has 2 parts, so 3 here is
        // the peak and the base.
        assertEquals(3, mountain.body.parts.size());

        ship.setPosition(mountain.getLeft() + 10, mountain.getTop() + 12);
        // The boxes overlap first, so the miss below proves the parts decide and the box does not.
        assertTrue(BoundingBox.intersects(ship.body.bounds, mountain.body.bounds));
        p.frames(1);
        assertNotEquals("beside the slope", 9, ship.state);

        // Here even the two parts' boxes overlap; only the ship's sloped edge keeps it off the
        // peak.
        ship.setPosition(mountain.getLeft() + 31.7F, mountain.getTop() + 4.3F);
        assertTrue(BoundingBox.intersects(ship.body.parts.get(1).bounds, mountain.body.parts.get(2).bounds));
        p.frames(1);
        assertNotEquals("just over the peak", 9, ship.state);

        // Just 0.3 right and 7.7 lower than the near miss, this lands on the peak.
        ship.setPosition(mountain.getLeft() + 32, mountain.getTop() + 12);
        p.frames(1);
        assertEquals("on the peak", 9, ship.state);
    }

    /** The shape file's other forms: a circle fixture and a static body. */
    @Test
    public void aShapeMayBeACircleAndAStaticBodyHasNoMass() throws Exception {
        JSONObject shapes = new JSONObject("{\"ball\": {\"label\": \"ball\", \"isStatic\": true, \"collisionFilter\": {},"
                + " \"fixtures\": [{\"circle\": true, \"x\": 10, \"y\": 10, \"radius\": 4}]}}");
        GameObject ball = new GameObject(0, 0, shapes, "ball");
        assertEquals(2, ball.parts.size());
        // Twice the radius of 4 in each direction; the fixture's 10, 10 offset moves the box but
        // not its size.
        assertEquals(8, ((Vertex) ball.bounds.max).x - ((Vertex) ball.bounds.min).x, 0.01);
        assertEquals(8, ((Vertex) ball.bounds.max).y - ((Vertex) ball.bounds.min).y, 0.01);
        assertTrue(ball.isStatic);
        // A static body's mass is infinite, so its inverse is exactly 0.
        assertEquals(0, ball.invMass, 0);
    }

    /**
     * What keeps bodies apart though their boxes overlap: parked bodies lie outside the engine's
     * bounds, disabled ones are skipped, and a filter must accept from both sides.
     */
    @Test
    public void parkedDisabledAndFilteredOutBodiesDoNotTouch() throws Exception {
        Play p = Play.start();
        PlayerShip player = p.screen.playerLogic;
        EnemyWave wave = new EnemyWave(p.screen, 1, true);
        // The laser waits parked at -1000 until fired; a parked enemy sits on it.
        EnemyWave.WaveInvader parked = wave.invaders.get(0);
        parked.setPosition(-1000, -1000);
        // The parked laser stays enabled, so only the engine's bounds keep it from the parked
        // enemy.
        assertTrue(player.laser.enabled);
        // A disabled enemy on the ship.
        EnemyWave.WaveInvader disabled = wave.invaders.get(1);
        disabled.setPosition(player.body.getX(), player.body.getY());
        disabled.setEnabled(false);
        // An enemy on the thruster: the thruster's filter takes anything, the enemy's only the
        // ship and its laser.
        EnemyWave.WaveInvader onThruster = wave.invaders.get(2);
        onThruster.setPosition(player.body.getX() - 16, player.body.getY() + 2);

        p.frames(2);

        // State 1 and no score: the parked enemy was never hit by the parked laser.
        assertEquals(1, parked.state);
        assertEquals(0, p.screen.statusBar.score);
        assertNotEquals(9, player.body.state);
        // The thruster's filter accepts the enemy, but the enemy's does not accept the thruster,
        // so no hit.
        assertEquals(1, onThruster.state);
    }

    /** A mountain tile far enough right for the ship, which stays 33 or more from the left. */
    private static Level.Terrain mountain(GameScreen screen) {
        // Type 0 is the mountain tile. A left edge past 40 keeps even the nearest placement, left
        // + 10, past 33. get() throws when no such tile is on screen.
        return screen.level.terrain.stream().filter(t -> t.type == 0 && t.getLeft() > 40).findFirst().get();
    }
}
