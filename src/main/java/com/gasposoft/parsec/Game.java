package com.gasposoft.parsec;

import app.game.GameActivityBase;

/**
 * The activity the device starts. Its statics hold the view's size in units once the screen has
 * measured it; state is the game's: 1 waiting on the title screen, 2 playing, 3 paused, 4 game
 * over.
 */
public class Game extends GameActivityBase {

    /**
     * 256 until the screen divides by it to fit the view, then the view's width in units.
     */
    public static float viewWidth = 256.0F;
    /**
     * Static, so every screen reads the same value; starts equal to viewWidth.
     */
    public static float viewRight = 256.0F;
    /**
     * Computed once from the initial 256 (256 - 78 + 33 = 211), so it does not follow a later
     * viewWidth.
     */
    public static float shipMaxX = 256.0F - 78.0F + 33.0F;

    public int state = 1;
    public boolean loadAssets = true;
    public SensorListener sensorListener;

    public interface SensorListener {
        void onSensorChanged(float x, float y, float z);
    }

    public boolean isWaiting() {
        return state == 1;
    }

    public boolean isPlaying() {
        return state == 2;
    }

    public boolean isPaused() {
        return state == 3;
    }

    public boolean usesFuel() {
        // Always true in this class.
        return true;
    }
}
