/*
 * A TimerTask that blinks the score board and then saves its score as the high score. Each run
 * advances frameCount: the board hides at tick 3 and reappears at tick 12, where the alert sound
 * restarts, cycles grows by one and frameCount resets to 0. In the run where cycles reaches 3, the
 * score is written to HIGH_SCORE and both the task and its timer are cancelled.
 */
package app.level;

import app.collections.Assets;
import app.util.Prefs;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {
  public CountdownTask(ScoreBoard scoreBoard, Timer timer) {
    super();
    this.scoreBoard = scoreBoard;
    this.timer = timer;
  }

  @Override
  public void run() {
    scoreBoard.frameCount++;
    if (scoreBoard.frameCount == 3) {
      scoreBoard.visible = false;
    }
    if (scoreBoard.frameCount == 12) {
      // Stopping first makes the alert restart from the beginning instead of layering over a copy
      // still playing.
      scoreBoard.context.stopEffect(Assets.topScoreAlertSound);
      scoreBoard.visible = true;
      scoreBoard.context.playEffect(Assets.topScoreAlertSound, 1.0f, false);
      ++scoreBoard.cycles;
      scoreBoard.frameCount = 0;
    }
    // After three blink cycles the score is stored and the timer stops.
    if (scoreBoard.cycles == 3) {
      scoreBoard.highScore = scoreBoard.score;
      try {
        Prefs.put(scoreBoard.game.getApplicationContext(), "HIGH_SCORE", scoreBoard.highScore);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Runs even if saving failed, so a storage error never keeps the timer alive.
      cancel();
      timer.cancel();
      timer.purge();
    }
  }

  public final ScoreBoard scoreBoard;
  public final Timer timer;
}
