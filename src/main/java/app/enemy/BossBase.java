/*
 * A boss with one body part and one laser, both sprites built by init() after a subclass has set
 * its fields. update() does nothing until the Blinker's phase is 1. On its first pass it places
 * the body at rightBound, at a height chosen from moveMode and the player's y. After that it
 * steers the body toward the player's y while it drifts left, and it fires the laser once the two
 * are level. The BossPart collision listener only counts hits after tick passes 50. The Actor
 * state becomes 3 once the body is gone and no laser is in flight.
 */
package app.enemy;

import com.gasposoft.parsec.Game;

import app.collections.Assets;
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

public abstract class BossBase extends Actor {
		
	public class BossPart extends AnimatedSprite {

		/**
		 * 1 entering, 2 on screen, 3 dying; update() moves it through these in order.
		 */
		public int state; 
		public int flashIndex;
		/**
		 * Counts update calls while dying; the part is removed when this reaches 7.
		 */
		public int animTimer;
		public int hitsLeft;
		public float halfSpriteHeight;
		/**
		 * Counts down once per update(); while it is above 0, further hits are ignored.
		 */
		public short hitFlash;
		
		public BossPart(float x, float y, int color) {
			super(BossBase.this.context, x, y, BossBase.this.sprite.width, 
							BossBase.this.sprite.height, BossBase.this.sprite);
			body.collisionFilter.category = enemyLayer;           //// Filter Bits /////
			// Only the player's ship and the player's lasers can touch the boss body.
			body.collisionFilter.mask = 
					PlayerShip.shipCategory |
					PlayerShip.laserCategory;
			body.setCollidable(true);
			setLabel("enemy");

			state = 1;
			tint = color;
			halfSpriteHeight = outer().sprite.height / 2f;
			hitsLeft = outer().shotCount;
			flashIndex = 0;               // for frames
			animTimer = 0;
			hitFlash = 0;
			
			setCollisionListener(new GameObject.CollisionListener() {
				@Override
				public void onCollision(Collision collision, GameObject objectA,
				                             GameObject objectB) {
					// Contact with the boss's own laser is ignored.
					if (!objectB.label.equals("enemy-laser")) {
						BossBase outer = outer();
						// Example: with shotCount 3, a kill needs three counted hits. Hits are
						// only counted after tick passes 50, and successive counted hits are at
						// least 15 updates apart.
						if (outer.tick > 50 && hitFlash == 0) { // vulnerable?
							hitsLeft = hitsLeft - 1;
							if (hitsLeft == 0)
							{
								state = 3;
								texture = Assets.enemyExplosion;
								width = texture.width;
								height = texture.height;
								// a red flash switches to the firing frame
								if (outer().flashColors[flashIndex] == ChannelConstants.RED)
									tint = outer.fireColor;
								// Ramming by the ship still kills the boss, but only a hit
								// labelled "laser" scores.
								if (objectB.label.equals("laser"))
									BossBase.this.scoreKill();
							}
							else
							{
								tint = outer().flashColors[flashIndex]; // flash animation for hit
								// next frame
								if (flashIndex == outer().flashColors.length - 1) flashIndex = 0;
								else flashIndex++;
							}
							// Starts the invulnerable window that update() counts down.
							hitFlash = 15;
						}
					}
				}
			});
		}
		
		final BossBase outer()
		{
			return BossBase.this;
		}
	}

	/////////////////////
	
	public class BossLaser extends AnimatedSprite	{

		public BossLaser(float x, float y, TextureRegion r, int f) {
			super(BossBase.this.context, x, y, r.width, r.height, r);
			body.collisionFilter.category = laserLayer;           //// Filter Bits /////
			body.collisionFilter.mask = PlayerShip.shipCategory;
			tint = f;
			setLabel("enemy-laser");
			
			body.sensor = true;			
		}
	}	
	
	///////////////////////
	
	public TextureRegion sprite;
	public Blinker controller;
	/**
	 * The x where the boss enters: 239/256 of the view width.
	 */
	public static final float rightBound = Game.viewWidth * (239f / 256);
	/**
	 * moveDir is 1 up, 2 down, 3 level. moveMode 1 prefers entering above the player, 2 below, and
	 * 3 level with the player.
	 */
	public int moveDir, fireColor, laserColor, moveMode;
	public TextureRegion laserSprite;
	public TextureRegion banner;
	public BossPart bodyPart;
	public BossLaser laser;
	/**
	 * Counts on-screen updates: it sets the fire tint at 50 and opens the boss to hits after 50.
	 */
	public int tick;
	public boolean laserActive;
	public SpriteBatch renderer;
	/**
	 * drainRate is the leftward drift per scaled step. extraDrain is added while the boss is level
	 * with the player. chaseSpeed is the vertical chase speed.
	 */
	public float drainRate, extraDrain, chaseSpeed;
	public ShotScript voice;

	public BossBase(GameScreen screen, int level, boolean silent)
	{
		// The level is passed to Actor as shotCount, so it sets how many hits the body takes.
		super(screen, level);
		renderer = screen.vertexBatch;
		
		voice = silent?null:Assets.shipsAttackingVoice;
	}
	
	/**
	 * Needs sprite, laserSprite, laserColor and banner already set, which is why subclasses
	 * call it last.
	 */
	public void init()
	{
		tick = 0;
		
		// The body is parked off-screen until the first active update() places it.
		bodyPart = new BossPart(-1000,-1000,ChannelConstants.GRAY);
		laser = new BossLaser(-1000,-1000,laserSprite,laserColor);
		laserActive = false;
		
	
		state = 2;
		controller = new Blinker(context, voice, banner, Assets.cruiserAlertSound);
		controller.restartBlink();		
	}
	
