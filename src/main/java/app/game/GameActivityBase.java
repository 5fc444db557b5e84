/*
 * Runs the game as one activity. onCreate builds a GLSurfaceView whose renderer is this class,
 * plus two SoundEngine instances and the input handler. onSurfaceCreated loads the sprite-sheet
 * regions, sounds, voices and shape data into the static Assets fields, and builds the GameScreen
 * only once. Each onDrawFrame then steps the starfield, terrain, ship, on-screen controls, waves
 * and game-over panel in a fixed order, and renders them. The int state, guarded by stateLock,
 * links the UI thread and the GL thread: 2 means running, onPause sets 3 or 4 and blocks until the
 * next frame sets 5 and calls notifyAll.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.collections.Assets;
import app.enemy.Actor;
import app.framework.AndroidInput;
import app.framework.Host;
import app.framework.Input;
import app.framework.KeyboardHandler;
import app.framework.SoundEffect;
import app.framework.SoundEngine;
import app.geometry.BoundingBox;
import app.geometry.Vec2;
import app.level.Blinker;
import app.level.ControlPanel;
import app.level.CountdownTask;
import app.level.HelpScreen;
import app.level.Level;
import app.level.LiftPanel;
import app.level.PlayerShip;
import app.level.ScoreBoard;
import app.level.TerrainLayout;
import app.level.WaveScheduler;
import app.sprite.GameObject;
import app.sprite.Scene;
import app.constants.ChannelConstants;
import app.util.Prefs;

import screen.GameScreen;

import com.gasposoft.parsec.Game;
import com.gasposoft.parsec.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TreeMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSurfaceCreated casts this to Game, so a subclass that is not a Game fails there with a
 * ClassCastException.
 */
public abstract class GameActivityBase extends Activity implements Host, GLSurfaceView.Renderer {
    /**
     * Created in onCreate. It is paused and resumed together with the activity in onPause and
     * onResume.
     */
    public GLSurfaceView surfaceView;
    /**
     * Wraps the surface view. It gets the GL10 handle in onSurfaceCreated and supplies the view
     * size stored in screenWidth and screenHeight.
     */
    public BoundingBox glHelper;
    /**
     * Loads every effect and voice in onSurfaceCreated. The sound toggle in onDrawFrame pauses it
     * or calls autoResume on its soundPool.
     */
    public SoundEngine audio;
    public Input input;
    /**
     * A second SoundEngine, separate from audio. onSurfaceCreated uses its assets field only to
     * open sprites/shapes.json.
     */
    public SoundEngine files;
    /**
     * Stays null until the first onSurfaceCreated. onDrawFrame casts it to GameScreen, so it must
     * always hold one.
     */
    public Scene screen;
    public float screenWidth;
    public float screenHeight;
    /**
     * Lifecycle code: 1 at construction, 2 running (set in onSurfaceCreated), 3 pausing or 4
     * finishing (set in onPause), 5 once the GL thread has acknowledged a pause. Reads and writes
     * go through stateLock.
     */
    public int state = 1;
    /**
     * Monitor for state, and also the object that onPause waits on and onDrawFrame notifies.
     */
    public Object stateLock = new Object();
    /**
     * Start of the current frame interval. It is reset in onSurfaceCreated so the first frame
     * after a start or resume does not count the time spent paused or loading.
     */
    public long lastFrameNanos = System.nanoTime();

