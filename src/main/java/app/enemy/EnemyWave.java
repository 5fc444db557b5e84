/*
 * A timed wave of seven invaders, one per lane, that scroll left at random speeds and wrap back to
 * the right edge. Until the wave ends, a killed invader plays a 7-update explosion and then
 * respawns in its lane. The clock runs from construction and plays countdown voice cues at 10, 12,
 * 14, 16, 18 and 20 seconds. At 21 seconds every invader is set exploding and state goes to 2, so
 * each one is removed after its explosion and killed counts up. Movement only runs while the
 * Blinker's phase is 1, and state becomes 3 once killed equals count.
 */
package app.enemy;

import com.gasposoft.parsec.Game;

import app.collections.Assets;
import app.framework.ShotScript;
import app.constants.ChannelConstants;
import app.level.Blinker;
import app.level.PlayerShip;
import app.game.SpriteBatch;
import collision.Collision;
import screen.GameScreen;
import app.sprite.AnimatedSprite;
import app.sprite.GameObject;

import java.util.List;

public class EnemyWave extends Actor
{
	public class WaveInvader extends AnimatedSprite
	{
		public int baseTint; 
		public int state;        // 1 alive, 2 exploding
		public int hitPoints;
		public int flashIndex;
		public int animTimer;
		public short hitFlash;
		
		public float phase;     // used to randomize idle animation phase
		/**
		 * Leftward speed per scaled step; it starts random in 1..3.
		 */
		public float speed;
		
		public WaveInvader(float x, float y, int f)
		{
			super(EnemyWave.this.context, x, y, Assets.asteroid.frameWidth, Assets.asteroid.frameHeight, Assets.asteroid);
			body.collisionFilter.category = enemyLayer;           //// Filter Bits /////
			body.collisionFilter.mask = 
					PlayerShip.shipCategory |
					PlayerShip.laserCategory;
			body.setCollidable(true);
			
			setLabel("enemy");
			baseTint = f; 			  // base tint, restored by reset()
			speed = Assets.randomFloat(1,3);
		
			// texture stays the explosion image; live invaders draw from the asteroid frames
			// instead, so only exploding ones use it.
			texture = Assets.enemyExplosion;
			width = texture.width;
			height = Assets.enemyExplosion.height;
			
			setCollisionListener(new GameObject.CollisionListener()
			{
				@Override
				public void onCollision(Collision collision, GameObject objectA, GameObject objectB)
				{
					// Any contact counts while hitFlash is 0, whether from the ship or a laser;
					// only a laser kill scores.
					if (hitFlash == 0)
					{
						hitPoints = hitPoints - 1;
						if (hitPoints == 0)
						{
							state = 2; // dead animation
							if (objectB.label.equals("laser"))
								EnemyWave.this.scoreKill();
						}
						else
						{
							// Cycles through flashColors on each non-lethal hit. With two
							// entries flashIndex goes 0, 1, 0, ...
							tint = outer().flashColors[flashIndex]; // flash animation for hit
							// next frame
							if (flashIndex == outer().flashColors.length - 1) flashIndex = 0;
							else flashIndex++;
						}
						hitFlash = 15;
					}
				}
			});
		
			// reset() sets the starting values here, and update() calls it again each time an
			// invader respawns.
			reset();
		}
		
		final EnemyWave outer()
		{
			return EnemyWave.this;
		}
		
		public void reset()
		{
			state = 1;
			tint = baseTint;
			hitPoints = outer().shotCount;
			flashIndex = 0;
			animTimer = 0;
			hitFlash = 0;
			// Gives each invader a random starting frame offset.
			phase = Assets.randomFloat(0, Assets.asteroid.frames.length - 1.0F);
		}
	}
	
	////////////////////////////
	
	public int[] colors = new int[] { ChannelConstants.GREEN, ChannelConstants.PINK, ChannelConstants.LIME, ChannelConstants.GOLD, ChannelConstants.YELLOW, ChannelConstants.GREEN, ChannelConstants.CYAN };
	/**
	 * The lane y for invader i; respawns return here and drift stays within 10 of it.
	 */
	public int[] yPositions = new int[] { 16,31,46,62,77,94,116 };
	public List<WaveInvader> invaders;
	public int count;
	public Blinker controller;
	/**
	 * Counts only the removals made after the wave ends.
	 */
	public int killed;
	public SpriteBatch renderer;
	public float elapsed;
	/**
	 * Counts down from 5 as cues play. Each check also needs its matching value, so a cue plays
	 * once even though the rounded seconds stay equal over many frames.
	 */
	public int cueIndex;
	
