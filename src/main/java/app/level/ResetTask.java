/*
 * Moves a LaserShot from state 1 to 2 to 3, one step per run. On the run after it reaches 3, it
 * parks the laser at (-1000, -1000), hides and disables it, and stops the laser sound. It then
 * sets state back to 1 and cancels itself.
 */
package app.level;

import app.collections.Assets;

import java.util.TimerTask;

public class ResetTask extends TimerTask {
    public final PlayerShip.LaserShot laser;

    public ResetTask(PlayerShip.LaserShot laser) {
        this.laser = laser;
    }

    // Advances the laser through its states and hides it again after the third tick.
    @Override
    public void run() {
        if(laser.state == 1){
            laser.state = 2;
        } else if(laser.state == 2) {
            laser.state = 3;
        } else if(laser.state == 3) {
            laser.setPosition(-1000, -1000);
            laser.setVisible(false);
            laser.enabled = false;
            laser.state = 1;
            laser.owner().world.stopEffect(Assets.laserSound);
            this.cancel();
        }
    }
}
