package app.enemy;

import assets.Assets;
import config.ChannelConstants;
import game.screen.GameScreen;

public class RangeCurveDefaults extends BossBase {
    public RangeCurveDefaults(GameScreen game, int index, boolean isLocal) {
        super(game, index, isLocal);
        sprite = Assets.bossSprite;
        laserSprite = Assets.bossLaserSprite;
        partSprite = Assets.bossPartSprite;
        // fireStep also fills the second slot of channels below, so both hold the secondary
        // channel.
        fireStep = ChannelConstants.secondaryChannel;
        laserSpeed = ChannelConstants.tertiaryChannel;
        channels = new int[]{ ChannelConstants.primaryChannel, fireStep};
        movementMode = 2;
        drainRate = 1;
        extraDrain = 5;
        chaseSpeed = 4;
        rewardValues = new int[]{100, 200, 300};
        // Runs after every field is assigned, so it sees the final values.
        init();
    }
}
