/*
 * Holds the on-screen control layout (corner buttons, two lift-control pairs, full play area), the
 * sound setting and the latest tilt reading, and forwards control events to a Listener. The
 * constructor takes the game, input, renderer and sprite batch from the GameScreen, loads the
 * sound preference and replaces the game's sensor listener so tilt x and y land in inputState. It
 * starts in state 2 and reports ready only once state becomes 1, as ReadyTimerTask sets it.
 */
package app.level;

import com.gasposoft.parsec.Game;
import app.geometry.Rect;
import app.geometry.Vec2;
import app.game.SpriteBatch;
import app.game.SpritePositioner;
import app.framework.Input;
import app.util.Prefs;
import screen.GameScreen;

public class ControlPanel {

  /**
   * Callbacks the owner of the panel receives; the listener is held final, so it cannot be swapped
   * after construction.
   */
  public interface Listener {
    void onMoveUp(long pressMillis);

    void onMoveDown(long pressMillis);

    void onLiftChanged(short liftLevel);

    void onForward();

    void onTogglePause();

    void onFire();

    void onBack();
  }

  public ControlPanel(GameScreen context, Listener listener) {
    this.context = context;
    this.game = context.game;
    input = this.game.input;
    inputState = new Vec2();
    touchMapper = context.viewRenderer;
    painter = context.vertexBatch;
    this.listener = listener;

    // Button rects are 18x18 at the top corners, sound above pause as render draws them; the lift
    // controls are 51x34 pairs stacked at y 124 and 158, mirrored against Game.viewRight.
    pauseButtonBounds = new Rect(0, 20, 18, 18);
    soundButtonBounds = new Rect(0, 0, 18, 18);
    quitButtonBounds = new Rect(Game.viewRight - 18, 0, 18, 18);
    leftTopBounds = new Rect(0, 124, 51, 34);
    leftBottomBounds = new Rect(0, 158, 51, 34);
    rightTopBounds = new Rect(Game.viewRight - 51, 124, 51, 34);
    rightBottomBounds = new Rect(Game.viewRight - 51, 158, 51, 34);
    // Spans the full view width and 192 units of height, which is the bottom edge of the lower
    // lift controls (158 + 34).
    screenBounds = new Rect(0, 0, Game.viewWidth, 192);
    // A missing SOUND_ON entry or any exception while reading it both leave sound on.
    Boolean sound;
    try {
      Boolean stored = Prefs.get(game.getApplicationContext(), "SOUND_ON", Boolean.class);
      sound = stored != null ? stored : true;
    } catch (Exception e) {
      sound = true;
    }
    soundOn = sound;
    // Overwrites whatever sensor listener the game had; only x and y are kept and z is dropped.
    game.sensorListener = new Game.SensorListener() {
      @Override
      public void onSensorChanged(float x, float y, float z) {
        inputState.x = x;
        inputState.y = y;
      }
    };
    // Any value other than 1 makes isReady return false.
    state = 2;
  }

  public boolean isReady() {
    return state == 1;
  }

  public float alpha;
  public int forwardPointer, backPointer, firePointer, screenPointer, state;
  public long tiltDownStart, tiltUpStart, keyDownStart, keyUpStart;
  public GameScreen context;
  public Game game;
  public Input input;
  public SpritePositioner touchMapper;
  public SpriteBatch painter;
  public final Listener listener;
  public Vec2 inputState;
  public Rect pauseButtonBounds, soundButtonBounds, quitButtonBounds;
  public Rect leftTopBounds, leftBottomBounds;
  public Rect rightTopBounds, rightBottomBounds;
  public Rect screenBounds;
  public boolean soundOn;

}
