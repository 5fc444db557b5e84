/*
 * Keeps the score, fuel, high score and blink state, and draws the score as seven digit sprites.
 * addScore adds points, may grant a life through the GameScreen's playerLogic, and redraws. The
 * high score is loaded from HIGH_SCORE when constructed, defaulting to 0, and CountdownTask writes
 * it back after advancing frameCount, cycles and visible.
 */
package app.level;

import app.collections.Assets;
import com.gasposoft.parsec.Game;
import app.game.SpriteBatch;
import screen.GameScreen;
import app.constants.ChannelConstants;
import app.util.Prefs;

public class ScoreBoard {

  public int score, nextBonusScore, liftDigit;
  public float fuel;
  public int highScore, cycles, frameCount;

  public static float scoreX = 22;
  public static float scoreY = 168;

  public GameScreen context;
  public Game game;
  public SpriteBatch painter;
  /**
   * True when displaying the countdown digits.
   */
  public boolean visible;

  /**
   * Grants at most one life per call. From 4900 with a threshold of 5000, adding 200 gives 5100,
   * one life and a threshold of 15000; a single gain that crosses two thresholds still grants one
   * life.
   */
  public void addScore(int points) {
    score += points;
    if (score >= nextBonusScore) {
      context.playerLogic.lives++;
      nextBonusScore += 10000;
    }
    drawScore();
  }

  public void setFuel(int value) {
    // 80.00f makes the arithmetic float, so 50 gives 40.0 and 100 gives 80.0 instead of being cut
    // by integer division.
    fuel = value * 80.00f / 100;
  }

  /**
   * Subtracting 48 turns a digit character into an index into Assets.digits, so zeroPad must
   * return digits only.
   */
  public final void drawScore() {
    String str = Assets.zeroPad(score, 7);
    for (int i = 0; i < str.length(); i++) {
      int c = str.charAt(i) - 48;
      // Digits sit 8 units apart from scoreX + 169, so the seventh character lands at scoreX +
      // 217.
      float x = scoreX + 169 + i * (8);
      float y = scoreY + 1;
      painter.addFlippedSprite(
              x, y,
              5, -7,
              Assets.digits[c], ChannelConstants.SCORE_COLOR, 1);
    }
  }

  public ScoreBoard(GameScreen context) {
    this.game = context.game;
    this.context = context;
    painter = context.vertexBatch;
    // The position is static, so each new ScoreBoard overwrites it for every instance. It centres
    // a 219-unit span in the view width.
    scoreX = (Game.viewWidth - 219) / 2;
    scoreY = 168;

    int h;
    try {
      Integer stored = Prefs.get(game.getApplicationContext(), "HIGH_SCORE", Integer.class);
      h = stored != null ? stored : 0;
    } catch (Exception e) {
      h = 0;
    }
    highScore = h;

    visible = true;
  }
}
