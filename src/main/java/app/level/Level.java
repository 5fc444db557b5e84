/*
 * Builds the game's terrain strip: a fixed start row of four mountains and a base, plus a pool of
 * terrain chunks parked off-screen at (-1000, -1000) for reuse. Tunnel chunks carry invisible
 * collision actors for the entrance, fuel station and two exits, and their listeners run the
 * refuel sequence through the shared Level fields tunnelActive, tunnelReady, fuelReady, stage,
 * progress and hud. With fuelReady and tunnelReady both true, the ship touching an exit sets
 * tunnelActive; the entrance then clears it, and the fuel station starts a timed refuel that ends
 * by clearing tunnelReady. The next exit contact, with tunnelReady false, ends the fuel level and
 * advances the current wave.
 */
package app.level;

import app.game.SpriteBatch;
import app.geometry.Rect;
import app.sprite.Actor;
import app.sprite.AnimatedSprite;
import app.sprite.GameObject;
import app.sprite.GameObject.CollisionListener;
import app.framework.MusicTrack;
import app.constants.ChannelConstants;
import screen.GameScreen;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import collision.Collision;
import collision.IdAllocator;
import app.collections.Assets;

/**
 * The heart of the game also called the level. 
 * Basically this class shows and uses the game map.
 *
 */
public class Level {
	public class TunnelTerrain extends Terrain {
		/**
		 * Offsets of each collision part relative to the chunk's position; the constructor and
		 * setPosition translate them by getX() and getY(), so the parts follow the chunk wherever
		 * it is placed.
		 */
		public final Rect entrance5Bounds = new Rect(24, 18, 26, 1), 
					entrance6Bounds = new Rect(44, 18, 30, 1), 
					entrance7Bounds = new Rect(28, 20, 1, 14), 
					fuelBounds = new Rect(146, 19.5f, 1, 5),
					exit5Bounds = new Rect(256, 0, 70, 1),
					exit5LowBounds = new Rect(-3, 0, 60, 1),
					exit6Bounds = new Rect(274, 0, 70, 1),
					exit6LowBounds = new Rect(15, 0, 60, 1),
					exit7Bounds = new Rect(496, 8, 1, 16),
					exit7LowBounds = new Rect(-3, 0, 60, 1);
		public Actor entranceSprite, fuelSprite, exitSprite, exitLowSprite;
		public int ticks;

		@Override
		public void setVisible(boolean visible) {
			this.visible = visible;
			// The null checks matter because the Terrain constructor calls setVisible(false) while
			// this subclass is still being built, before any of the part sprites exist.
			if (entranceSprite != null)
				entranceSprite.setVisible(visible);
			if (fuelSprite != null)
				fuelSprite.setVisible(visible);
			if (exitSprite != null)
				exitSprite.setVisible(visible);
			if (exitLowSprite != null)
				exitLowSprite.setVisible(visible);
		}

