package app.enemy;

import app.collections.Assets;
import app.constants.ChannelConstants;
import screen.GameScreen;

public class RangeCurveDefaults extends BossBase {
    public RangeCurveDefaults(GameScreen game, int index, boolean isLocal) {
        super(game, index, isLocal);
        sprite = Assets.cruiser;
        laserSprite = Assets.textCursor;
        partSprite = Assets.bossPartSprite;
        // fireStep also fills the second slot of channels below, so both hold the secondary
        // channel.
        fireStep = ChannelConstants.secondaryChannel;
        laserSpeed = ChannelConstants.tertiaryChannel;
        frameSequence = new int[]{ ChannelConstants.primaryChannel, fireStep};
        moveMode = 2;
        drainRate = 1;
        extraDrain = 5;
        chaseSpeed = 4;
        soundIds = new int[]{100, 200, 300};
        // Runs after every field is assigned, so it sees the final values.
        init();
    }
}
