package app.level;

import app.collections.Assets;
import com.gasposoft.parsec.Game;
import app.game.SpriteBatch;
import screen.GameScreen;
import app.constants.ChannelConstants;
import app.framework.Input;

/**
 * The game-over panel, drawn in game state 4: the logo stripes, tinted from stripeColors, blink
 * until the game resets.
 */
public class LiftPanel {
  public static final int[] stripeColors = new int[]{
          ChannelConstants.LOGO_STRIPE_1,
          ChannelConstants.LOGO_STRIPE_2,
          ChannelConstants.LOGO_STRIPE_3,
          ChannelConstants.LOGO_STRIPE_4,
          ChannelConstants.LOGO_STRIPE_5,
          ChannelConstants.LOGO_STRIPE_6,
          ChannelConstants.LOGO_STRIPE_7,
          ChannelConstants.LOGO_STRIPE_8};

  public int frameCount, blinkCount;
  public boolean blinkOn;
  public float blinkTimer;
  public Input input;
  public Game game;
  public GameScreen context;
  public SpriteBatch painter;
  public ScoreBoard scoreBoard;
  public Blinker liftView;

  public static float centerX = Game.viewWidth / 2.0f;
  public static float centerY = 73;

  /**
   * Reads context.statusBar, so the status bar must be built before this panel or scoreBoard is
   * null.
   */
  public LiftPanel(GameScreen context) {
    this.game = context.game;
    input = game.input;
    this.context = context;
    painter = context.vertexBatch;
    scoreBoard = context.statusBar;
    // Passes null for two of the Blinker constructor arguments.
    liftView = new Blinker(context, null, Assets.LIFT_SPRITE, null);
  }
}
