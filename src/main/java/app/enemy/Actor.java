package app.enemy;

import collision.IdAllocator;
import screen.GameScreen;

/**
 * Base for waves and bosses. state 1 means active and 3 means finished. shotCount is the number of
 * hits each sprite can take.
 */
public abstract class Actor
{
	/**
	 * Collision categories allocated once per class load, shared by all enemies and enemy lasers.
	 */
	public static final int enemyLayer = IdAllocator.next();
	public static final int laserLayer = IdAllocator.next();
	
	public int[] flashColors; // colours flashed while being hit
	public int state;
	public GameScreen context;
	public int shotCount;
	public int[] scoreValues;
	
	public Actor(GameScreen s, int shots)
	{
		context = s;
		shotCount = shots;
		state = 1;
	}

	public abstract void render(float delta);
	public abstract void update(float delta);
	public abstract void dispose();
	
	public void scoreKill()
	{
		// Levels beyond the table reuse the last score, so scoreValues must not be empty.
		int i = Math.min(
				context.waveController.waveIndex,
				scoreValues.length - 1);
		
		context.statusBar.addScore(scoreValues[i]);
	}
}