	public EnemyWave(GameScreen screen, int shots, boolean silent)
	{
		super(screen, shots);
		renderer = screen.vertexBatch;
		
		scoreValues = new int[] { 100,200,300 };
		
		elapsed = 0;
		cueIndex = 5;

		killed = 0;
		
		flashColors = new int[] { ChannelConstants.YELLOW, ChannelConstants.GRAY };
		// count relies on colors and yPositions having the same length. Both hold 7 entries.
		count = yPositions.length;
		invaders = new java.util.ArrayList<WaveInvader>();
		for (int i=0;i<count;i++)
		{
			// Invaders start 8 units past the right edge.
			invaders.add(new WaveInvader(Game.viewWidth + 8, yPositions[i], colors[i]));
		}
		
		// Tints the starfield blue during the wave; the end of the wave resets it to -1.
		screen.starField.tint = ChannelConstants.BLUE;
		ShotScript s = null; if (!silent) s = Assets.asteroidBeltVoice;
		controller = new Blinker(screen, s, Assets.invaderWaveBanner, Assets.asteroidAlertSound);
		controller.restartBlink();
	}

	@Override
	public void render(float delta)
	{
		for (int i=0;i<count;i++)
		{
			WaveInvader p = invaders.get(i);
			if (p.state == 1) // alive
			{																	// flip v
				renderer.addSprite(p.getX(), p.getY(), Assets.asteroid.frameWidth, Assets.asteroid.frameHeight * -1.f, p.frameAt(p.phase + delta), p.tint, p.alpha);
				// frameAt gets phase plus delta and phase is then zeroed, so the random offset
				// from reset() applies only to the first draw.
				p.phase = 0;
			}
			else
				renderer.addSprite(p.getX(), p.getY(), p.width, p.height * -1.f, p.texture, p.tint, p.alpha);		
		}
		
		if (controller != null) controller.draw();
	}

	@Override
	public void update(float delta)
	{
		// t scales delta into movement steps.
		float t = 55 * delta;
		elapsed += delta;
		
		if (controller.phase == 1)
		{
			for (int i=0;i<count;i++)
			{
				WaveInvader p = invaders.get(i);
				if (!p.alive) continue;
				
				float x1=p.getX(), y1=p.getY();
				if (p.hitFlash > 0)
					p.hitFlash = (short) (p.hitFlash - 1);
				
				x1 = x1 - p.speed * t;
				// On wrapping, the lane is jittered by up to 5*t, and the change is kept only if y
				// stays within 10 of its lane.
				if (x1 < 0) // respawn
				{
					x1 = Game.viewWidth;
					
					float r = Assets.randomFloat(-5,5) * t;
					float y2 = y1 + r;
					if (y2 > yPositions[i] - 10 && y2 < yPositions[i] + 10)
						y1 += r;
					
					// nudge the speed towards 3
					if(p.speed < 3) p.speed += Assets.randomFloat(.08f,.10f) * t;
					else p.speed += Assets.randomFloat(-.20f,0) * t;
				}

				if (p.state == 2) {
					p.animTimer++;
					if (p.animTimer >= 7) {
						if (state == 2) { // wave is ending
							killed++;
							p.setPosition(-1000,-1000);
							p.setEnabled(false);
							p.alive = false;
						}
						else {
							// While the wave is still running, a killed invader respawns in its
							// lane, 7 units past the right edge.
							p.reset();
							y1 = yPositions[i];
							x1 = 7 + Game.viewWidth;
							p.setPosition(x1,y1);
						}
						// Skips the setPosition below so the respawn or removal position stands.
						continue;
					}	
				}
				
				p.setPosition(x1,y1);
			}
			
			if (killed == count)
				state = 3;
		}
	
		// Math.round moves each whole second half a second early: elapsed 9.6 already gives 10.
		float seconds = Math.round(elapsed);
		if (seconds == 10 && cueIndex == 5) {
			cueIndex--;
			context.playSound(Assets.countdownVoice, 1f, false);
		}
		if (seconds == 12 && cueIndex == 4) {
			cueIndex--;
			context.playSound(Assets.countdown5Voice, 1f, false);
		}
		if (seconds == 14 && cueIndex == 3) {
			cueIndex--;
			context.playSound(Assets.countdown4Voice, 1f, false);
		}
		if (seconds == 16 && cueIndex == 2) {
			cueIndex--;
			context.playSound(Assets.countdown3Voice, 1f, false);
		}
		if (seconds == 18 && cueIndex == 1) {
			cueIndex--;
			context.playSound(Assets.countdown2Voice, 1f, false);
		}
		if (seconds == 20 && cueIndex == 0) {
			cueIndex--;
			context.playSound(Assets.countdown1Voice, 1f, false);
		}
		// After the last cue, every invader starts exploding and the wave switches to its ending
		// state.
		if (seconds == 21 && cueIndex == -1)
		{
			cueIndex--;
			for (int i=0;i<count;i++) 
				invaders.get(i).state = 2;
			state = 2;
			context.starField.tint = -1;
		}
	}

	@Override
	public void dispose()
	{
		controller.release();
		controller = null;
		
		for (int i=0;i<invaders.size();i++)
			invaders.get(i).destroy();
		invaders = null;
	}
}
