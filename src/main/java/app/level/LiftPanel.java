package app.level;

import assets.Assets;
import com.gasposoft.parsec.Game;
import app.game.SpriteBatch;
import screen.PlayScreen;
import util.ChannelConstants;
import view.GameView;

/**
 * Lift indicator state; liftFrameIds holds the eight animation frames in order.
 */
public class LiftPanel {
  public static final int[] liftFrameIds = new int[]{
          ChannelConstants.LIFT_FRAME_1,
          ChannelConstants.LIFT_FRAME_2,
          ChannelConstants.LIFT_FRAME_3,
          ChannelConstants.LIFT_FRAME_4,
          ChannelConstants.LIFT_FRAME_5,
          ChannelConstants.LIFT_FRAME_6,
          ChannelConstants.LIFT_FRAME_7,
          ChannelConstants.LIFT_FRAME_8};

  public int frameCount, liftIndex;
  public boolean active;
  public float speed;
  public GameView gameView;
  public Game game;
  public PlayScreen context;
  public SpriteBatch painter;
  public ScoreBoard scoreBoard;
  public LiftView liftView;

  public static float centerX = Game.screenWidth / 2.0f;
  public static float centerY = 73;

  /**
   * Reads context.statusBar, so the status bar must be built before this panel or scoreBoard is
   * null.
   */
  public LiftPanel(PlayScreen context) {
    this.game = context.game;
    gameView = game.gameView;
    this.context = context;
    painter = context.vertexBatch;
    scoreBoard = context.statusBar;
    // Passes null for two of the LiftView constructor arguments.
    liftView = new LiftView(context, null, Assets.LIFT_SPRITE, null);
  }
}