	@Override
	public void render(float delta)
	{
		BossPart p = bodyPart;
		// The negative height flips the sprite vertically.
		renderer.addSprite(p.getX(), p.getY(), p.width, p.height * -1.f, p.texture, p.tint, p.alpha);

		if (laserActive)
		{
			BossLaser s = laser;
			renderer.addSprite(s.getX(), s.getY(), s.width, s.height * -1.f, s.texture, s.tint, s.alpha);			
		}	

		if (controller != null) controller.draw();
	}

	@Override
	public void update(float delta) {
		// t turns the frame delta into movement steps; all speeds below are multiplied by it.
		float t = 15 * delta;		
		if (controller.phase != 1) return;
	
		float y, x;
		
		BossPart p = bodyPart;
		if (p.alive) {
			float y1=-1000,x1=-1000, maxUp=32,maxDown=110;
			if (p.hitFlash > 0) p.hitFlash = (short) (p.hitFlash - 1);
			
			if (p.state == 1) { // enter
				x1 = rightBound;
				y1 = context.playerLogic.body.getY();
				if (moveMode != 3) { // mode 3 starts level with the player
					// maxYMinus and maxYPlus lie one body height above and below the player.
					float maxMove=0, maxYPlus=y1 + bodyPart.height, maxYMinus=y1 - bodyPart.height;
					if (moveMode == 1) { // try to stay above player, else go below
						// Example with body height 20: at player y 90, maxYMinus is 70 and maxMove
						// is 38, which is above 20, so y1 is random in 32..70. At player y 60,
						// maxMove is only 8, so y1 is random in 80..110.
						maxMove = maxYMinus - maxUp;
						if (maxMove > bodyPart.height) y1 = Assets.randomFloat(maxUp,maxYMinus);
						else y1 = Assets.randomFloat(maxYPlus,maxDown);
					} else if (moveMode == 2) { // stay below
						maxMove = maxDown - maxYPlus;
						if (maxMove > bodyPart.height) y1 = Assets.randomFloat(maxYPlus,maxDown);
						else y1 = Assets.randomFloat(maxUp,maxYMinus);
					}
				}
				// The body shifts 11*t down if its bottom edge stays above 150; otherwise it
				// shifts up.
				float y2 = y1 + 11 * t;  // avoid overlap
				if (y2 + p.halfSpriteHeight < 150)
					y1 = y2;
				else
					y1 = y1 - 11 * t;
				p.state = 2;
			}
			else
			{
				// tick starts counting only on the second active update, because the entry pass
				// skips this branch.
				tick++;
				x1 = p.getX();
				y1 = bodyPart.getY();
			}
	
			if (bodyPart.state != 3) // not dying
			{
				float playerY = context.playerLogic.body.getY();  
				if (playerY < y1) moveDir = 1;    // player is up, go up
				else if (playerY > y1) moveDir = 2; // player is down
				
				// A gap of 1 unit or less counts as level, so the boss stops chasing and fires
				// instead of jittering.
				if (Math.abs(playerY - y1) <= 1) moveDir = 3; // avoid jittering
				
				x1 = x1 - drainRate * t; // drain boss out
				float moveSpeed = chaseSpeed;
				switch (moveDir)
				{				
				case 1: y1 = y1 - moveSpeed * t; break;
				case 2: y1 = y1 + moveSpeed * t; break;
				default: 
				{
					// extra drain once chase matched
					x1 = x1 - extraDrain * t;
					
					// fire
					if (p.state == 2 && !laserActive)
					{
						// Only one laser is in flight at a time; it starts 6 units left of the
						// body.
						laserActive = true;
						x = bodyPart.getX() - 6;
						y = bodyPart.getY();
						laser.setPosition(x,y);
					}
				}
				}
			}
				
			// A body that drifts past the left edge wraps to the right edge.
			if (x1 < 0) x1 = Game.viewWidth;
			
			if (p.state == 3) { // dying
				p.animTimer++;
				// The explosion holds its place for 7 updates, then the part is disabled and
				// marked dead.
				if (p.animTimer >= 7) {
					p.setPosition(-1000,-1000);
					bodyPart.setEnabled(false);
					p.alive = false;
				}
				else //wait
					p.setPosition(x1,y1);
			}
			else 
				p.setPosition(x1,y1);

			}
	
		if (laserActive)
		{
			BossLaser s = laser;	
			
			float x1=s.getX(), y1=s.getY();
			// The laser moves 40*t left per update and is parked off-screen once it passes x 0.
			x1 = x1 - 40*t;
			s.setPosition(x1,y1);
			
			if (x1 < 0) 
			{ // off-screen
			 s.setPosition(-1000,-1000);
			 laserActive = false;
			}
		}
	
		// tick passes 50 only once, so this switches to the fire tint a single time.
		if (tick == 50) bodyPart.tint = fireColor; // open fire
					
		// State 3 reports the boss as finished, but only after any laser still in flight has left
		// the screen.
		if (!bodyPart.alive && laserActive == false) state = 3; // dead
	}

	@Override
	public void dispose() {
		// Releases the Blinker and destroys both sprites.
		controller.release();
		controller = null;
		bodyPart.destroy();
		bodyPart = null;
		laser.destroy();
		laser = null;
	}
}
