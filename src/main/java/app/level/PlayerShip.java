/*
 * Holds the player's ship body, its laser and a Blinker that shows what hit the ship. A collision
 * with terrain, an enemy or an enemy laser sets the Blinker's sprite, flashes it and calls
 * explode, which puts the ship in state 9. When the explosion animation ends, its listener either
 * ends the game or takes a life, respawns the ship in state 3 and restarts the current wave. While
 * in state 9 the ship ignores further collisions.
 */
package app.level;

import app.collections.Assets;
import app.constants.ChannelConstants;
import app.enemy.Actor;
import app.game.Sprite;
import app.game.SpriteBatch;
import collision.Collision;
import collision.IdAllocator;
import app.sprite.AnimatedSprite;
import app.sprite.GameObject;
import screen.GameScreen;

import java.util.Timer;

public class PlayerShip {
    /**
     * Each category takes its own value from IdAllocator and is used as the collision filter
     * category of the ship body or of the laser.
     */
    public static final int shipCategory = IdAllocator.next();
    public static final int laserCategory = IdAllocator.next();
    public GameScreen world;
    public Blinker blinker;
    public ShipBody body;
    public float fuelTimer;
    public short lives;
    public LaserShot laser;
    public int savedState;
    public SpriteBatch painter;


    /**
     * world must be set before new ShipBody() and new LaserShot(), since their super calls read
     * PlayerShip.this.world. The Blinker starts with no sprite, voice or alert sound; the
     * collision listener supplies a sprite before each flash.
     */
    public PlayerShip(GameScreen gameScreen) {
        painter = gameScreen.vertexBatch;
        world = gameScreen;
        body = new ShipBody();
        laser = new LaserShot();
        blinker = new Blinker(gameScreen, null, null, null);
}

    /**
     * Only state 8 makes the body a sensor; any other state clears the sensor flag, so respawn's
     * changeState(3) leaves the ship solid. stateTicks goes back to -1 as in setState.
     */
    public final void changeState(int state) {
        boolean isInvincible = state == 8;
        body.state = state;
        body.stateTicks = -1;

        body.body.setSensor(isInvincible);
    }

    public class ShipBody extends AnimatedSprite {
        public int state;
        public boolean hitLeftEdge;
        public int stateTicks;
        public int fuel;
        public int frameCount;
        public boolean hitRightEdge;
        public final int[] tints =  {ChannelConstants.WAVE1_COLOR, ChannelConstants.WAVE14_COLOR, ChannelConstants.WAVE7_COLOR, ChannelConstants.WAVE1_COLOR, ChannelConstants.WAVE7_COLOR, ChannelConstants.WAVE8_COLOR, ChannelConstants.WAVE7_COLOR, ChannelConstants.WAVE13_COLOR};
        public final float[] speeds = {0.5f, 1.5f, 2.5f};

        public float smoothX;
        public float smoothY;
        public AnimatedSprite explosion;
        public AnimatedSprite leftThruster;
        public short liftLevel;


