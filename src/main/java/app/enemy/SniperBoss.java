package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

/**
 * Uses its own sprite; a hit flashes through the wave enemies' frameSequence.
 */
public class SniperBoss extends BossBase {
	
	public SniperBoss(GameScreen screen, int level, boolean practice)
	{
		super(screen, level, practice);
    sprite = Assets.transport;
    fireStep = ChannelConstants.BLUE;
    frameSequence = new int[] { ChannelConstants.YELLOW, ChannelConstants.GRAY };
    laserSprite = Assets.radarLine;
    laserSpeed = ChannelConstants.ORANGE;
		moveMode = 1;
		drainRate = 2; extraDrain = 15;
		chaseSpeed = 7;
		// Single entry, so every level scores 400.
		soundIds = new int[] { 400 };
		init();
	}
}
