package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

/**
 * Boss variant using moveMode 3, which starts level with the player. It has no extra drain when
 * aligned.
 */
public class SpreadBoss extends BossBase
{
	public SpreadBoss(GameScreen screen, int level, boolean silent)
	{
		super(screen, level, silent);
    sprite = Assets.cruiser;
    fireColor = ChannelConstants.GOLD;
    // A single red flash entry means a killing hit always switches to fireColor (see BossPart).
    flashColors = new int[] { ChannelConstants.RED };
    laserSprite = Assets.radarShip;
    banner  = Assets.spreadBanner;
    laserColor = ChannelConstants.LIME;
		moveMode = 3;
		// Drifts left at 3 units per scaled tick.
		drainRate = 3; extraDrain = 0;
		chaseSpeed = 7;
		scoreValues = new int[] { 300,400,500 };
		init();
	}
}