		public TunnelTerrain(int type, float x, float y, float width,
				float height, String textureName) {
			super(type, x, y, width, height, textureName);
			
			// attach collision actors. Each entrance part responds different
			/*
			 * entrance controller
			 */
			final CollisionListener entranceController = new CollisionListener() {
				@Override
				public void onCollision(Collision coll, GameObject sender,
						GameObject collidedWith) {
					// Only an object labelled "parsec" triggers the tunnel logic; any other
					// collider is ignored.
					if (collidedWith.label.equals("parsec")) {
						// Clearing tunnelActive makes the entrance act once per pass, so later
						// frames of the same contact neither replay the alert nor reset the hud
						// text.
						if (tunnelActive) {
							tunnelActive = false;
							screen.stopEffect(Assets.refuelAlertSound);
							screen.playEffect(Assets.tunnelAlertSound, 3, false);
							hud.sprite = Assets.tunnelText;
						}
					}
				}
			};
			// Types 5 and 6 have their own entrance bounds; any other type, in practice 7, falls
			// back to the type-7 bounds.
			if (type == 5) {
				entranceSprite = new TunnelPart("tunnel-entrance", entranceController,
					Rect.translated(entrance5Bounds, getX(), getY()));
			} else if (type == 6) {
				entranceSprite = new TunnelPart("tunnel-entrance", entranceController,
					Rect.translated(entrance6Bounds, getX(), getY()));
			} else {
				entranceSprite = new TunnelPart("tunnel-entrance", entranceController,
					Rect.translated(entrance7Bounds, getX(), getY()));
			}
			
			
			final CollisionListener fuelController = new CollisionListener() {

				@Override
				public void onCollision(Collision coll, GameObject sender,
						GameObject collidedWith) {
					if (collidedWith.label.equals("parsec")) {
						// tunnelReady is cleared here, so the refuel starts once; it also marks
						// the refuel as done for the exit controller.
						if (!tunnelActive && tunnelReady) {
							// fuel in progress
							refueling = false;
							tunnelReady = false;
							screen.stopEffect(Assets.tunnelAlertSound);
							stage = 2;
							screen.starField.mode = 2;
							// changeState(8) here and changeState(3) at tick 200 switch the player
							// ship between states during refuel; both are set before the timer so
							// the first tick sees them.
							screen.playerLogic.changeState(8);
							screen.statusBar.setFuel(0);
							screen.playEffect(Assets.refuelingSound, 1, false);
							if (screen.toolbar.soundOn) {
								MusicTrack track = (MusicTrack) Assets.congratulationsVoice;
								if (!track.player.isPlaying()) {
									try {
										synchronized (track) {
											// prepare() runs only when the track is not already
											// prepared, and the lock keeps this check and start()
											// from interleaving with the reset at tick 80.
											if (!track.prepared)
												track.player.prepare();
											track.player.start();
										}
									} catch (IllegalStateException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							ticks = 0;
							final Timer timer = new Timer();
							// The task runs every 30 ms from time zero, so tick 80 falls at about
							// 2.4 s, tick 140 at 4.2 s, tick 200 at 6 s and tick 260 at 7.8 s.
							timer.scheduleAtFixedRate(new TimerTask() {
								@Override
								public void run() {
									// onDrawFrame holds the game through each frame, so these changes
									// land between frames.
									synchronized (screen.game) {
										ticks++;
										Level level = outerLevel();
										ScoreBoard statusBar = screen.statusBar;
										float fuel = statusBar.fuel;
										// Fuel starts at 0 from setFuel(0) and gains 1 per tick
										// while below 80, so it reaches 80 on tick 80, the same
										// tick that sets the ship's fuel to 100.
										if (fuel < 80)
											statusBar.fuel = fuel + 1;
										if (ticks == 80) {
											// refuelled, shield restored
											level.hud.sprite = Assets.refueledText;
											PlayerShip ship = screen.playerLogic;
											ship.body.fuel = 100;
											ship.world.statusBar.setFuel(ship.body.fuel);
											screen.stopEffect(Assets.refuelingSound);
											if (screen.toolbar.soundOn) {
												MusicTrack track = (MusicTrack) Assets.congratulationsVoice;
												track.player.stop();
												synchronized (track) {
													// Clearing prepared after stop() makes the next
													// refuel call prepare() again before start().
													track.prepared = false;
												}
											}
										}
										if (ticks == 140) {
											// 1000 points added
											level.hud.sprite = Assets.bonusText;
											screen.statusBar.addScore(1000);
										} 
										if (ticks == 200) {
											level.hud.sprite = Assets.departureText;
											screen.playerLogic.changeState(3);
										} 
										// Stage and star-field mode go back to 1, reversing the
										// values set when refuelling began.
										if (ticks == 260) {
											// end tunnel
											level.screen.starField.mode = 1;
											level.stage = 1;
											// Both the task and its timer are cancelled, and purge
											// drops the cancelled task, so the timer thread ends
											// once refuelling is done.
											cancel();
											timer.cancel();
											timer.purge();
										}
									}
								}
							}, 0, 30);
						}
					}
				}
				
			};
			fuelSprite = new TunnelPart("fuel-station", fuelController,
					Rect.translated(fuelBounds, getX(), getY()));
			
			final CollisionListener exitController = new CollisionListener() {
				@Override
				public void onCollision(
						Collision coll, GameObject sender,
						GameObject collidedWith) {
					if (collidedWith.label.equals("parsec")) {
						// Runs only after a refuel has cleared tunnelReady; the return keeps the
						// tunnel-entry branch below from also firing on the same contact.
						if (!tunnelActive && !tunnelReady && fuelReady) {
							// end fuel level
							fuelReady = false;
							
							//change level display of level hud 
							hud.reset();
							// progress stops at 2; for example, a third completed refuel leaves it
							// at 2.
							if (progress < 2)
								progress++;
							
							WaveScheduler.Wave wave = screen.waveController.currentWave;
							wave.state = 2;
							// Guarded so spawnCount never goes below zero.
							if (wave.spawnCount > 0)
								wave.spawnCount--;
							// The wave is switched to state 2 and its spawnCount reduced before
							// update() runs, so that update works on the new values.
							wave.update();
							return;
						}
					}
					if (collidedWith.label.equals("parsec")) {
						// Reached only when tunnelReady is true, since a false tunnelReady with
						// fuelReady set has already returned above; this marks the ship as inside
						// the tunnel so the entrance can act.
						if (!tunnelActive && fuelReady) {
							// enter tunnel, fuel filling is next
							tunnelActive = true;
							hud.sprite = Assets.tunnelAheadText;
						}
					}
				}
				
			};
			
			// Each tunnel type has two exit parts sharing one controller, so touching either exit
			// runs the same logic.
			if (type == 5) {
				exitSprite = new TunnelPart("tunnel-exit", exitController,
						Rect.translated(exit5Bounds, getX(), getY()));
				exitLowSprite = new TunnelPart("tunnel-exit", exitController,
						Rect.translated(exit5LowBounds, getX(), getY()));
			} else if (type == 6) {
				exitSprite = new TunnelPart("tunnel-exit", exitController,
						Rect.translated(exit6Bounds, getX(), getY()));
				exitLowSprite = new TunnelPart("tunnel-exit", exitController,
						Rect.translated(exit6LowBounds, getX(), getY()));
			} else {
				exitSprite = new TunnelPart("tunnel-exit", exitController,
						Rect.translated(exit7Bounds, getX(), getY()));
				exitLowSprite = new TunnelPart("tunnel-exit", exitController,
						Rect.translated(exit7LowBounds, getX(), getY()));
			}
		}
		
		@Override
		public void update(float delta) {
			// The part sprites are updated after the chunk itself on every frame.
			super.update(delta);
			if (entranceSprite != null)
				entranceSprite.update(delta);
			if (fuelSprite != null)
				fuelSprite.update(delta);
			if (exitSprite != null)
				exitSprite.update(delta);
			if (exitLowSprite != null)
				exitLowSprite.update(delta);
		}
		
		@Override
		public void setPosition(float x, float y) {
			// The parent position is set first so getX() and getY() below return the new location
			// when the part offsets are re-applied.
			super.setPosition(x, y);
			
			Rect entranceBounds, exitBounds, exitLowBounds;
			if (type == 5) {
				entranceBounds = entrance5Bounds;
				exitBounds = exit5Bounds;
				exitLowBounds = exit5LowBounds;
			} else if (type == 6) {
				entranceBounds = entrance6Bounds;
				exitBounds = exit6Bounds;
				exitLowBounds = exit6LowBounds;
			} else {
				entranceBounds = entrance7Bounds;
				exitBounds = exit7Bounds;
				exitLowBounds = exit7LowBounds;
			}
			
			if (entranceSprite != null)
				entranceSprite.setPosition(Rect.translated(entranceBounds, getX(), getY()).position);
			if (fuelSprite != null)
				fuelSprite.setPosition(Rect.translated(fuelBounds, getX(), getY()).position);
			if (exitSprite != null)
				exitSprite.setPosition(Rect.translated(exitBounds, getX(), getY()).position);
			if (exitLowSprite != null)
				exitLowSprite.setPosition(Rect.translated(exitLowBounds, getX(), getY()).position);
		}
		
		/**
		 * Gives the anonymous TimerTask a named handle on the enclosing Level whose fields it
		 * changes each tick.
		 */
		final Level outerLevel() {
			return Level.this;
		}
	}
	
	/**
	 * One part of a tunnel. 
	 * 
	 */
	public class TunnelPart extends Actor {
		
		/**
		 * @param tag Tag of the part
		 * @param controller The class responding to collisions
		 * @param bounds The bounds of the TunnelPart 
		 */
		public TunnelPart(String tag,
				CollisionListener controller, Rect bounds) {
			// Built with the enclosing Level's screen; the category and mask match Terrain, so a
			// part collides only with objects in the ship category.
			super(screen, bounds.position.x, bounds.position.y, bounds.width, bounds.height);
			body.collisionFilter.category = terrainCategory;
			body.collisionFilter.mask = PlayerShip.shipCategory;
			setLabel(tag);
			setCollisionListener(controller);
		}
		
	}
	
	public class Terrain extends AnimatedSprite {
		public int type;
		
		public Terrain(int type, float x, float y, float width, float height, String textureName) {
			// The type picks both the shape from Assets.terrainChunks and, through the arrays
			// below, its width and name; every chunk starts hidden until placed.
			super(screen, x, y, width, height, Assets.terrainChunks[type], Assets.shapes, textureName);
			this.body.collisionFilter.category = terrainCategory;
			this.body.collisionFilter.mask = PlayerShip.shipCategory;
			this.type = type;
			setLabel("terrain");
			setVisible(false);
		}
		
	}
	
	/**
	 * The level specific hud.
	 * 
	 */
	public Blinker hud;
	public int theme;
	public GameScreen screen;
	public SpriteBatch renderer;
	/**
	 * Set to 2 while a refuel runs and back to 1 when its timer finishes.
	 */
	public int stage;
	/**
	 * Counts the tunnels left after refuelling, at most 2.
	 * 
	 */
	public int progress;
	public ArrayList<Terrain> terrain, pool;
	/**
	 * Flags shared by all tunnel chunks; their combination decides which tunnel controller acts on
	 * contact.
	 */
	public boolean refueling, tunnelActive, tunnelReady, fuelReady;
	
	public Level(GameScreen screen) {
		renderer = screen.vertexBatch;
		this.screen = screen;
		hud = new Blinker(screen, null, null, null);
		terrain = new ArrayList<Terrain>();
		float startX = 0;
		// add big mountains
		for (int i = 0; i < 4; i++) {
			// Positions are centres: x = 32 + i * 64 - 0.1 * i, so the mountains sit at 32, 95.9,
			// 159.8 and 223.7, each overlapping its neighbour by 0.1.
			Terrain planet = new Terrain(0, startX + tileWidths[0] / 2 +
					i * tileWidths[0] + (i * -0.1f), 
					146.5f, tileWidths[0], 37.f, tileNames[0]);
			planet.tint = ChannelConstants.DEFAULT_COLOR;
			terrain.add(planet);
		}
		// add spacial base
		Terrain base = new Terrain(1, startX +
				tileWidths[1] / 2 + tileWidths[1] - 0.4f, 
				146.5f, tileWidths[1], 37.f, tileNames[1]);
		base.tint = ChannelConstants.DEFAULT_COLOR;
		terrain.add(base);
		// add pooled terrain
		pool = new ArrayList<Terrain>();
		// add third tunnels and dead volcanoes
		for (int i = 1; i <= 2; i++) {
			pool.add(new TunnelTerrain(7, -1000, -1000, 
					tileWidths[7], 37.f, tileNames[7]));
			pool.add(new Terrain(8, -1000, -1000, 
					tileWidths[8], 37.f, tileNames[8]));
		}
		// add spacial bases with first & second tunnel
		for (int i = 1; i <= 3; i++) {
			pool.add(new Terrain(1, -1000, -1000, 
					tileWidths[1], 37.f, tileNames[1]));
			pool.add(new TunnelTerrain(5, -1000, -1000, 
					tileWidths[5], 37.f, tileNames[5]));
			pool.add(new TunnelTerrain(6, -1000, -1000, 
					tileWidths[6], 37.f, tileNames[6]));
		}
		// add killers, robot and about bases
		for (int i = 1; i <= 4; i++) {
			pool.add(new Terrain(2, -1000, -1000, 
				tileWidths[2], 37.f, tileNames[2]));
			pool.add(new Terrain(3, -1000, -1000, 
					tileWidths[3], 37.f, tileNames[3]));
			pool.add(new Terrain(4, -1000, -1000, 
					tileWidths[4], 37.f, tileNames[4]));
		}
	}
	
	public void setTheme(int theme) {
		this.theme = theme;
		// Only the fixed start terrain takes the theme frame; the pool keeps its own frame.
		for (int i = 0; i < terrain.size(); i++)
			terrain.get(i).tint = this.theme;
	}
	
	/**
	 * Assigned once when the class loads and shared by every Terrain and TunnelPart body as its
	 * collision category.
	 */
	public static final int terrainCategory = IdAllocator.next();
	/**
	 * Indexed by terrain type 0 to 8; tileNames and Assets.terrainChunks must keep the same
	 * order.
	 */
	public static final float[] tileWidths = {64.f, 254.f, 254.f, 256.f, 192.f,
		254.f, 254.f, 508.f, 554.f
	};
	public static final String[] tileNames = {
		"big-mountain", "spacial-base", "killers-base", "robot-base", "about-base",
		"first-tunnel", "second-tunnel", "third-tunnel", "dead-volcanoes"
	};
	
	/**
	 * A node's neighbours list the terrain types that may follow it.
	 */
	public class LevelNode {
		/**
		 * valid values are - 0, 1, 2, 3, ... 8 
		 */
		public int id;
		public int[] neighbours;
		
		public LevelNode(int id, int[] neighbours) {
			this.id = id;
			this.neighbours = neighbours;
		}
		
	}
	
	/*
	 * Graph of terrain types; each node lists the types it links to.
	 */
	public final LevelNode[] nodes = {
		new LevelNode(0, new int[] {1, 4}),
		new LevelNode(1, new int[] {0, 1, 2, 3}),
		new LevelNode(2, new int[] {0, 1, 2, 3, 8}),
		new LevelNode(3, new int[] {0, 1, 2, 3, 8}),
		new LevelNode(4, new int[] {0, 1, 2, 3, 8}),
		new LevelNode(8, new int[] {0, 2, 3, 4}),
		new LevelNode(5, new int[] {0, 1, 2, 3, 8}),
		new LevelNode(6, new int[] {0, 1, 2, 3, 8}),
		new LevelNode(7, new int[] {0, 1, 2, 3, 8})
	};
	
	/**
	 * Must match the types TunnelTerrain is built with in the pool.
	 */
	public final int[] tunnelIds = {5, 6, 7};

}