        /**
         * Starts at (-1000, -1000), the spot ResetTask also parks the laser at. The mask admits
         * terrain, Actor.laserLayer and Actor.enemyLayer.
         */
        public ShipBody(){
            super(PlayerShip.this.world, -1000, -1000, Assets.ship.width, Assets.ship.height, Assets.ship, Assets.shapes, "parsec-ship");
            smoothX = 0;
            smoothY = 0;
            body.collisionFilter.category = shipCategory;
            body.collisionFilter.mask = Level.terrainCategory | Actor.laserLayer | Actor.enemyLayer;
            setLabel("parsec");
            leftThruster = new AnimatedSprite(PlayerShip.this.world, -1000, -1000, Assets.trailSlow.frameWidth, Assets.trailSlow.frameHeight, Assets.trailSlow);
            leftThruster.body.setSensor(true);
            explosion = new AnimatedSprite(PlayerShip.this.world, -1000, -1000, Assets.explosion.frameWidth, Assets.explosion.frameHeight, Assets.explosion);
            explosion.setVisible(false);
            explosion.body.setSensor(true);
            liftLevel = 3;
            Sprite.SpriteListener spriteListener = new Sprite.SpriteListener() {
                // The explosion has ended: a ship from the reserve takes over and the parts that
                // explode stopped go again with the current wave from its start, or the game is
                // over. On the title screen the ship comes back for free and the wave waits for
                // fire, as reset leaves it.
                @Override
                public void onAnimCompleted() {
                    GameScreen world = owner().world;
                    // With no lives left the game state becomes 4 and nothing respawns. Starting
                    // with 3 lives, explosions during play leave 2, then 1, then 0, and the fourth
                    // explosion ends the game.
                    if (lives == 0) {
                        world.game.state = 4;
                        return;
                    }
                    boolean waiting = world.game.isWaiting();
                    if (!waiting) {
                        lives--;
                    }
                    respawn();
                    world.toolbar.state = 1;
                    world.level.stage = 1;
                    world.starField.mode = 1;
                    WaveScheduler.Wave wave = world.waveController.currentWave;
                    // start resets the wave's counters, reapplies its theme and disposes of its
                    // action, so the wave replays from its first entry; update below then spawns
                    // that entry at once.
                    wave.start();
                    if (waiting) {
                        return;
                    }
                    world.overlay.clearFlash();
                    wave.update();
                }
            };
            setCollisionListener(new GameObject.CollisionListener() {
                @Override
                public void onCollision(Collision collision, GameObject self, GameObject other) {
                    // explode sets state 9, so an exploding ship ignores further contacts until
                    // respawn changes its state.
                    boolean inactive = (state == 9);
                    if(!inactive) {
                        // Contacts with any other label are ignored. An enemy or enemy laser is
                        // destroyed through its actor; terrain is left in place.
                        if (other.label.equals("terrain") || other.label.equals("enemy") || other.label.equals("enemy-laser")) {
                            int color = ChannelConstants.WAVE14_COLOR;
                            if (!other.label.equals("terrain")) {
                                other.actor.destroy();
                            }
                            if (other.label.equals("terrain")) {
                                // Only while playing does a terrain hit set game state 2, flash
                                // the overlay and restart the current wave.
                                if (owner().world.game.isPlaying()) {
                                    owner().world.game.state = 2;
                                    owner().world.overlay.flash();
                                    owner().world.waveController.currentWave.start();

                                }
                                // A terrain hit explodes in the level's theme colour; other
                                // hits use the fixed colour.
                                color = owner().world.level.theme;
                                // Each hit kind sets its own Blinker sprite before flash, which
                                // sets phase 2 and alpha 1 so that Blinker.draw shows it.
                                blinker.sprite = Assets.terrainHitRegion;
                                blinker.flash();
                            }
                            if (other.label.equals("enemy")) {
                                blinker.sprite = Assets.enemyHitRegion;
                                blinker.flash();
                            }
                            if (other.label.equals("enemy-laser")) {
                                blinker.sprite = Assets.laserHitRegion;
                                blinker.flash();
                            }
                            explode(color);
                        }
                    }
                }
            });
            // The listener is stored on the Assets.explosion animation rather than on this
            // ShipBody's explosion sprite; assigning the field replaces any listener set before.
            Assets.explosion.spriteListener = spriteListener;
        }
        /**
         * Freezes the toolbar, wave, level and star field, then hides the ship and shows the
         * explosion from its first frame.
         */
        public void explode(int explosionColor) {

            // state is set directly, not through changeState, so the sensor flag is set by hand
            // below; onCollision and isActive both test for 9.
            state = 9;
            stateTicks = -1;
            owner().world.toolbar.state = 2;
            owner().world.waveController.currentWave.state = 4;
            owner().world.level.stage = 2;
            owner().world.starField.mode = 2;
            owner().world.stopEffect(Assets.engine1xSound);
            owner().world.stopEffect(Assets.engine2xSound);
            setVisible(false);
            body.setSensor(true);
            explosion.tint = explosionColor;
            leftThruster.setVisible(false);
            explosion.elapsed = 0;
            explosion.setVisible(true);
            owner().world.playEffect(Assets.explosionSound, 1, false);
        }

        /**
         * Puts the ship at (78, 88) with its thruster at (62, 90), refills fuel to 100 and shows
         * it on the status bar, clears the edge flags and frame count, and enters state 3.
         */
        public void respawn(){
            tint = ChannelConstants.WAVE12_COLOR;
            setPosition(78, 88);
            leftThruster.setPosition(62, 90);
            setVisible(true);
            body.setSensor(false);
            leftThruster.setVisible(true);
            fuel = 100;
            owner().world.statusBar.setFuel(fuel);
            hitLeftEdge = false;
            hitRightEdge = false;
            frameCount = 0;
            changeState(3);
        }

        /**
         * States 7, 8 and 9 count as inactive; isAlive uses this, so an invincible ship in state 8
         * is reported as not alive.
         */
        public boolean isActive(){
            return state != 8 && state != 7 && state != 9;
        }

        /**
         * Unlike changeState, this leaves the body's sensor flag as it is.
         */
        public void setState(int state) {
            this.state = state;
            stateTicks = -1;
        }

        public final PlayerShip owner() {
            return PlayerShip.this;
        }
    }



    /**
     * A 1×1 sprite whose collision mask holds only Actor.enemyLayer. It starts at (-1000, -1000)
     * in state 1, the state ResetTask returns it to.
     */
    public class LaserShot extends  AnimatedSprite {
        public final int[] tints = {ChannelConstants.WAVE13_COLOR, ChannelConstants.WAVE4_COLOR, ChannelConstants.WAVE6_COLOR, ChannelConstants.WAVE1_COLOR, ChannelConstants.WAVE8_COLOR, ChannelConstants.WAVE5_COLOR, ChannelConstants.WAVE12_COLOR, ChannelConstants.WAVE3_COLOR};
        public int state;
        public int heat;
        public final Timer timer;
        public LaserShot(){
            super(PlayerShip.this.world, -1000, -1000, 1, 1, Assets.laserShot);
            body.collisionFilter.category = laserCategory;
            body.collisionFilter.mask = Actor.enemyLayer;
            tint = tints[0];
            setLabel("laser");
            body.bullet = true;
            body.speed = 1f;
            state = 1;
            timer = new Timer();
            // heat starts at 0, so this leaves it at -1.
            heat -= 1;
        }

        public final PlayerShip owner() {
            return PlayerShip.this;
        }
    }

    public short getLives() {
        return lives;
    }

    public boolean isAlive() {
        return body.isActive();
    }

}
