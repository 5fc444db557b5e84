/*
 * Only the first activeCount drones are updated and drawn. One shared progress value advances 0.01
 * per update, so each route lasts 100 updates. When it reaches 1, the entering drone drops into
 * attack state and the next one starts. After the last route the wave's state becomes 2, which
 * turns on random vertical drift and periodic speed nudges. The collision listener raises
 * destroyedCount, and state becomes 3 when it reaches the route count.
 */
package app.enemy;

import com.gasposoft.parsec.Game;

import app.collections.Assets;
import app.framework.SoundEffect;
import app.framework.ShotScript;
import app.constants.ChannelConstants;
import app.level.Blinker;
import app.level.PlayerShip;
import app.game.SpriteBatch;
import app.game.TextureRegion;
import collision.Collision;
import screen.GameScreen;
import app.sprite.AnimatedSprite;
import app.sprite.GameObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wave of drones, one per Route from createRoutes(). Drones enter one at a time along their route,
 * then switch to attacking. Subclasses must set sprite, offset ranges and sound before calling
 * init().
 */
public abstract class WaveEnemy extends Actor
{
	public abstract Route[] createRoutes();
	/**
	 * Drone i is tinted frames[i], so createRoutes() must return at most seven routes.
	 */
	public int[] frames = new int[] { ChannelConstants.TEAL, ChannelConstants.MAGENTA, ChannelConstants.CYAN, ChannelConstants.GOLD, ChannelConstants.PURPLE, ChannelConstants.YELLOW, ChannelConstants.GREEN };
	
	public static class Route // animated path
	{
		/**
		 * Control points fed to Assets.interpolateCurve with progress from 0 to 1, in units of a
		 * 256-wide view.
		 */
		public short[] xs, ys;
		
		public Route(short[] xs, short[] ys)
		{
			this.xs = xs;
			this.ys = ys;
		}
	}
	
	public class Drone extends AnimatedSprite
	{
		public int state; 
		public int flashIndex;
		public int animTimer;
		public int hitsLeft;
		public float speed;
		/**
		 * Keeps attacking drones between y halfHeight+7 and 150-halfHeight.
		 */
		public float halfHeight;
		public short hitFlash;
		
		public Drone(float x, float y, int color)
		{
			super(WaveEnemy.this.context, x, y, WaveEnemy.this.sprite.width, 
							WaveEnemy.this.sprite.height, WaveEnemy.this.sprite);
			body.collisionFilter.category = enemyLayer;           //// Filter Bits /////
			body.collisionFilter.mask = 
					PlayerShip.shipCategory |
					PlayerShip.laserCategory;
			body.setCollidable(true);
			setLabel("enemy");
			
			state = 1;
			tint = color;
			// The attack speed in units per update, not scaled by t.
			speed = 1.5f;
			halfHeight = outer().sprite.height / 2f;
		    hitsLeft = outer().shotCount;
			flashIndex = 0;               // for frames
			animTimer = 0;
			hitFlash = 0;
			
			setCollisionListener(new GameObject.CollisionListener()
			{
				@Override
				public void onCollision(Collision collision, GameObject objectA,
				                             GameObject objectB)
				{
					if (hitFlash == 0)
					{
						hitsLeft = hitsLeft - 1;
						if (hitsLeft == 0)
						{
							// Counts kills toward the end of the wave at destroyedCount ==
							// totalCount.
							outer().destroyedCount++;
							state = 3; // dead animation
							texture = Assets.enemyExplosion;
							width = texture.width;
							height = texture.height;
							if (objectB.label.equals("laser"))
								WaveEnemy.this.scoreKill();
						}
						else
						{
							tint = outer().flashColors[flashIndex]; // flash animation for hit
							// next frame
							if (flashIndex == outer().flashColors.length - 1) flashIndex = 0;
							else flashIndex++;
						}
						hitFlash = 15;
					}
				}
			});
		}
		
		final WaveEnemy outer()
		{
			return WaveEnemy.this;
		}
	}

	////////////////////////////
	
	private static final int TICK_LIMIT = 10;
	public List<Drone> drones;
	public Blinker controller;
	public SpriteBatch renderer;
	public int tick;
	public int destroyedCount;
	public int activeCount;
	public TextureRegion sprite;
	/**
	 * When true, routes are drawn at random without repeats from shuffleBag; otherwise drone i
	 * takes route i.
	 */
	public boolean shuffle;
	public float offsetX,offsetY;
	/**
	 * A random offset picked per entry, so repeated routes don't overlap exactly.
	 */
	public float minOffsetY, maxOffsetY, minOffsetX, maxOffsetX;
	public int currentIndex;
	/**
	 * Shared by all drones; only one drone is on its route at a time.
	 */
	public float progress;
	public List<Integer> shuffleBag;
	public Route[] routes;
	public int totalCount;
	public SoundEffect sound;
	
	public WaveEnemy(GameScreen screen, int shots, boolean silent)
	{
		super(screen, shots);
		renderer = screen.vertexBatch;
		
		flashColors = new int[] { ChannelConstants.YELLOW, ChannelConstants.GRAY };
		
		ShotScript s = silent?null:Assets.alienCraftVoice;
		controller = new Blinker(screen, s, Assets.droneWaveBanner, Assets.craftAlertSound);
	}
	
