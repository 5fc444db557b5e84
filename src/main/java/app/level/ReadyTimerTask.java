package app.level;

import java.util.TimerTask;

/**
 * Timer callback that marks the screen ready by setting its state to 1.
 */
public class ReadyTimerTask extends TimerTask {
  public ReadyTimerTask(ControlPanel screen) {
    super();
    this.screen = screen;
  }
  @Override
  public void run() {
    screen.state = 1;
  }

  public final ControlPanel screen;
}
