package app.level;

import java.util.TimerTask;

/**
 * Timer callback that marks the controls ready by setting their state to 1.
 */
public class ReadyTimerTask extends TimerTask {
  public ReadyTimerTask(ControlPanel controls) {
    super();
    this.controls = controls;
  }
  @Override
  public void run() {
    controls.state = 1;
  }

  public final ControlPanel controls;
}
