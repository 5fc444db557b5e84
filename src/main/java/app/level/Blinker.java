package app.level;

import com.gasposoft.parsec.Game;

import app.collections.Assets;
import app.framework.SoundEffect;
import app.framework.ShotScript;
import app.constants.ChannelConstants;
import app.game.SpriteBatch;
import app.game.TextureRegion;
import screen.GameScreen;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The timer thread writes phase, alpha and the sprite while draw reads them, so those are volatile
 * and draw reads the sprite once.
 */
public class Blinker {
    public GameScreen world;
    public volatile TextureRegion sprite;
    public SpriteBatch painter;
    public volatile int phase;
    public volatile float alpha;
    public Timer timer;
    public TimerTask timerTask;
    public int blinkCount;
    public ShotScript voice;
    public SoundEffect alertSound;

    public Blinker(GameScreen gameScreen, ShotScript voice, TextureRegion sprite, SoundEffect alertSound) {
        this.world = gameScreen;
        painter = gameScreen.vertexBatch;
        phase = 1;
        alpha = 0;
        this.sprite = sprite;
        this.voice = voice;
        this.alertSound = alertSound;
        timer = null;
        timerTask = null;
    }

    public void draw(){
        TextureRegion sprite = this.sprite;
        if(phase == 2 && sprite != null) {
            SpriteBatch spriteBatch = painter;
            spriteBatch.addSprite(Game.viewWidth / 2, 162.5f, Game.viewWidth, -5, Assets.pixel, world.level.theme, 1.0f);
            if (alpha > 0) {
                // Height is negated, just like the background strip above, and the sprite is drawn
                // in the flash colour with the current alpha.
                spriteBatch.addSprite(Game.viewWidth / 2, 162.5f, sprite.width, sprite.height * -1.0f, sprite, ChannelConstants.FLASH_COLOR, alpha);
            }
        }
    }

    // Flashes, then toggles the sprite every 400 ms; stops after stopCount toggles when given.
    public final void startBlink(final Integer stopCount) {
        flash();
        // A timer left by flashAfter or an earlier blink is reused; its task gives way to this one.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer == null) {
            timer = new Timer();
        }
            timerTask = new TimerTask() {
                public void run(){
                    if (phase == 2) {
                        // Even counts hide the sprite and stop the alert sound, odd counts show it
                        // and start it again. Starting from 0, the first tick hides it.
                        if(blinkCount % 2 == 0){
                            alpha = 0.0f;
                            if(alertSound != null) {
                                world.stopEffect(alertSound);
                            }
                        } else {
                            alpha = 1.0f;
                            if(alertSound != null) {
                                world.playEffect(alertSound, 1, false);
                            }
                        }
                        blinkCount++;
                        if(stopCount != null && blinkCount == stopCount){
                            cancel();
                            // Cancels from inside its own task and drops the sprite, voice and
                            // alert sound, so a later startBlink flashes with no sprite.
                            release();
                        }
                    }
                }
            };
            timer.scheduleAtFixedRate(timerTask, 400, 400);
    }

    public void reset(){
        clearFlash();
        blinkCount = 0;

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            // The timer is cancelled and then discarded, because a cancelled java.util.Timer
            // cannot take new tasks.
            timer.purge();
            timer = null;
        }
    }
    public void release(){
        reset();
        sprite = null;
        voice = null;
        alertSound = null;
    }
    /**
     * Allows five toggles, hidden, shown, hidden, shown, hidden, so it ends with the sprite hidden
     * and then released.
     */
    public void restartBlink(){
        blinkCount = 0;
        startBlink(5);
    }

    public void clearFlash(){
        alpha = 0.0f;
        phase = 1;
    }


    public void flash(){
        phase = 2;
        alpha = 1.0f;
        if(voice != null) {
            world.playSound(voice, 1.0f, false);
        }
        if(alertSound != null) {
            world.playEffect(alertSound, 1, false);
        }

    }

    /**
     * Reuses an existing timer but overwrites timerTask, so reset only cancels the last task
     * scheduled.
     */
    public void flashAfter(int milliseconds){
        if (timer == null) {
            timer = new Timer();
        }
            timerTask = new TimerTask() {
                public void run() {
                    flash();
                }
            };
            timer.schedule(timerTask, milliseconds);
        }
}
