/*
 * Configures a boss with the transport sprite that drifts left at rate 2 plus 15 while level with
 * the player. Its one-entry score table gives 400 at every wave.
 */
package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

/**
 * Uses its own sprite; a hit flashes through the wave enemies' flashColors.
 */
public class SniperBoss extends BossBase {
	
	public SniperBoss(GameScreen screen, int level, boolean silent)
	{
		super(screen, level, silent);
    sprite = Assets.transport;
    fireColor = ChannelConstants.BLUE;
    flashColors = new int[] { ChannelConstants.YELLOW, ChannelConstants.GRAY };
    laserSprite = Assets.radarLine;
    laserColor = ChannelConstants.ORANGE;
		moveMode = 1;
		drainRate = 2; extraDrain = 15;
		chaseSpeed = 7;
		scoreValues = new int[] { 400 };
		init();
	}
}
