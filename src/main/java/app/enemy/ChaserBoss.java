/*
 * Configures a boss that enters above the player when there is room, drifts left at rate 1 plus 10
 * while level, and scores 200, 300 or 400 by wave.
 */
package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

public class ChaserBoss extends BossBase
{
	public ChaserBoss(GameScreen screen, int level, boolean silent)
	{
		super(screen, level, silent);
    sprite = Assets.cruiser;
    fireColor = ChannelConstants.MAGENTA;
    flashColors = new int[] { ChannelConstants.LIME, ChannelConstants.MAGENTA };
    laserSprite = Assets.radarEnemy;
    banner  = Assets.chaserBanner;
    laserColor = ChannelConstants.GRAY;
		moveMode = 1;
		drainRate = 1; extraDrain = 10;
		chaseSpeed = 7;
		// Waves past index 2 keep scoring 400.
		scoreValues = new int[] { 200,300,400 };
		init();
	}
}