	public void init()
	{
		drones = new ArrayList<Drone>();
		// The first drone starts entering at once.
		activeCount = 1;
		destroyedCount = 0;
		tick = 0;
		progress = 0;
		routes = createRoutes();
		totalCount = routes.length;
		shuffleBag = new ArrayList<Integer>();
		for (int i=0;i<totalCount;i++)
		{
			shuffleBag.add(i);
			drones.add(new Drone(-1000,-1000, frames[i]));
		}
		
		controller.restartBlink();		
	}
	
	@Override
	public void render(float delta)
	{
		for (int i=0;i<activeCount;i++)
		{
			Drone p = drones.get(i);
			renderer.addSprite(p.getX(), p.getY(), p.width, -1 * p.height, p.texture, p.tint, p.alpha);
		}
		
		if (controller != null) controller.draw();
	}

	@Override
	public void update(float delta)
	{
		float t = 55 * delta;		
		if (controller.phase == 1)
		{
			tick++;
			// One random drift value is shared by every drone this update.
			float r = Assets.randomFloat(-.5f,.5f) * t;
			for (int i=0;i<activeCount;i++)
			{
				Drone p = drones.get(i);
				if (!p.alive) continue; // offstage
				if (p.hitFlash > 0) p.hitFlash = (short) (p.hitFlash - 1);

				float x1 = -1000, y1 = -1000;
				
				switch (p.state)
				{
				case 1: // hover
				{
					// progress is 0 only on the first update of an entry, so the route, offsets
					// and entry sound are picked once per drone; the sound stops when the route
					// ends.
					if (progress == 0)
					{
						if (shuffle)
							currentIndex = shuffleBag.remove(Assets.randomInt(shuffleBag.size()));
						else
							currentIndex = i;
						
						offsetX = Assets.randomFloat(minOffsetX,maxOffsetX);
						offsetY = Assets.randomFloat(minOffsetY,maxOffsetY);
						context.playEffect(sound, 1f, false);
					}
					
					x1 = offsetX + Assets.interpolateCurve(routes[currentIndex].xs, progress);
					y1 = offsetY + Assets.interpolateCurve(routes[currentIndex].ys, progress);
					// Only x is scaled from 256-unit route space to the view width.
					x1 = (Game.viewWidth / 256f) * x1; // scale
					break;
				}
					
				case 2: // attack
				{
					x1 = p.getX();
					y1 = p.getY();
					
					if (state == 2) {
						float y2 = y1 + r;
						if (y2 > p.halfHeight + 7 && y2 < 150 - p.halfHeight)
							y1 += r;
					  	
						// The speed nudge runs on every tenth update, when tick reaches
						// TICK_LIMIT.
						if (tick == TICK_LIMIT)
						{
							// nudge the speed towards 8
							if (p.speed < 8) p.speed += Assets.randomFloat(0,.08f) * t;
							else p.speed += Assets.randomFloat(-.20f,0) * t;
						}
					}
					
					// Attack movement is per update, not scaled by t.
					x1 = x1 - p.speed;
					if (x1 < 0) {
						x1 = Game.viewWidth;
						// A wrapped drone gets a random y jump of up to 6*t and is then clamped to
						// the band.
						y1 += Assets.randomFloat(-6,6) * t;
						if (y1 < p.halfHeight + 7)
							y1 = p.halfHeight + 7;
						else if (y1 > 150 - p.halfHeight)
							y1 = 150 - p.halfHeight;
					}
					break;
				}
				}
				
				switch (p.state)
				{
				case 1: case 2:
				{
					p.setPosition(x1,y1);
					break;
				}
					
				case 3: // dead
				{
					p.animTimer++;
					// The explosion holds for 7 updates, then the drone is disabled and marked
					// dead.
					if (p.animTimer >= 7) {
						p.setPosition(-1000,-1000);
						p.setEnabled(false);
						p.alive = false;
					}
					
					else p.setPosition(x1,y1); // wait
				}
				}
				
			} //for

			// progress
			if (state == 1 && activeCount <= totalCount) {
				// Each route takes 100 ticks (0.01 per tick). The drone that finishes its route
				// drops into attack mode, unless it was shot down on the way, and the next drone is
				// activated.
				progress = progress + .01f;
				if (progress >= 1) {
					progress = 0;
					// A drone shot down during its entry stays in state 3 and does not drop.
					if (drones.get(activeCount-1).state == 1) drones.get(activeCount-1).state = 2; // drop
					context.stopEffect(sound);
					activeCount++;
					// activeCount is clamped so render() and update() never index past the last
					// drone.
					if (activeCount > totalCount) {
						activeCount = totalCount;
						state = 2;
					}
				}
			}
			
			if (tick == TICK_LIMIT) tick = 0;
			if (destroyedCount == totalCount)
			{
				state = 3;
			}
		}
	}

	@Override
	public void dispose()
	{
		// Releases the Blinker and destroys every drone.
		controller.release();
		controller = null;

		for (int i=0;i<drones.size();i++)
			drones.get(i).destroy();
		drones = null;
	}
}
