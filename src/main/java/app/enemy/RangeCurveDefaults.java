/*
 * Configures a boss enemy on top of BossBase. Its constructor runs the base setup, assigns the
 * cruiser sprite, laser sprite, banner, colours, movement and drain tuning and a three-entry score
 * table, and calls init() once all of these are set.
 */
package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

public class RangeCurveDefaults extends BossBase {
    public RangeCurveDefaults(GameScreen screen, int shots, boolean silent) {
        super(screen, shots, silent);
        sprite = Assets.cruiser;
        laserSprite = Assets.textCursor;
        banner = Assets.bossBanner;
        // fireColor also fills the second slot of flashColors below, so both hold the secondary
        // colour.
        fireColor = ChannelConstants.secondaryColor;
        laserColor = ChannelConstants.tertiaryColor;
        flashColors = new int[]{ ChannelConstants.primaryColor, fireColor};
        moveMode = 2;
        drainRate = 1;
        extraDrain = 5;
        chaseSpeed = 4;
        scoreValues = new int[]{100, 200, 300};
        init();
    }
}
