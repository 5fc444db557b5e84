package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

/**
 * Aggressive variant: slow base drain but an extra drain of 10 while aligned with the player.
 */
public class ChaserBoss extends BossBase
{
	public ChaserBoss(GameScreen screen, int level, boolean practice)
	{
		super(screen, level, practice);
    sprite = Assets.cruiser;
    fireStep = ChannelConstants.MAGENTA;
    frameSequence = new int[] { ChannelConstants.LIME, ChannelConstants.MAGENTA };
    laserSprite = Assets.radarEnemy;
    partSprite  = Assets.chaserBanner;
    laserSpeed = ChannelConstants.GRAY;
		moveMode = 1;
		drainRate = 1; extraDrain = 10;
		chaseSpeed = 7;
		// Score per kill by level: 200, 300, then 400 for level 2 and above.
		soundIds = new int[] { 200,300,400 };
		init();
	}
}