    /**
     * Does nothing. The view size is read from glHelper only when the screen is first built, so a
     * later size change does not update screenWidth or screenHeight.
     */
    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Holds the activity for the whole frame, so a timer that takes it too (the refuel sequence)
     * changes the game only between frames.
     */
    @Override // android.opengl.GLSurfaceView.Renderer
    public synchronized void onDrawFrame(GL10 gl) {
        // The state is copied under the lock so the rest of the frame works with one value, even
        // if onPause changes it meanwhile.
        int currentState;
        synchronized (this.stateLock) {
            currentState = this.state;
        }
        // Only state 2 advances the game and draws. In states 1 and 5 the frame does nothing at
        // all.
        if (currentState == 2) {
            // Nanoseconds are turned into seconds; for example 16,666,667 ns becomes about 0.0167
            // s.
            float deltaTime = (System.nanoTime() - this.lastFrameNanos) / 1E09F;
            this.lastFrameNanos = System.nanoTime();
            GameScreen screen = (GameScreen) this.screen;

            // Recycle the key events of the previous frame and take in the buffered ones
            KeyboardHandler keyHandler = ((AndroidInput) screen.game.input).keyHandler;
            // Locking keyHandler stops the input thread from adding to keyEventsBuffer while it is
            // moved. Last frame's events go back to keyEventPool first so those objects can be
            // reused, then the buffer becomes this frame's list.
            synchronized (keyHandler) {
                int size = keyHandler.keyEvents.size();
                for (int j = 0; j < size; j++) {
                    keyHandler.keyEventPool.free(keyHandler.keyEvents.get(j));
                }
                keyHandler.keyEvents.clear();
                keyHandler.keyEvents.addAll(keyHandler.keyEventsBuffer);
                keyHandler.keyEventsBuffer.clear();
            }

            // Average the frame time over the first 400 frames
            int frames = screen.frame;
            // Each new frame time is averaged only with the running value, so older frames lose
            // half their weight every frame. For example, 0.016 then 0.020 gives 0.018, and a
            // further 0.022 gives 0.020. From frame 400 on, elapsed is frozen, and every system
            // below that reads it uses that fixed step.
            if (frames < 400) {
                if (frames == 0) {
                    screen.elapsed = deltaTime;
                } else {
                    screen.elapsed = (screen.elapsed + deltaTime) / 2.0F;
                }
                screen.frame = frames + 1;
            }

            HelpScreen help = screen.helpScreen;
            float helpDelta = screen.elapsed;
            // Distance grows by a fixed step per frame, not per second. scrollSpeed is set further
            // down: 0 while a finger is held on open screen, otherwise 0.2.
            if (help.game.isWaiting()) {
                // Because the step is per frame, a speed of 0.2 at 60 frames per second moves
                // about 12 units a second. blinkTime, by contrast, grows by seconds of the
                // smoothed frame time.
                help.scrollDistance += help.scrollSpeed;
                help.blinkTime += helpDelta;
            }

            // Scroll the stars and let them twinkle
            TerrainLayout starfield = screen.starField;
            float starDelta = screen.elapsed;
            // Stars move and twinkle only when the field is in mode 1.
            if (starfield.mode == 1) {
                for (int j = 0; j < starfield.placements.size(); j++) {
                    TerrainLayout.Placement star = starfield.placements.get(j);
                    Vec2 position = star.position;
                    // A star moves left by speed times the smoothed frame time. Once its x drops
                    // below 0 it wraps to the right edge, Game.viewWidth, keeping its y.
                    if ((position.x -= starfield.speed * starDelta) < 0.0F) {
                        position.x = Game.viewWidth;
                    }
                    // phase counts frames in a 42-frame cycle: the star shows the bright colour
                    // for ticks 36 to 41. At tick 42 the phase returns to 0 and the colour is set
                    // back in the same frame, either to the field's tint or, when the tint is -1,
                    // to a palette entry chosen by rounded y. For example, y 13.4 with an 8-entry
                    // palette picks 13 % 8 = 5.
                    int tick = star.phase + 1;
                    star.phase = tick;
                    if (tick >= 36 && tick <= 42) {
                        star.color = ChannelConstants.bright;
                        if (tick == 42) {
                            star.phase = 0;
                            int color = starfield.tint;
                            if (color == -1) {
                                int[] palette = TerrainLayout.COLORS;
                                color = palette[Math.round(position.y) % palette.length];
                            }
                            star.color = color;
                        }
                    }
                }
            }

            // Scroll the terrain chunks, append the next one and recycle the one that left the view
            Level level = screen.level;
            float levelDelta = screen.elapsed;
            // Terrain scrolls only while the level is in stage 1.
            if (level.stage == 1) {
                for (int j = 0; j < level.terrain.size(); j++) {
                    // Every chunk moves left at 28 units per second of smoothed frame time.
                    level.terrain.get(j).moveX(-28.0F * levelDelta);
                }
                ArrayList<Level.Terrain> chunks = level.terrain;
                Level.Terrain last = chunks.get(chunks.size() - 1);
                float lastRight = last.getRight();
                // Once the last chunk's right edge comes within 10 units of the view's right edge,
                // one chunk is appended. At most one is added per frame.
                if (lastRight - Game.viewWidth < 10.0F) {
                    int nextId;
                    // Normally the next id is a random neighbour of the last chunk's type in
                    // level.nodes, and it is -1 when no node has that type. While refueling is set
                    // and the last chunk is not type 0, ids come in order from tunnelIds at index
                    // progress. refueling is cleared once progress reaches 2.
                    if (last.type == 0 || !level.refueling) {
                        int t = 0;
                        while (true) {
                            Level.LevelNode[] transitions = level.nodes;
                            if (t >= transitions.length) {
                                nextId = -1;
                                break;
                            }
                            if (last.type == transitions[t].id) {
                                int[] candidates = transitions[t].neighbours;
                                nextId = candidates[new Random().nextInt(candidates.length)];
                                break;
                            }
                            t++;
                        }
                    } else {
                        int[] sequence = level.tunnelIds;
                        int index = level.progress;
                        nextId = sequence[index];
                        if (index >= 2) {
                            level.refueling = false;
                        }
                    }
                    // The new x is lastRight plus half the new chunk's width, less 0.1. For
                    // example, width 64 and lastRight 300 give 331.9.
                    float nextX = Level.tileWidths[nextId] / 2.0F + lastRight - 0.1F;
                    // The first pooled chunk of the wanted type is placed at y 146.5, takes the
                    // level's theme tint, is enabled and appended. It is removed from the pool by
                    // index only after the loop, so the list is not changed while it is being
                    // searched.
                    int poolIndex = 0;
                    while (true) {
                        if (poolIndex >= level.pool.size()) {
                            poolIndex = -1;
                            break;
                        }
                        Level.Terrain candidate = level.pool.get(poolIndex);
                        if (candidate.type != nextId) {
                            poolIndex++;
                            continue;
                        }
                        candidate.setPosition(nextX, 146.5F);
                        candidate.tint = level.theme;
                        candidate.setEnabled(true);
                        level.terrain.add(candidate);
                        break;
                    }
                    if (poolIndex >= 0) {
                        level.pool.remove(poolIndex);
                    } else {
                        // No chunk is added this frame. The distance test still holds on the next
                        // frame, so another pick is made then.
                        Log.e("CHUNK-POOL", "Error. Chunk ID " + nextId + " is not available.");
                    }
                }
                // Only the first chunk is tested, so at most one chunk goes back to the pool per
                // frame. It is parked at -1000,-1000 and disabled before it is pooled.
                if (level.terrain.get(0).getRight() < 0.0F) {
                    Level.Terrain removed = level.terrain.remove(0);
                    removed.setPosition(-1000.0F, -1000.0F);
                    removed.setEnabled(false);
                    level.pool.add(removed);
                }
            }

            // Ship state machine, movement limits and fuel consumption
            PlayerShip player = screen.playerLogic;
            float playerDelta = screen.elapsed;
            PlayerShip.ShipBody craft = player.body;
            int shipState = craft.state;
            // In states 8 and 9 the whole block is skipped, including the edge limits, the
            // position update and fuel use.
            if (shipState != 8 && shipState != 9) {
                // The counter goes up before the switch, so a state entered with stateTicks at -1
                // sees 0 on its first frame. This is why every transition below sets -1.
                craft.stateTicks++;
                // The labelled blocks are shared endings, and each one falls into the next.
                // playEngine starts a looped engine sound and goes on to showTrail, which makes
                // the trail visible and exits. toIdle sets state 3 and goes on to resetTicks,
                // which sets stateTicks to -1 and exits. stopEngine stops both engine sounds and
                // hides the trail. A plain break leaves the switch into the fast-trail code just
                // after it.
                stateDone: {
                    stopEngine: {
                        resetTicks: {
                            toIdle: {
                                showTrail: {
                                    GameScreen soundTarget;
                                    SoundEffect loopSound;
                                    playEngine: {
                                        // The case labels are positions returned by
                                        // ShipStates.indexOf, not the raw state values.
                                        switch (ShipStates.indexOf(shipState)) {
                                            case 0:
                                                // On its first tick, case 0 takes velocity.x less
                                                // 0.02, rounded to two places, with a floor of -2.
                                                // For example, -0.5 becomes -0.52 with the engine
                                                // stopped. A result within ±0.25 sends the ship to
                                                // state 3 instead.
                                                if (craft.stateTicks == 0) {
                                                    float dx = Assets.roundTo(craft.body.velocity.x - 0.02F, 2);
                                                    if (dx < -2.0F) {
                                                        dx = -2.0F;
                                                    }
                                                    if (dx >= -0.25F && dx <= 0.25F) {
                                                        break toIdle;
                                                    }
                                                    craft.smoothX = dx;
                                                    break stopEngine;
                                                }
                                                break stateDone;
                                            case 1:
                                                {
                                                    // Case 1 moves at -0.25 with the engine off from its
                                                    // first tick, and switches to state 3 three ticks
                                                    // later.
                                                    int ticks = craft.stateTicks;
                                                    if (ticks == 0) {
                                                        craft.smoothX = -0.25F;
                                                        break stopEngine;
                                                    }
                                                    if (ticks == 3) {
                                                        break toIdle;
                                                    }
                                                    break stateDone;
                                                }
                                            case 2:
                                                // Only on its first tick: horizontal motion stops,
                                                // the trail turns slow, and the loop changes from
                                                // engine2x to engine1x.
                                                if (craft.stateTicks == 0) {
                                                    craft.smoothX = 0.0F;
                                                    craft.leftThruster.setAnimation(Assets.trailSlow);
                                                    player.world.stopEffect(Assets.engine2xSound);
                                                    soundTarget = player.world;
                                                    loopSound = Assets.engine1xSound;
                                                    break playEngine;
                                                }
                                                break stateDone;
                                            case 3:
                                                {
                                                    // On its first tick, case 3 sets zero speed and
                                                    // leaves the switch into the fast-trail, engine2x
                                                    // code below. On tick 3 it goes through toIdle,
                                                    // which sets state 3 again with stateTicks -1, so
                                                    // the sequence starts over every four frames.
                                                    int ticks = craft.stateTicks;
                                                    if (ticks == 0) {
                                                        craft.smoothX = 0.0F;
                                                        break;
                                                    }
                                                    if (ticks == 3) {
                                                        break toIdle;
                                                    }
                                                    break stateDone;
                                                }
                                            case 4:
                                                {
                                                    // Case 4 moves at +0.25 with the fast trail. After
                                                    // 10 ticks it changes to state 3 and resets the
                                                    // counter, but unlike toIdle it does not pass
                                                    // through the state-3 assignment label.
                                                    int ticks = craft.stateTicks;
                                                    if (ticks == 0) {
                                                        craft.smoothX = 0.25F;
                                                        break;
                                                    }
                                                    if (ticks == 10) {
                                                        craft.state = 3;
                                                        break resetTicks;
                                                    }
                                                    break stateDone;
                                                }
                                            case 5:
                                                // This mirrors case 0 to the right: velocity.x plus
                                                // 0.02, capped at 2. For example, 0.5 becomes 0.52
                                                // and runs the engine2x code below. A result within
                                                // ±0.25 goes to state 3.
                                                if (craft.stateTicks == 0) {
                                                    float dx = Assets.roundTo(craft.body.velocity.x + 0.02F, 2);
                                                    if (dx > 2.0F) {
                                                        dx = 2.0F;
                                                    }
                                                    if (dx >= -0.25F && dx <= 0.25F) {
                                                        break toIdle;
                                                    }
                                                    craft.smoothX = dx;
                                                    break;
                                                }
                                                break stateDone;
                                            case 6:
                                                // Case 6 moves at -0.25 on its first tick, then adds
                                                // 2 upward on each later tick. The engine stays
                                                // stopped throughout, and fuel burns at double rate
                                                // in this state.
                                                if (craft.stateTicks == 0) {
                                                    craft.smoothX = -0.25F;
                                                    break stopEngine;
                                                }
                                                craft.smoothY = 2.0F;
                                                break stopEngine;
                                            case 7:
                                                // Case 7 stops all motion and both engine sounds,
                                                // and shows the slow trail. The fuel code below sets
                                                // this state when fuel runs out.
                                                craft.smoothX = 0.0F;
                                                craft.smoothY = 0.0F;
                                                craft.leftThruster.setAnimation(Assets.trailSlow);
                                                player.world.stopEffect(Assets.engine2xSound);
                                                player.world.stopEffect(Assets.engine1xSound);
                                                break showTrail;
                                            case 9:
                                                craft.smoothX = 0.0F;
                                                craft.leftThruster.setAnimation(Assets.trailFast);
                                                player.world.stopEffect(Assets.engine1xSound);
                                                player.world.stopEffect(Assets.engine2xSound);
                                                break showTrail;
                                            default:
                                                break stateDone;
                                        }
                                        // Reached by a plain break from the switch: fast trail,
                                        // engine1x stopped, engine2x looped.
                                        craft.leftThruster.setAnimation(Assets.trailFast);
                                        player.world.stopEffect(Assets.engine1xSound);
                                        soundTarget = player.world;
                                        loopSound = Assets.engine2xSound;
                                    }
                                    // Plays at full volume, with the loop flag on.
                                    soundTarget.playEffect(loopSound, 1.0F, true);
                                }
                                craft.leftThruster.setVisible(true);
                                break stateDone;
                            }
                            craft.state = 3;
                        }
                        craft.stateTicks = -1;
                        break stateDone;
                    }
                    player.world.stopEffect(Assets.engine2xSound);
                    player.world.stopEffect(Assets.engine1xSound);
                    craft.leftThruster.setVisible(false);
                }
                // x is held between 33 and Game.shipMaxX. dx is cut so the ship stops exactly at
                // the edge. Touching either edge sets the hit flag and restarts state 3 on the
                // next frame.
                if (craft.getLeft() + craft.smoothX < 33.0F) {
                    // The step is cut back to reach x 33 exactly. For example, left 34 with
                    // smoothX -2 would give 32, so smoothX becomes -1.
                    craft.smoothX = 33.0F - craft.getLeft();
                    craft.hitLeftEdge = true;
                    craft.state = 3;
                    craft.stateTicks = -1;
                } else {
                    float right = craft.getRight() + craft.smoothX;
                    float maxX = Game.shipMaxX;
                    if (right > maxX) {
                        craft.smoothX = maxX - craft.getRight();
                        craft.hitRightEdge = true;
                        craft.state = 3;
                        craft.stateTicks = -1;
                    }
                }
                // The vertical limits only cut the step. They set no hit flag and do not change
                // the state.
                float bottom = craft.getBottom() + craft.smoothY;
                // The bottom of the ship stays at or above 11 and its top at or below 165. These
                // match the engine bounds set in onSurfaceCreated: from 11 to 165.
                if (bottom < 11.0F) {
                    // For example, bottom 12 with smoothY -3 would give 9, so smoothY becomes -1.
                    craft.smoothY = 11.0F - craft.getBottom();
                } else {
                    float top = craft.getTop() + craft.smoothY;
                    if (top > 165.0F) {
                        craft.smoothY = 165.0F - craft.getTop();
                    }
                }
                float dx = craft.smoothX;
                float dy = craft.smoothY;
                GameObject body = craft.body;
                Vec2 previous = body.previousPosition;
                Vec2 position = body.position;
                // Only previousPosition and velocity are written here. position stays as it is,
                // and previousPosition is placed one step behind it.
                previous.x = position.x - dx;
                previous.y = position.y - dy;
                Vec2 velocity = body.velocity;
                velocity.x = dx;
                velocity.y = dy;
                // speed is the length of the step; for example, a step of (3, 4) gives 5.
                body.speed = Vec2.length(velocity);
                // smoothY is cleared every frame, so vertical movement needs a new input each
                // frame. smoothX is kept, so horizontal drift goes on.
                craft.smoothY = 0.0F;
                // The thruster sprite sits 16 units left of and 2 above the ship's x and y.
                craft.leftThruster.setPosition(craft.getX() + -16.0F, craft.getY() + 2.0F);
                if (player.world.game.usesFuel()) {
                    int currentWaveState = player.world.waveController.currentWave.state;
                    // Because && short-circuits, fuelTimer builds up only while the current wave
                    // is in state 2 or 4. One unit of fuel is used each time the timer, rounded to
                    // one decimal place, goes above 2.0 seconds.
                    if ((currentWaveState == 2 || currentWaveState == 4) && Assets.roundTo(player.fuelTimer += playerDelta, 1) > 2.0F) {
                        PlayerShip.ShipBody fueled = player.body;
                        // In state 6 fuel drops by 2, otherwise by 1. Going below 0 sets state 7
                        // and clamps fuel to 0; for example, fuel 1 in state 6 gives -1, then 0.
                        // This change does not reset stateTicks.
                        if ((fueled.fuel -= fueled.state == 6 ? 2 : 1) < 0) {
                            fueled.state = 7;
                            fueled.fuel = 0;
                        }
                        player.world.statusBar.setFuel(fueled.fuel);
                        player.fuelTimer = 0.0F;
                    }
                }
            }

            // Fade the on-screen controls in or out
            ControlPanel controls = screen.toolbar;
            // While ready, alpha rises by 0.01 a frame up to 0.3, taking 30 frames from 0.
            // Otherwise it falls by 0.03 a frame to 0, taking 10 frames from 0.3. Rounding to two
            // places keeps float error from building up across the steps.
            if (controls.isReady()) {
                float alpha = controls.alpha;
                if (!(alpha < 0.3F)) {
                    controls.alpha = 0.3F;
                } else {
                    controls.alpha = Assets.roundTo(alpha + 0.01F, 2);
                }
            } else {
                float alpha = controls.alpha;
                if (!(alpha > 0.0F)) {
                    controls.alpha = 0.0F;
                } else {
                    controls.alpha = Assets.roundTo(alpha - 0.03F, 2);
                }
            }
            if (controls.isReady()) {
                // Touches are read only while the controls are ready. Type 0 is handled as a
                // press, types 1 and 3 as a release, and all other types are ignored.
                List<Input.TouchEvent> touchEvents = ((AndroidInput) controls.input).touchHandler.getTouchEvents();
                int size = touchEvents.size();
                for (int j = 0; j < size; j++) {
                    Input.TouchEvent event = touchEvents.get(j);
                    int type = event.type;
                    int screenPointer;
                    if (type == 0) {
                        // The raw screen point is copied into the reused inputState vector, and
                        // touchMapper converts it in place to game coordinates before any bounds
                        // test.
                        SpritePositioner mapper = controls.touchMapper;
                        Vec2 touchPoint = controls.inputState;
                        touchPoint.x = event.x;
                        touchPoint.y = event.y;
                        mapper.apply(touchPoint);
                        // Pause and quit react only while playing or paused. Quit resets the pause
                        // overlay, then the whole screen.
                        if ((controls.game.isPlaying() || controls.game.isPaused()) && Assets.rectContainsPoint(controls.pauseButtonBounds, controls.inputState)) {
                            controls.listener.onTogglePause();
                        }
                        if ((controls.game.isPlaying() || controls.game.isPaused()) && Assets.rectContainsPoint(controls.quitButtonBounds, controls.inputState)) {
                            screen.pauseOverlay.reset();
                            screen.reset();
                        }
                        // The sound button works in any game state. It flips the flag, pauses or
                        // auto-resumes audio, and saves the choice under SOUND_ON. A failed save
                        // is only printed, and the toggle still takes effect.
                        if (Assets.rectContainsPoint(controls.soundButtonBounds, controls.inputState)) {
                            boolean soundOn = !controls.soundOn;
                            controls.soundOn = soundOn;
                            GameActivityBase activity = screen.game;
                            if (!soundOn) {
                                activity.audio.pause();
                            } else {
                                activity.audio.soundPool.autoResume();
                            }
                            Context applicationContext = screen.game.getApplicationContext();
                            try {
                                Prefs.put(applicationContext, "SOUND_ON", soundOn);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The four play buttons are tested in order and ignored while paused. The
                        // first hit claims the event, and continue skips the remaining tests.
                        // Forward, back and fire store their pointer so their action repeats each
                        // frame until that finger lifts.
                        if (!controls.game.isPaused() && Assets.rectContainsPoint(controls.leftBottomBounds, controls.inputState)) {
                            controls.forwardPointer = event.pointer;
                            continue;
                        }
                        if (!controls.game.isPaused() && Assets.rectContainsPoint(controls.leftTopBounds, controls.inputState)) {
                            controls.backPointer = event.pointer;
                            continue;
                        }
                        if (!controls.game.isPaused() && Assets.rectContainsPoint(controls.rightTopBounds, controls.inputState)) {
                            PlayerShip liftPlayer = screen.playerLogic;
                            if (liftPlayer.isAlive()) {
                                PlayerShip.ShipBody liftCraft = liftPlayer.body;
                                // Lift acts once per press and cycles 3, 2, 1, 3: the decrement
                                // wraps to 3 below 1. The status bar gets level minus 1 as a
                                // zero-based index into the three lift digits.
                                if (--liftCraft.liftLevel < 1) {
                                    liftCraft.liftLevel = 3;
                                }
                                // The sound is stopped before it is played, so quick presses
                                // restart it.
                                liftPlayer.world.stopEffect(Assets.liftChangeSound);
                                liftPlayer.world.playEffect(Assets.liftChangeSound, 1.0F, false);
                                liftPlayer.world.statusBar.liftDigit = liftPlayer.body.liftLevel - 1;
                            }
                            continue;
                        }
                        if (!controls.game.isPaused() && Assets.rectContainsPoint(controls.rightBottomBounds, controls.inputState)) {
                            controls.firePointer = event.pointer;
                            continue;
                        }
                        // A press on open screen is tracked only while the game is waiting. It is
                        // stored through the shared assignment after the branches.
                        if (!controls.game.isWaiting()) {
                            continue;
                        }
                        screenPointer = event.pointer;
                    } else {
                        if (type != 1 && type != 3) {
                            continue;
                        }
                        // A release clears at most one tracked pointer, the first that matches. A
                        // release of an untracked pointer is ignored, and a release of the screen
                        // pointer sets it to -1 through the shared assignment.
                        int pointer = event.pointer;
                        if (pointer == controls.forwardPointer) {
                            controls.forwardPointer = -1;
                            continue;
                        }
                        if (pointer == controls.backPointer) {
                            controls.backPointer = -1;
                            continue;
                        }
                        if (pointer == controls.firePointer) {
                            controls.firePointer = -1;
                            continue;
                        }
                        if (pointer != controls.screenPointer) {
                            continue;
                        }
                        screenPointer = -1;
                    }
                    controls.screenPointer = screenPointer;
                }
                // Held buttons call the listener once per frame, not once per press.
                if (controls.forwardPointer != -1) {
                    controls.listener.onForward();
                }
                if (controls.backPointer != -1) {
                    controls.listener.onBack();
                }
                if (controls.firePointer != -1) {
                    controls.listener.onFire();
                } else {
                    // While fire is not held, laser heat drops by 1 a frame until it reaches 0,
                    // and each drop resets the ship's tint.
                    PlayerShip coolingPlayer = screen.playerLogic;
                    PlayerShip.LaserShot laser = coolingPlayer.laser;
                    int heat = laser.heat;
                    if (heat > 0) {
                        laser.heat = heat - 1;
                        coolingPlayer.body.tint = ChannelConstants.ship;
                    }
                }
                // A finger held on open screen stops the help screen's scroll; lifting it restores
                // 0.2 per frame.
                if (controls.screenPointer != -1) {
                    screen.helpScreen.scrollSpeed = 0.0F;
                } else {
                    screen.helpScreen.scrollSpeed = 0.2F;
                }
                // Tilting the device moves the ship up or down
                float tilt = ((AndroidInput) controls.input).accelHandler.accelX;
                // A tilt beyond ±0.6 counts. The start time is recorded on the first frame of a
                // tilt, and the opposite timer is cleared, so the listener gets the milliseconds
                // since the tilt began; for example, 250 ms in gives onMoveDown(250). Tilting back
                // inside ±0.6 clears both timers.
                if (tilt > 0.6F) {
                    if (controls.tiltDownStart == 0L) {
                        controls.tiltDownStart = System.currentTimeMillis();
                        controls.tiltUpStart = 0L;
                    }
                    long held = System.currentTimeMillis() - controls.tiltDownStart;
                    controls.listener.onMoveDown(held);
                } else if (tilt < -0.6F) {
                    if (controls.tiltUpStart == 0L) {
                        controls.tiltUpStart = System.currentTimeMillis();
                        controls.tiltDownStart = 0L;
                    }
                    long held = System.currentTimeMillis() - controls.tiltUpStart;
                    controls.listener.onMoveUp(held);
                } else {
                    controls.tiltDownStart = 0L;
                    controls.tiltUpStart = 0L;
                }
                // Left wins over right when both are pressed, and neither passes a hold time.
                if (controls.input.isKeyPressed(KeyEvent.KEYCODE_DPAD_LEFT)) {
                    controls.listener.onBack();
                } else if (controls.input.isKeyPressed(KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    controls.listener.onForward();
                }
                // The up and down keys time their holds like tilt, but with their own timers. Tilt
                // and a key can therefore both call the listener in one frame.
                if (controls.input.isKeyPressed(KeyEvent.KEYCODE_DPAD_UP)) {
                    if (controls.keyUpStart == 0L) {
                        controls.keyUpStart = System.currentTimeMillis();
                        controls.keyDownStart = 0L;
                    }
                    long held = System.currentTimeMillis() - controls.keyUpStart;
                    controls.listener.onMoveUp(held);
                } else if (controls.input.isKeyPressed(KeyEvent.KEYCODE_DPAD_DOWN)) {
                    if (controls.keyDownStart == 0L) {
                        controls.keyDownStart = System.currentTimeMillis();
                        controls.keyUpStart = 0L;
                    }
                    long held = System.currentTimeMillis() - controls.keyDownStart;
                    controls.listener.onMoveDown(held);
                } else {
                    controls.keyUpStart = 0L;
                    controls.keyDownStart = 0L;
                }
            }

            // Advance the current wave or switch to refueling when fuel runs low
            WaveScheduler waves = screen.waveController;
            float waveDelta = screen.elapsed;
            WaveScheduler.Wave wave = waves.currentWave;
            // Nothing happens without a current wave, and only a wave in state 2 is stepped.
            if (wave != null) {
                int waveState = wave.state;
                if (waveState == 2) {
                    Actor actor = wave.action;
                    // An active actor, one not in state 3, is updated first. The fuel check runs
                    // only once no actor is active.
                    if (actor != null && actor.state != 3) {
                        actor.update(waveDelta);
                    } else if (wave.world.playerLogic.body.fuel > 35) {
                        wave.update();
                    } else {
                        wave.stopAction();
                        Level refuelLevel = wave.world.level;
                        // The refueling flag guards the alert, so it plays only once per refuel.
                        // Setting refueling also makes the terrain step above take its chunk ids
                        // from tunnelIds.
                        if (!refuelLevel.refueling) {
                            refuelLevel.screen.playEffect(Assets.refuelAlertSound, 1.0F, false);
                            Blinker banner = refuelLevel.hud;
                            banner.sprite = Assets.refuelMessage;
                            banner.voice = Assets.refuelWarningVoice;
                            banner.flashAfter(100);
                            refuelLevel.tunnelActive = true;
                            refuelLevel.tunnelReady = true;
                            refuelLevel.fuelReady = true;
                            refuelLevel.refueling = true;
                        }
                        wave.state = 4;
                    }
                }
            }

            LiftPanel gameOver = screen.gameOverPanel;
            float gameOverDelta = screen.elapsed;
            // The panel works only while its game reports state 4.
            if (gameOver.game.state == 4) {
                // frameCount goes up one per frame: the lift view flashes at 10, and the score is
                // judged at 15.
                if (++gameOver.frameCount == 10) {
                    gameOver.liftView.flash();
                }
                if (gameOver.frameCount == 15) {
                    ScoreBoard scoreBoard = gameOver.scoreBoard;
                    // A new high score starts a timer running a CountdownTask every 30 ms on the
                    // timer's own thread, and frameCount keeps counting from 15. Otherwise
                    // frameCount jumps to 55, and the blinking below starts in this same frame.
                    if (scoreBoard.score > scoreBoard.highScore) {
                        scoreBoard.cycles = 0;
                        scoreBoard.frameCount = 0;
                        Timer timer = new Timer();
                        timer.scheduleAtFixedRate(new CountdownTask(scoreBoard, timer), 0L, 30L);
                    }
                    if (!(scoreBoard.score > scoreBoard.highScore)) {
                        gameOver.frameCount = 55;
                    }
                }
                if (gameOver.frameCount >= 55) {
                    // blinkTimer adds the smoothed frame time. The item shows up to 0.5 s and
                    // hides until 1.0 s, when the timer restarts. After 30 such one-second cycles
                    // the screen resets by itself.
                    float blink = gameOver.blinkTimer + gameOverDelta;
                    gameOver.blinkTimer = blink;
                    gameOver.blinkOn = blink <= 0.5F;
                    if (blink > 1.0F) {
                        gameOver.blinkTimer = 0.0F;
                        if (++gameOver.blinkCount == 30) {
                            gameOver.context.reset();
                        }
                    }
                }
                List<Input.TouchEvent> gameOverEvents = ((AndroidInput) gameOver.input).touchHandler.getTouchEvents();
                // Taps are accepted only from frame 65 on. A press inside the panel's screenBounds
                // resets the screen.
                if (gameOver.frameCount >= 65) {
                    ControlPanel panel = gameOver.context.toolbar;
                    Objects.requireNonNull(panel);
                    int count = gameOverEvents.size();
                    for (int j = 0; j < count; j++) {
                        Input.TouchEvent event = gameOverEvents.get(j);
                        if (event.type == 0) {
                            SpritePositioner mapper = panel.touchMapper;
                            Vec2 touchPoint = panel.inputState;
                            touchPoint.x = event.x;
                            touchPoint.y = event.y;
                            mapper.apply(touchPoint);
                            if (Assets.rectContainsPoint(panel.screenBounds, panel.inputState)) {
                                panel.context.reset();
                            }
                        }
                    }
                }
            }

            // The engine and the screen get the raw deltaTime, not the smoothed one used above.
            this.screen.engine.update(this.lastFrameNanos, deltaTime);
            // Drawing comes after every update step above, so each frame shows the state just
            // computed.
            this.screen.render(deltaTime);
        }
        // Pausing or finishing is acknowledged here, not drawn. Setting 5 and calling notifyAll
        // wakes onPause, which is blocked on stateLock. requireNonNull throws a
        // NullPointerException when the screen was never built.
        if (currentState == 3) {
            Objects.requireNonNull(this.screen);
            synchronized (this.stateLock) {
                this.state = 5;
                this.stateLock.notifyAll();
            }
        }
        if (currentState == 4) {
            Objects.requireNonNull(this.screen);
            synchronized (this.stateLock) {
                this.state = 5;
                this.stateLock.notifyAll();
            }
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Stores the GL handle for the helper, on the GL thread where this callback runs.
        this.glHelper.max = gl;
        Game game = (Game) this;
        // Assets load only when the game's loadAssets flag is set. Texture regions are built here,
        // on the GL thread, where the context that owns the texture exists.
        if (game.loadAssets) {
            Assets.sheet = new Texture(game, "sprites/sheet.png");
            Assets.bigFont = new TreeMap<>();
            // Both fonts map each of the 44 characters of the string to one cell on a single row.
            // Big cells are 8 apart from x 36 at y 189, and small cells are 6 apart from x 36 at y
            // 195. For example, 'C' at index 2 sits at x 52 in the big font and x 48 in the small
            // one.
            for (int i = 0; i < 44; i++) {
                Assets.bigFont.put("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!?.,'-+ ".charAt(i), new TextureRegion(Assets.sheet, (i * 8) + 36, 189, 7, 6));
            }
            Assets.smallFont = new TreeMap<>();
            for (int i = 0; i < 44; i++) {
                Assets.smallFont.put("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!?.,'-+ ".charAt(i), new TextureRegion(Assets.sheet, (i * 6) + 36, 195, 5, 6));
            }
            Assets.creditsText = new TextureRegion(Assets.sheet, 34, 172, 143, 5);
            Assets.logo = new TextureRegion(Assets.sheet, 34, 138, 125, 33);
            Assets.logoSubtitle = new TextureRegion(Assets.sheet, 34, 180, 125, 5);
            Assets.titlePanel = new TextureRegion(Assets.sheet, 178, 171, 156, 14);
            Assets.forwardButton = new TextureRegion(Assets.sheet, 1086, 157, 238, 238);
            Assets.backButton = new TextureRegion(Assets.sheet, 1326, 157, 238, 238);
            Assets.fireButton = new TextureRegion(Assets.sheet, 1566, 157, 238, 238);
            Assets.liftButton = new TextureRegion(Assets.sheet, 1806, 157, 238, 238);
            Assets.pauseButton = new TextureRegion(Assets.sheet, 607, 157, 238, 238);
            Assets.quitButton = new TextureRegion(Assets.sheet, 846, 157, 238, 238);
            Assets.soundOnButton = new TextureRegion(Assets.sheet, 607, 396, 238, 238);
            Assets.soundOffButton = new TextureRegion(Assets.sheet, 846, 396, 238, 238);
            Assets.continueButton = new TextureRegion(Assets.sheet, 1085, 396, 238, 238);
            // The widths come from Level.tileWidths, the same table the terrain step uses to place
            // chunks, so a chunk type id indexes both arrays.
            Assets.terrainChunks = new TextureRegion[9];
            Assets.terrainChunks[0] = new TextureRegion(Assets.sheet, 0, 0, Level.tileWidths[0], 37);
            Assets.terrainChunks[1] = new TextureRegion(Assets.sheet, 65, 0, Level.tileWidths[1], 37);
            Assets.terrainChunks[2] = new TextureRegion(Assets.sheet, 320, 0, Level.tileWidths[2], 37);
            Assets.terrainChunks[3] = new TextureRegion(Assets.sheet, 575, 0, Level.tileWidths[3], 37);
            Assets.terrainChunks[4] = new TextureRegion(Assets.sheet, 832, 0, Level.tileWidths[4], 37);
            Assets.terrainChunks[5] = new TextureRegion(Assets.sheet, 1025, 0, Level.tileWidths[5], 37);
            Assets.terrainChunks[6] = new TextureRegion(Assets.sheet, 1280, 0, Level.tileWidths[6], 37);
            Assets.terrainChunks[7] = new TextureRegion(Assets.sheet, 1535, 0, Level.tileWidths[7], 37);
            Assets.terrainChunks[8] = new TextureRegion(Assets.sheet, 0, 38, Level.tileWidths[8], 37);
            Assets.ship = new TextureRegion(Assets.sheet, 0, 76, 16, 10);
            // These two trail animations are what the ship states in onDrawFrame swap between.
            // Each has two 16 by 4 frames.
            Assets.trailSlow = new Sprite(0.08f, true, false, new TextureRegion(Assets.sheet, 0, 90, 16, 4), new TextureRegion(Assets.sheet, 0, 98, 16, 4));
            Assets.trailFast = new Sprite(0.08f, true, false, new TextureRegion(Assets.sheet, 0, 106, 16, 4), new TextureRegion(Assets.sheet, 0, 114, 16, 4));
            // The explosion has 22 frames of 80 by 80, stepping 80 pixels along y 76 from x 176.
            Assets.explosion = new Sprite(0.12f, false, true, new TextureRegion(Assets.sheet, 176, 76, 80, 80), new TextureRegion(Assets.sheet, 256, 76, 80, 80), new TextureRegion(Assets.sheet, 336, 76, 80, 80), new TextureRegion(Assets.sheet, 416, 76, 80, 80), new TextureRegion(Assets.sheet, 496, 76, 80, 80), new TextureRegion(Assets.sheet, 576, 76, 80, 80), new TextureRegion(Assets.sheet, 656, 76, 80, 80), new TextureRegion(Assets.sheet, 736, 76, 80, 80), new TextureRegion(Assets.sheet, 816, 76, 80, 80), new TextureRegion(Assets.sheet, 896, 76, 80, 80), new TextureRegion(Assets.sheet, 976, 76, 80, 80), new TextureRegion(Assets.sheet, 1056, 76, 80, 80), new TextureRegion(Assets.sheet, 1136, 76, 80, 80), new TextureRegion(Assets.sheet, 1216, 76, 80, 80), new TextureRegion(Assets.sheet, 1296, 76, 80, 80), new TextureRegion(Assets.sheet, 1376, 76, 80, 80), new TextureRegion(Assets.sheet, 1456, 76, 80, 80), new TextureRegion(Assets.sheet, 1536, 76, 80, 80), new TextureRegion(Assets.sheet, 1616, 76, 80, 80), new TextureRegion(Assets.sheet, 1696, 76, 80, 80), new TextureRegion(Assets.sheet, 1776, 76, 80, 80), new TextureRegion(Assets.sheet, 1856, 76, 80, 80));
            Assets.laserShot = new TextureRegion(Assets.sheet, 0, 122, 16, 16);
            Assets.fighter = new TextureRegion(Assets.sheet, 17, 76, 14, 8);
            Assets.bomber = new TextureRegion(Assets.sheet, 17, 85, 14, 9);
            Assets.saucer = new TextureRegion(Assets.sheet, 17, 95, 13, 9);
            Assets.cruiser = new TextureRegion(Assets.sheet, 17, 105, 16, 10);
            Assets.transport = new TextureRegion(Assets.sheet, 17, 116, 16, 13);
            Assets.enemyExplosion = new TextureRegion(Assets.sheet, 17, 130, 15, 13);
            Assets.asteroid = new Sprite(0.2f, true, false, new TextureRegion(Assets.sheet, 0, 144, 14, 14), new TextureRegion(Assets.sheet, 0, 158, 14, 14), new TextureRegion(Assets.sheet, 0, 172, 14, 14), new TextureRegion(Assets.sheet, 0, 186, 14, 14), new TextureRegion(Assets.sheet, 17, 144, 14, 14), new TextureRegion(Assets.sheet, 17, 158, 14, 14), new TextureRegion(Assets.sheet, 17, 172, 14, 14));
            Assets.fuelGauge = new TextureRegion(Assets.sheet, 34, 76, 82, 8);
            Assets.fuelBar = new TextureRegion(Assets.sheet, 117, 77, 1, 6);
            Assets.liftLabel = new TextureRegion(Assets.sheet, 119, 76, 29, 8);
            Assets.liftDigits = new TextureRegion[3];
            // There are three lift digits, 7 pixels apart from x 149, indexed by lift level minus
            // 1 as set in onDrawFrame.
            for (int i = 0; i < Assets.liftDigits.length; i++) {
                Assets.liftDigits[i] = new TextureRegion(Assets.sheet, (i * 7) + 149, 76, 6, 8);
            }
            Assets.scoreLabel = new TextureRegion(Assets.sheet, 34, 85, 28, 7);
            Assets.shipsLabel = new TextureRegion(Assets.sheet, 63, 85, 29, 7);
            Assets.timeLabel = new TextureRegion(Assets.sheet, 93, 85, 22, 7);
            Assets.digits = new TextureRegion[10];
            // The digits 0 to 9 sit 6 pixels apart from x 116; for example, digit 3 is at x 134.
            for (int i = 0; i < Assets.digits.length; i++) {
                Assets.digits[i] = new TextureRegion(Assets.sheet, (i * 6) + 116, 85, 5, 7);
            }
            Assets.pixel = new TextureRegion(Assets.sheet, 34, 93, 1, 1);
            Assets.shipIcon = new TextureRegion(Assets.sheet, 34, 95, 11, 13);
            Assets.radarLine = new TextureRegion(Assets.sheet, 34, 109, 16, 1);
            Assets.radarEnemy = new TextureRegion(Assets.sheet, 34, 111, 16, 6);
            Assets.radarShip = new TextureRegion(Assets.sheet, 34, 118, 16, 5);
            Assets.textCursor = new TextureRegion(Assets.sheet, 34, 195, 1, 5);
            Assets.logoStripes = new TextureRegion[7];
            // There are seven one-pixel logo stripes, taken every 2 pixels down from y 124.
            for (int i = 0; i < Assets.logoStripes.length; i++) {
                Assets.logoStripes[i] = new TextureRegion(Assets.sheet, 34, (i * 2) + 124, 125, 1);
            }
            Assets.overlayHint = new TextureRegion(Assets.sheet, 0, 201, 149, 5);
            Assets.pauseHint = new TextureRegion(Assets.sheet, 0, 206, 149, 5);
            Assets.overheatLabel = new TextureRegion(Assets.sheet, 0, 211, 158, 5);
            Assets.terrainHitRegion = new TextureRegion(Assets.sheet, 0, 216, 220, 5);
            Assets.enemyHitRegion = new TextureRegion(Assets.sheet, 0, 221, 188, 5);
            Assets.laserHitRegion = new TextureRegion(Assets.sheet, 0, 226, 196, 5);
            Assets.tunnelText = new TextureRegion(Assets.sheet, 0, 231, 204, 5);
            Assets.refueledText = new TextureRegion(Assets.sheet, 0, 236, 196, 5);
            Assets.bonusText = new TextureRegion(Assets.sheet, 0, 241, 172, 5);
            Assets.departureText = new TextureRegion(Assets.sheet, 0, 246, 196, 5);
            Assets.tunnelAheadText = new TextureRegion(Assets.sheet, 0, 251, 148, 5);
            Assets.refuelMessage = new TextureRegion(Assets.sheet, 0, 271, 173, 5);
            Assets.droneWaveBanner = new TextureRegion(Assets.sheet, 0, 276, 173, 5);
            Assets.invaderWaveBanner = new TextureRegion(Assets.sheet, 0, 281, 140, 5);
            Assets.chaserBanner = new TextureRegion(Assets.sheet, 0, 286, 188, 5);
            Assets.spreadBanner = new TextureRegion(Assets.sheet, 0, 291, 85, 5);
            Assets.bossBanner = new TextureRegion(Assets.sheet, 0, 296, 85, 5);
            Assets.LIFT_SPRITE = new TextureRegion(Assets.sheet, 0, 301, 188, 5);
            Assets.helpBlinkText = new TextureRegion(Assets.sheet, 0, 331, 133, 5);
            // Short effects go through loadSound and spoken lines through loadMusic. The refuel
            // alert and refuel warning voice are the ones the wave step uses when fuel runs low.
            Assets.laserSound = game.audio.loadSound("audios/parsec/laser.ogg");
            Assets.engine1xSound = game.audio.loadSound("audios/parsec/engine-1x.ogg");
            Assets.engine2xSound = game.audio.loadSound("audios/parsec/engine-2x.ogg");
            Assets.explosionSound = game.audio.loadSound("audios/parsec/explosion.ogg");
            Assets.liftChangeSound = game.audio.loadSound("audios/parsec/change-lift-level.ogg");
            Assets.shipDescendingSound = game.audio.loadSound("audios/enemies/ship-desending.ogg");
            Assets.saucerEntranceSound = game.audio.loadSound("audios/enemies/saucer-entrance.ogg");
            Assets.refuelingSound = game.audio.loadSound("audios/parsec/refueling-tank.ogg");
            Assets.pressFireVoice = game.audio.loadMusic("audios/voices/press-fire-to-begin.ogg");
            Assets.alienCraftVoice = game.audio.loadMusic("audios/voices/alien-craft-advancing.ogg");
            Assets.shipsAttackingVoice = game.audio.loadMusic("audios/voices/alert-ships-attacking.ogg");
            Assets.asteroidBeltVoice = game.audio.loadMusic("audios/voices/caution-asteroid-belt.ogg");
            Assets.countdownVoice = game.audio.loadMusic("audios/voices/countdown.ogg");
            Assets.countdown1Voice = game.audio.loadMusic("audios/voices/countdown-1.ogg");
            Assets.countdown2Voice = game.audio.loadMusic("audios/voices/countdown-2.ogg");
            Assets.countdown3Voice = game.audio.loadMusic("audios/voices/countdown-3.ogg");
            Assets.countdown4Voice = game.audio.loadMusic("audios/voices/countdown-4.ogg");
            Assets.countdown5Voice = game.audio.loadMusic("audios/voices/countdown-5.ogg");
            Assets.nextLevelVoice = game.audio.loadMusic("audios/voices/advance-to-next-level.ogg");
            Assets.refuelWarningVoice = game.audio.loadMusic("audios/voices/warning-time-to-refuel.ogg");
            Assets.congratulationsVoice = game.audio.loadMusic("audios/voices/congratulations.ogg");
            Assets.craftAlertSound = game.audio.loadSound("audios/enemies/craft-attacking-alert.ogg");
            Assets.cruiserAlertSound = game.audio.loadSound("audios/enemies/cruiser-attacking-alert.ogg");
            Assets.asteroidAlertSound = game.audio.loadSound("audios/enemies/asteroid-belt-alert.ogg");
            Assets.refuelAlertSound = game.audio.loadSound("audios/parsec/refueling-time-alert.ogg");
            Assets.tunnelAlertSound = game.audio.loadSound("audios/parsec/tunnel-entrance-alert.ogg");
            Assets.topScoreAlertSound = game.audio.loadSound("audios/parsec/top-score-alert.ogg");
            try {
                // The stream is sized with available() and read in one call, then decoded as UTF-8
                // JSON. An I/O or parse error leaves Assets.shapes null, and the start carries on.
                InputStream in = game.files.assets.open("sprites/shapes.json");
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                in.close();
                Assets.shapes = new JSONObject(new String(bytes, "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                Assets.shapes = null;
            } catch (JSONException e) {
                e.printStackTrace();
                Assets.shapes = null;
            }
        }
        // The lock keeps onPause from changing state while the screen is built and the state is
        // set.
        synchronized (this.stateLock) {
            // The screen is built only on the first start. After a pause the screen exists, so it
            // and its progress are kept.
            if (this.screen == null) {
                // The view size is captured only here, when the screen is first built.
                this.screenWidth = this.glHelper.getViewWidth();
                this.screenHeight = this.glHelper.getViewHeight();
                this.screen = new GameScreen(game);
                this.screen.engine.bounds = new BoundingBox(0.0f, 11.0f, Game.viewWidth, 165.0f);
            }
            // A pause or finish asked for meanwhile stays, so the next frame acknowledges it.
            if (this.state != 3 && this.state != 4) {
                this.state = 2;
            }
            // The clock restarts so the first delta excludes the time spent loading assets or
            // paused.
            this.lastFrameNanos = System.nanoTime();
        }
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 3846 combines the stable, hide-navigation and fullscreen layout flags with hide
            // navigation, fullscreen and immersive. It is set again on every focus gain
            // because the system clears it.
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        // No title bar and a fullscreen window. requestWindowFeature must run before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.surfaceView = new GLSurfaceView(this);
        // Setting this object as renderer starts the GL thread, which later calls onSurfaceCreated
        // and then onDrawFrame.
        this.surfaceView.setRenderer(this);
        setContentView(this.surfaceView);
        // The helper, both sound engines and the input are created after the view exists.
        // onSurfaceCreated reads all of them on the GL thread.
        this.glHelper = new BoundingBox(this.surfaceView);
        this.files = new SoundEngine(this);
        this.audio = new SoundEngine(this);
        // Input attaches its touch and key handling to the surface view, with a scale of 1 on both
        // axes.
        this.input = new AndroidInput(this, this.surfaceView, 1.0f, 1.0f);
    }

    @Override // android.app.Activity
    public void onPause() {
        // The state is set to 4 when the activity is finishing and to 3 otherwise. The call then
        // blocks until onDrawFrame sets 5 and notifies, and an interrupted wait simply waits
        // again.
        synchronized (this.stateLock) {
            this.state = isFinishing() ? 4 : 3;
            while (true) {
                try {
                    this.stateLock.wait();
                    break;
                } catch (InterruptedException unused) {
                }
            }
        }
        // The surface view is paused only after the GL thread has acknowledged the pause. Pausing
        // it first would stop the frames, leaving no frame to notify the waiting thread.
        this.surfaceView.onPause();
        super.onPause();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        // Resuming the view restarts rendering. If the surface is created again, onSurfaceCreated
        // keeps the existing screen and sets the state back to 2.
        this.surfaceView.onResume();
    }
}
