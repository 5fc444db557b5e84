/*
 * Runs one play screen. The constructor fits the view to the device, builds the scene's parts
 * around a reference to this screen, and calls reset to give them their starting values. The
 * anonymous ControlPanel listener turns touch input into ship state codes, vertical speeds, laser
 * shots, and pause or start switches, by writing fields on those parts and on the game's state.
 * render clears the screen and draws each star as a single GL point. It then queues textured
 * sprites through the parts' painters and ends by sending vertexBatch's vertices to GL in one draw
 * call. Sound goes through playSound, playEffect and stopEffect, and each returns at once while
 * the toolbar's sound switch is off.
 */
package screen;


import app.collections.Assets;

import com.gasposoft.parsec.Game;

import app.game.Color;
import app.game.GameActivityBase;
import app.game.MeshBuffer;
import app.game.SpriteBatch;
import app.game.SpritePositioner;
import app.game.Texture;
import app.game.TextureRegion;

import app.framework.Host;
import app.framework.MusicTrack;
import app.framework.SoundEffect;
import app.framework.ShotScript;

import app.geometry.BoundingBox;
import app.geometry.Vec2;

import app.level.Blinker;
import app.level.ControlPanel;
import app.level.HelpScreen;
import app.level.LiftPanel;
import app.level.Level;
import app.level.PlayerShip;
import app.level.ReadyTimerTask;
import app.level.ResetTask;
import app.level.ScoreBoard;
import app.level.TerrainLayout;
import app.level.WaveScheduler;

import app.constants.ChannelConstants;

import app.sprite.Actor;
import app.sprite.AnimatedSprite;
import app.sprite.Scene;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fields are public because the parts built with this screen as their argument read and write
 * them; for example, the listener reaches the status bar through ship.world.statusBar.
 */
public class GameScreen extends Scene {

    public float elapsed;
    public int frame = 0;
    public final Game game;
    /**
     * render casts this helper's max field to GL10 for the clear, blend and texture calls.
     */
    public final BoundingBox graphics;
    /**
     * render sets spriteCount and vertexIndex to zero at the start of each frame and copies the
     * vertices into the mesh at the end.
     */
    public SpriteBatch vertexBatch;
    /**
     * Built for a view of Game.viewWidth by 192 units; render passes its viewWidth to glOrthof.
     */
    public SpritePositioner viewRenderer;
    public final HelpScreen helpScreen; // displays hints while waiting for the player to start
    /**
     * reset calls flashAfter(300) on this overlay, and the first fire press while waiting calls
     * clearFlash on it.
     */
    public Blinker overlay;
    // Pause overlay: shown while the game is paused
    public Blinker pauseOverlay;
    public final TerrainLayout starField; // background starfield
    public final Level level;
    public final ScoreBoard statusBar; // displays scores
    public final PlayerShip playerLogic;
    public final WaveScheduler waveController; // manages wave actions
    public final LiftPanel gameOverPanel;
    // on-screen touch controls
    public final ControlPanel toolbar;

    /**
     * Order matters here. The screen size and the Game statics are fixed first, because
     * engine.bounds and viewRenderer read Game.viewWidth. reset runs last, after every final field
     * has been assigned, since it writes into all of them.
     */
    public GameScreen(Host host)
    {
        super(host);
        // The host must be both a Game and a GameActivityBase; otherwise either cast throws
        // ClassCastException.
        game = (Game) host;
        graphics = ((GameActivityBase) host).glHelper;
        vertexBatch = new SpriteBatch(graphics, 10000);
        float screenWidth = game.screenWidth;
        float screenHeight = game.screenHeight;
        // fit the view to the screen, at most 512x192 units
        float scale = Math.min(screenWidth / Game.viewWidth, screenHeight / 192.0F);
        // Since scale is at most screenHeight / 192, height always comes out as 192. Width is
        // Game.viewWidth or more, capped at 512: with viewWidth 512 and a 1280x720 screen, scale =
        // min(2.5, 3.75) = 2.5 and width = 512. Game.viewWidth is read above before it is
        // overwritten below.
        float width = Math.round(Math.min(screenWidth / scale, 512.0F));
        float height = Math.round(Math.min(screenHeight / scale, 192.0F));
        // From here on, the game's screenWidth and screenHeight hold view units rather than the
        // device size passed in.
        game.screenWidth = width;
        game.screenHeight = height;
        Game.viewWidth = width;
        Game.viewRight = width;
        // The ship's right-edge limit is width - 45. A 512-wide view gives 467. onMoveDown compares
        // getRight() against it.
        Game.shipMaxX = width - 78.0F + 33.0F;
        // The playfield runs vertically from 11 to 165. onBack uses the same 11 limit and onForward
        // the 165 one.
        engine.bounds = new BoundingBox(0.0F, 11.0F, Game.viewWidth, 165.0F);
        viewRenderer = new SpritePositioner(graphics, Game.viewWidth, 192.0F, true);
        helpScreen = new HelpScreen(this);
        overlay = new Blinker(this, null, null, null);
        starField = new TerrainLayout(this);
        level = new Level(this);
        statusBar = new ScoreBoard(this);
        playerLogic = new PlayerShip(this);
        waveController = new WaveScheduler(this);
        gameOverPanel = new LiftPanel(this);
        overlay = new Blinker(this, Assets.pressFireVoice, Assets.overlayHint, null);
        pauseOverlay = new Blinker(this, null, Assets.pauseHint, null);
        // onMoveUp, onMoveDown, onForward and onBack do nothing while the game is paused.
        // onLiftChanged and onFire check only that the ship is alive, and onFire also starts play
        // from the waiting state.
        toolbar = new ControlPanel(this, new ControlPanel.Listener() {


            // Chooses the ship state from the current state and the press time: state 2 or 3 with
            // a press under 150 ms gives 2, anything else gives 1. For example, state 3 held 100
            // ms gives 2, state 3 held 200 ms gives 1, and state 5 held 50 ms gives 1. It also
            // clears hitRightEdge, so the right limit can trigger again.
            public void onMoveUp(long pressMillis)
            {
                if (!game.isPaused())
                {
                    PlayerShip.ShipBody shipbody = playerLogic.body;
                    if (shipbody.isActive())
                    {
                        // Past the left limit of 33 the ship can change state. At the limit it
                        // switches to state 4 and sets hitLeftEdge, but only once: the flag
                        // makes repeat presses return early.
                        if (shipbody.getLeft() > 33.0F)
                        {
                            shipbody.hitRightEdge = false;
                            int state = shipbody.state;
                            // && binds before ||, so this reads as (state is neither 3 nor 2) or
                            // (press lasted at least 150 ms).
                            if (state != 3 && state != 2 || pressMillis >= 150L)
                                shipbody.state = 1;
                            else
                                shipbody.state = 2;
                        } else
                        {
                            if (shipbody.hitLeftEdge)
                                return;
                            shipbody.hitLeftEdge = true;
                            shipbody.state = 4;
                        }
                        // Both branches reach this line, so every state written here comes with
                        // stateTicks set to -1; only the early return at the edge skips it.
                        shipbody.stateTicks = -1;
                    }
                }
            }

            // From state 3, 4 or 5, the press time picks the state: under 150 ms gives 4, under
            // 300 ms gives 5, and longer gives 6. Any other state gives 6. For example, state 4
            // held 200 ms gives 5, and state 1 held 50 ms gives 6. Clearing hitLeftEdge lets the
            // left limit trigger again.
            public void onMoveDown(long pressMillis)
            {
                if (!game.isPaused())
                {
                    PlayerShip.ShipBody shipbody = playerLogic.body;
                    if (shipbody.isActive())
                    {
                        if (shipbody.getRight() < Game.shipMaxX)
                        {
                            shipbody.hitLeftEdge = false;
                            int state = shipbody.state;
                            if (state == 3 || state == 4 || state == 5)
                            {
                                if (pressMillis < 150L)
                                    shipbody.state = 4;
                                else
                                if (pressMillis < 300L)
                                    shipbody.state = 5;
                                else
                                    shipbody.state = 6;
                            } else
                            {
                                shipbody.state = 6;
                            }
                        } else
                        {
                            // At the right limit this happens only once. The hitRightEdge flag
                            // blocks repeats until onMoveUp clears it.
                            if (shipbody.hitRightEdge)
                                return;
                            shipbody.hitRightEdge = true;
                            shipbody.state = 3;
                        }
                        shipbody.stateTicks = -1;
                    }
                }
            }

            // The sound restarts only when the lift level actually changes. stopEffect has to come
            // first: playEffect does nothing while streamId is nonzero, and stopEffect is what
            // sets it back to 0.
            public void onLiftChanged(short liftLevel)
            {
                PlayerShip ship = playerLogic;
                if (ship.isAlive())
                {
                    PlayerShip.ShipBody shipbody = ship.body;
                    if (shipbody.liftLevel != liftLevel)
                    {
                        shipbody.liftLevel = liftLevel;
                        shipbody.owner().world.stopEffect(Assets.liftChangeSound);
                        shipbody.owner().world.playEffect(Assets.liftChangeSound, 1.0F, false);
                    }
                    // The status bar's liftDigit mirrors liftLevel - 1. render uses it as an
                    // index into Assets.liftDigits, so liftLevel must stay within that array's
                    // length plus one.
                    ship.world.statusBar.liftDigit = ship.body.liftLevel - 1;
                }
            }

            // Sets a positive vertical speed taken from speeds at index liftLevel - 1, so lift
            // level 3 reads speeds[2].
            public void onForward()
            {
                if (!game.isPaused())
                {
                    PlayerShip.ShipBody shipbody = playerLogic.body;
                    if (shipbody.getTop() < 165.0F)
                        shipbody.smoothY = shipbody.speeds[shipbody.liftLevel - 1];
                }
            }

            // toggles between paused and running
            public void onTogglePause()
            {
                if (!game.isPaused())
                {
                    Game gamecontext = game;
                    gamecontext.state = 3;
                    gamecontext.audio.pauseAll();
                    waveController.currentWave.state = 3;
                    level.stage = 2;
                    PlayerShip ship = playerLogic;
                    PlayerShip.ShipBody shipbody = ship.body;
                    // The current ship state is saved in savedState so that resuming can restore it
                    // through setState.
                    ship.savedState = shipbody.state;
                    shipbody.state = 10;
                    shipbody.stateTicks = -1;
                    TerrainLayout layout = starField;
                    layout.tint = ChannelConstants.text;
                    layout.speed = 400;
                    pauseOverlay.startBlink(null);
                } else
                {
                    Game gamecontext = game;
                    gamecontext.state = 2;
                    if (toolbar.soundOn)
                        gamecontext.audio.soundPool.autoResume();
                    waveController.currentWave.state = 2;
                    level.stage = 1;
                    PlayerShip ship = playerLogic;
                    // Resuming goes through setState, while pausing writes state and stateTicks
                    // directly.
                    ship.body.setState(ship.savedState);
                    TerrainLayout layout = starField;
                    layout.tint = -1;
                    layout.speed = 10;
                    pauseOverlay.reset();
                }
            }

            // Each shot taken from laser state 1 adds one to heat. A press while heat is at most
            // 30 may fire, so at heat 30 the shot goes out and heat becomes 31; the next press
            // finds 31 and takes the overheat branch instead.
            public void onFire()
            {
                PlayerShip ship = playerLogic;
                if (ship.isAlive())
                {
                    PlayerShip.LaserShot lasershot = ship.laser;
                    int ticks = lasershot.heat;
                    if (ticks <= 30)
                    {
                        if (lasershot.state == 1)
                        {
                            lasershot.heat = ticks + 1;
                            float startX = lasershot.owner().body.getX() + 13.0F;
                            float beamY = lasershot.owner().body.getY() + 2.0F;
                            // By default the beam runs to the view's right edge: with viewWidth
                            // 512 and the ship at x 100, startX is 113 and width is 399.
                            lasershot.width = Game.viewWidth - startX;
                            // The beam tint comes from tints, indexed by the rounded beam Y modulo
                            // the table length.
                            lasershot.tint = lasershot.tints[Math.round(beamY) % lasershot.tints.length];
                            // cut the beam at an enemy in its path
                            for (int i = 0; i < lasershot.world.engine.nodes.size(); i++)
                            {
                                Actor actor = lasershot.world.engine.nodes.get(i).actor;
                                if (actor.type.equals("Sprite") && actor.labelText.equals("enemy"))
                                {
                                    float left = actor.getLeft();
                                    float bottom = actor.getBottom();
                                    float top = actor.getTop();
                                    if (left > startX && beamY >= top && beamY <= bottom)
                                    {
                                        lasershot.width = left - startX;
                                        break;
                                    }
                                }
                            }
                            // The laser is placed at the beam's right end; render draws it from
                            // getX() - width, so the drawn beam spans from startX to here.
                            lasershot.setPosition(startX + lasershot.width, beamY);
                            lasershot.setEnabled(true);
                            lasershot.owner().world.playEffect(Assets.laserSound, 1.0F, false);
                            // A ResetTask for this laser is scheduled on the laser's timer, first
                            // run at once and then every 60 ms.
                            lasershot.timer.scheduleAtFixedRate(new ResetTask(lasershot), 0L, 60L);
                        }
                        // flicker the ship tint as the laser heats up
                        float heat = Assets.roundTo(lasershot.heat / 30.0F, 2);
                        // The tint is hot only when binarySearch finds the fraction at index 1 or
                        // above. For example, heat 15 gives 0.5 at index 3, so hot; heat 6 gives
                        // 0.2 at index 0, so normal; a fraction not in the list gives a negative
                        // result, so normal.
                        int tint = Collections.binarySearch(Arrays.asList(
                            0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.67F, 0.73F, 0.8F, 0.87F, 0.93F,
                            1.0F
                        ), heat) > 0 ? ChannelConstants.hot : ChannelConstants.normal;
                        ship.body.tint = tint;
                    } else
                    {
                        // Once heat is above 30, the ship explodes with the hot tint and its
                        // blinker flashes the overheat label instead of firing.
                        ship.body.explode(ChannelConstants.hot);
                        Blinker blinker = ship.blinker;
                        blinker.sprite = Assets.overheatLabel;
                        blinker.flash();
                    }
                }
                // This check runs whether or not the ship is alive. The first fire press while
                // waiting sets the game to 2, clears the press-fire flash, and starts and updates
                // the current wave once. If the ship is alive, the same press has already fired.
                if (game.isWaiting())
                {
                    game.state = 2;
                    overlay.clearFlash();
                    WaveScheduler.Wave wave = waveController.currentWave;
                    wave.start();
                    wave.update();
                }
            }

            // Mirrors onForward with the same speeds entry negated, so at a given lift level the
            // ship moves back exactly as fast as forward.
            public void onBack()
            {
                if (!game.isPaused())
                {
                    PlayerShip.ShipBody shipbody = playerLogic.body;
                    if (shipbody.getBottom() > 11.0F)
                        shipbody.smoothY = -shipbody.speeds[shipbody.liftLevel - 1];
                }
            }

        });
        reset();
    }

    /**
     * Drawing order: clear, projection, stars as separate GL point draws, then sprites queued into
     * painters (terrain, HUD, overlays, ship, laser, wave, score bar, help text, lift panel,
     * buttons), and last a single flush of vertexBatch.
     */
    @Override
    public void render(float elapsed) {

        // The background constant is turned into float channels for glClearColor on every frame.
        Color color = new Color(ChannelConstants.background);
        ((GL10) graphics.max).glClearColor(color.red, color.green, color.blue, color.alpha);
        ((GL10) graphics.max).glClear(GL10.GL_COLOR_BUFFER_BIT);
        SpritePositioner positioner = viewRenderer;
        BoundingBox camera = positioner.glHelper;
        GL10 cameraGl = (GL10) camera.max;
        cameraGl.glViewport(0, 0, camera.getViewWidth(), camera.getViewHeight());
        cameraGl.glMatrixMode(GL10.GL_PROJECTION);
        cameraGl.glLoadIdentity();
        // The top edge is passed as 0 and the bottom as 192, so y grows downward from the top-left
        // corner, in the same 192-unit height used by engine.bounds.
        cameraGl.glOrthof(0.0F, positioner.viewWidth, 192.0F, 0.0F, 1.0F, -1.0F);
        cameraGl.glMatrixMode(GL10.GL_MODELVIEW);
        cameraGl.glLoadIdentity();

        // stars are drawn one point at a time
        TerrainLayout layout = starField;
        // Stars are drawn before blending and texturing are enabled. Each one gets an 8-byte
        // direct buffer holding two floats, in native byte order as GL requires, and its own
        // glDrawArrays call of one point, 2 units in size.
        for (int s = 0; s < layout.placements.size(); s++)
        {
            TerrainLayout.Placement star = layout.placements.get(s);
            BoundingBox starGraphics = layout.graphics;
            Vec2 point = star.position;
            int starColor = star.color;
            ByteBuffer buffer = ByteBuffer.allocateDirect(8);
            buffer.order(ByteOrder.nativeOrder());
            FloatBuffer pointBuffer = buffer.asFloatBuffer();
            pointBuffer.put(point.x);
            pointBuffer.put(point.y);
            ((Buffer) pointBuffer).position(0);
            ((GL10) starGraphics.max).glVertexPointer(2, GL10.GL_FLOAT, 0, pointBuffer);
            ((GL10) starGraphics.max).glEnableClientState(GL10.GL_VERTEX_ARRAY);
            Color pointColor = new Color(starColor);
            ((GL10) starGraphics.max).glColor4f(pointColor.red, pointColor.green, pointColor.blue, pointColor.alpha);
            ((GL10) starGraphics.max).glPointSize(2.0F);
            ((GL10) starGraphics.max).glDrawArrays(GL10.GL_POINTS, 0, 1);
            ((GL10) starGraphics.max).glDisableClientState(GL10.GL_VERTEX_ARRAY);
        }

        // enable alpha blending and texturing for sprite pipeline
        ((GL10) graphics.max).glEnable(GL10.GL_BLEND);
        ((GL10) graphics.max).glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        ((GL10) graphics.max).glEnable(GL10.GL_TEXTURE_2D);

        SpriteBatch spritebatch = vertexBatch;
        Texture texture = Assets.sheet;

        ((GL10) texture.gl.max).glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        // The flush at the end reads vertexIndex and spriteCount, so both must start at zero each
        // frame or the counts would build up across frames.
        spritebatch.spriteCount = 0;
        spritebatch.vertexIndex = 0;

        Level stageLevel = level;
        for(int t = 0; t < stageLevel.terrain.size(); t++)
        {
            Level.Terrain terrain = stageLevel.terrain.get(t);
            // Each terrain piece is queued with its height negated, the same way every other
            // sprite in render passes its height.
            stageLevel.renderer.addSprite(terrain.getX(), terrain.getY(), terrain.width, terrain.height * -1.0F, terrain.texture, terrain.tint, terrain.alpha);
        }

        Blinker hud = stageLevel.hud;
        if(hud != null)
            hud.draw();

        overlay.draw();
        pauseOverlay.draw();

        PlayerShip playership = playerLogic;

        // Draw the ship with its thruster
        PlayerShip.ShipBody shipbody = playership.body;
        // frameCount goes up once per frame and picks the thruster tint from tints in a cycle.
        shipbody.frameCount++;

        // Left thruster, anchored to the ship body
        SpriteBatch shipPainter = shipbody.owner().painter;
        // The left thruster sits 16 units left of and 2 units below the ship's position; its frame
        // comes from elapsed and its tint from frameCount.
        float thrusterX = shipbody.getX() + -16.0F;
        float thrusterY = shipbody.getY() + 2.0F;
        AnimatedSprite thr = shipbody.leftThruster;
        float thrusterWidth = thr.width;
        float thrusterHeight = thr.height * -1.0F;
        TextureRegion thrToShow = thr.frameAt(elapsed);
        int[] tints = shipbody.tints;
        shipPainter.addSprite(thrusterX, thrusterY, thrusterWidth, thrusterHeight, thrToShow, tints[shipbody.frameCount % tints.length], shipbody.leftThruster.alpha);

        // In state 9 the explosion frame replaces the ship body. If the explosion has no frame,
        // nothing is drawn for the ship.
        if (shipbody.state == 9) {
            // exploding: show the explosion if it has a frame
            TextureRegion explosionFrame = shipbody.explosion.frameAt(elapsed);
            if (explosionFrame != null) {
                shipbody.owner().painter.addSprite(shipbody.getX(), shipbody.getY(), shipbody.explosion.width, shipbody.explosion.height * -1.0F, explosionFrame, shipbody.explosion.tint, shipbody.explosion.alpha);
            }
        } else {
            shipbody.owner().painter.addSprite(shipbody.getX(), shipbody.getY(), shipbody.width, shipbody.height * -1.0F, shipbody.texture, shipbody.tint, shipbody.alpha);
        }

        // Draw the laser beam while it is firing
        PlayerShip.LaserShot las = playership.laser;
        // onFire shoots only from laser state 1, and the beam is drawn only in state 2.
        if (las.state == 2) {
            las.owner().painter.addFlippedSprite(las.getX() - las.width, las.getY(), las.width, las.height, las.texture, las.tint, las.alpha);
        }

        playership.blinker.draw();

        WaveScheduler.Wave wave = waveController.currentWave;
        if(wave != null)
        {
            int waveState = wave.state;
            // Only a wave in state 2 draws its action. A paused wave (state 3) is not drawn.
            if(waveState == 2)
                wave.action.render(elapsed);
        }

        ScoreBoard gameinfobar = statusBar;
        // The fuel bar is fuel + 0.2 wide and starts at scoreX + 39.9, inside an 82-wide gauge at
        // scoreX + 39. After reset, fuel 80 gives an 80.2-wide bar.
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 40.0F - 0.1F, ScoreBoard.scoreY + 1.0F - 0.1F, gameinfobar.fuel + 0.2F, -6.2F, Assets.fuelBar, ChannelConstants.hot, 1.0F);
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 39.0F, ScoreBoard.scoreY, 82.0F, -8.0F, Assets.fuelGauge, ChannelConstants.outline, 1.0F);
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 1.0F, ScoreBoard.scoreY + 1.0F, 29.0F, -7.0F, Assets.shipsLabel, ChannelConstants.label, 1.0F);
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 73.0F, ScoreBoard.scoreY + 16.0F, 29.0F, -8.0F, Assets.liftLabel, ChannelConstants.label, 1.0F);
        // liftDigit indexes liftDigits directly, so it must stay a valid index.
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 112.0F, ScoreBoard.scoreY + 16.0F, 6.0F, -8.0F, Assets.liftDigits[gameinfobar.liftDigit], ChannelConstants.label, 1.0F);
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 136.0F, ScoreBoard.scoreY + 1.0F, 28.0F, -7.0F, Assets.scoreLabel, ChannelConstants.label, 1.0F);
        gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 136.0F, ScoreBoard.scoreY + 17.0F, 22.0F, -7.0F, Assets.timeLabel, ChannelConstants.label, 1.0F);
        if(gameinfobar.visible)
            gameinfobar.drawScore();
        // Subtracting 48 from each character of the padded string gives an index into
        // Assets.digits, so the string must hold only the characters 0 to 9. Digits sit 8 units
        // apart from scoreX + 169, so the seventh one lands at scoreX + 217.
        String highScoreDigits = Assets.zeroPad(gameinfobar.highScore, 7);
        for(int d = 0; d < highScoreDigits.length(); d++)
        {
            int digit = highScoreDigits.charAt(d) - 48;
            gameinfobar.painter.addFlippedSprite(ScoreBoard.scoreX + 169.0F + d * 8, ScoreBoard.scoreY + 17.0F, 5.0F, -7.0F, Assets.digits[digit], ChannelConstants.text, 1.0F);
        }

        // At most 4 life icons are shown, however many lives are left.
        int lifeCount = Math.min(gameinfobar.context.playerLogic.lives, 4);
        // Icons are placed 16 units apart from scoreX, on the row 14 units below scoreY.
        for(int n = 0; n < lifeCount; n++)
            gameinfobar.painter.addFlippedSprite(n * 16 + ScoreBoard.scoreX, ScoreBoard.scoreY + 14.0F, Assets.shipIcon.width, Assets.shipIcon.height * -1.0F, Assets.shipIcon, ChannelConstants.label, 1.0F);

        // help panel, shown while waiting for the player to start
        HelpScreen helpscreen = helpScreen;
        // The help panel is laid out top to bottom: the logo at logoY, the subtitle, the blinking
        // prompt 1 unit above the subtitle's Y, the credits, and then the scrolling text area.
        if(helpscreen.game.isWaiting())
        {
            float headerY = HelpScreen.logoY;
            helpscreen.painter.addSprite(HelpScreen.centerX, headerY, Assets.logo.width, Assets.logo.height * -1.0F, Assets.logo, ChannelConstants.header, 1.0F);
            float headerGap = Assets.logo.height + HelpScreen.margin;
            TextureRegion subheader = Assets.logoSubtitle;
            float subheaderHeight = subheader.height;
            float subheaderY = headerY + (subheaderHeight / 2.0F + headerGap);
            helpscreen.painter.addSprite(HelpScreen.centerX, subheaderY, subheader.width, subheaderHeight * -1.0F, subheader, ChannelConstants.subheader, 1.0F);
            float blinkY = subheaderY - 1.0F;
            float blinkPhase = helpscreen.blinkTime;
            // The prompt is drawn while blinkTime is under 0.5 and hidden from 0.5 to 1. Once
            // blinkTime passes 1, this line sets it back to 0 and the cycle repeats.
            if(blinkPhase < 0.5F)
                helpscreen.painter.addSprite(HelpScreen.centerX, blinkY, Assets.helpBlinkText.width, Assets.helpBlinkText.height * -1.0F, Assets.helpBlinkText, ChannelConstants.blink, 1.0F);
            else
            if(blinkPhase > 1.0F)
                helpscreen.blinkTime = 0.0F;

            float footerGap = Assets.logoSubtitle.height / 2.0F + HelpScreen.margin;
            TextureRegion footer = Assets.creditsText;
            float footerHeight = footer.height;
            float footerY = blinkY + (footerHeight / 2.0F + footerGap);
            helpscreen.painter.addSprite(HelpScreen.centerX, footerY, footer.width, footerHeight * -1.0F, footer, ChannelConstants.footer, 1.0F);
            float doubleMargin = HelpScreen.margin * 2.0F;
            float textTop = Assets.creditsText.height / 2.0F + doubleMargin + footerY;
            // Text lines are drawn only strictly between textTop and textBottom. Each line takes 7
            // units, so 10 lines are 70 tall: lineY + 70 < textTop holds once scrollDistance
            // exceeds 120, and scrolling then restarts.
            float textBottom = 165.0F - doubleMargin;
            // The text starts 50 units below textTop and moves up as scrollDistance grows.
            float lineY = 50.0F + textTop - helpscreen.scrollDistance;
            // restart the scrolling text once it has moved past the top
            if(helpscreen.lines.length * 7 + lineY < textTop)
                helpscreen.scrollDistance = 0.0F;
            for(int lineIndex = 0; lineIndex < helpscreen.lines.length; lineIndex++)
            {
                String line = helpscreen.lines[lineIndex];
                int length = line.length();
                boolean highlighted = false;
                // From the first '/' onward, the rest of the line, the slash included, uses the
                // highlight color and the big font. Before that, uppercase letters get the label
                // color and other characters the text color. Glyphs are looked up in uppercase.
                for(int charIndex = 0; charIndex < length; charIndex++)
                {
                    char c = line.charAt(charIndex);
                    if(c == '/')
                        highlighted = true;
                    int charColor;
                    if(highlighted)
                        charColor = ChannelConstants.highlight;
                    else
                    if(Character.isUpperCase(c))
                        charColor = ChannelConstants.label;
                    else
                        charColor = ChannelConstants.text;
                    TextureRegion textureregion = (highlighted ? Assets.bigFont : Assets.smallFont).get(Character.toUpperCase(c));

                    // A character with no glyph is skipped but still takes up its slot, because x
                    // is computed from charIndex.
                    if(textureregion != null && lineY > textTop && lineY < textBottom)
                    {
                        float glyphWidth = textureregion.width;
                        float advance = glyphWidth + 1.0F;
                        // x uses the current glyph's width as the advance. With 5-wide glyphs the
                        // advance is 6, so a 10-character line starts 30 units left of centerX.
                        helpscreen.painter.addSprite(advance * charIndex + (HelpScreen.centerX - length * advance / 2.0F), lineY, glyphWidth, textureregion.height * -1.0F, textureregion, charColor, 0.9F);
                    }
                }
                lineY += 7.0F;
            }

        }

        // lift panel
        LiftPanel liftpanel = gameOverPanel;

        // This panel is drawn only in game state 4. While blinkOn is set, the stripes are stacked
        // one unit apart from centerY.
        if(liftpanel.game.state == 4)
        {
            if(liftpanel.blinkOn)
            {
                for(int i = 0; i < Assets.logoStripes.length; i++)
                {
                    TextureRegion[] liftFrames = Assets.logoStripes;
                    float rowY = LiftPanel.centerY + i;
                    float rowX = LiftPanel.centerX;
                    float rowWidth = liftFrames[i].width;
                    float rowHeight = liftFrames[i].height * -1.0F;
                    int[] stripeColors = LiftPanel.stripeColors;
                    // The row tint cycles through stripeColors by row Y.
                    liftpanel.painter.addSprite(rowX, rowY, rowWidth, rowHeight, liftFrames[i], stripeColors[Math.round(rowY) % stripeColors.length], 1.0F);
                }

            }
            Blinker liftView = liftpanel.liftView;
            if(liftView != null)
                liftView.draw();
        }

        // on-screen buttons
        ControlPanel controls = toolbar;
        // Controls appear only after isReady and while alpha is above 0. reset sets alpha to 0 and
        // schedules ReadyTimerTask 1 s later. The four movement buttons are hidden while paused,
        // the sound button always shows, and the pause or continue button and the quit button
        // appear only while playing or paused.
        if(controls.isReady() && controls.alpha > 0.0F)
        {
            if(!controls.game.isPaused())
            {
                int buttonColor = ChannelConstants.outline;
                controls.painter.addSprite(17.0F, 141.0F, 34.0F, -34.0F, Assets.backButton, buttonColor, controls.alpha);
                controls.painter.addSprite(17.0F, 175.0F, 34.0F, -34.0F, Assets.forwardButton, buttonColor, controls.alpha);
                controls.painter.addSprite(Game.viewRight - 17.0F, 141.0F, 34.0F, -34.0F, Assets.liftButton, buttonColor, controls.alpha);
                controls.painter.addSprite(Game.viewRight - 17.0F, 175.0F, 34.0F, -34.0F, Assets.fireButton, buttonColor, controls.alpha);
            }
            TextureRegion soundButton;
            if(controls.soundOn)
                soundButton = Assets.soundOnButton;
            else
                soundButton = Assets.soundOffButton;
            int iconColor = ChannelConstants.outline;
            controls.painter.addSprite(9.0F, 9.0F, 18.0F, -18.0F, soundButton, iconColor, controls.alpha);
            if(controls.game.isPlaying() || controls.game.isPaused())
            {
                controls.painter.addSprite(9.0F, 29.0F, 18.0F, -18.0F, controls.game.isPaused() ? Assets.continueButton : Assets.pauseButton, iconColor, controls.alpha);
                controls.painter.addSprite(Game.viewRight - 9.0F, 9.0F, 18.0F, -18.0F, Assets.quitButton, iconColor, controls.alpha);
            }
        }

        // copy the batched vertices into the mesh and draw them
        MeshBuffer meshbuffer = vertexBatch.mesh;
        // Each float's raw bits go into the int backing array and are bulk-put into vertexBuffer.
        // flip then sets the limit to vertexCount and the position back to 0.
        float[] vertices = vertexBatch.vertices;
        int vertexCount = vertexBatch.vertexIndex;
        ((Buffer) (meshbuffer.vertexBuffer)).clear();
        int target = 0;
        for(int k = 0; k < vertexCount; k++)
            meshbuffer.backing[target++] = Float.floatToRawIntBits(vertices[k]);

        meshbuffer.vertexBuffer.put(meshbuffer.backing, 0, vertexCount);
        ((Buffer) (meshbuffer.vertexBuffer)).flip();

        GL10 meshGl = (GL10) meshbuffer.glHelper.max;
        meshGl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ((Buffer) (meshbuffer.vertexBuffer)).position(0);
        // Interleaved vertex layout: position at offset 0 (2 values), color at offset 2 (4 values)
        // and texture coordinates at offset 6 (2 values), all read with the stride vertexSize.
        meshGl.glVertexPointer(2, GL10.GL_FLOAT, meshbuffer.vertexSize, meshbuffer.vertexBuffer);
        meshGl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        ((Buffer) (meshbuffer.vertexBuffer)).position(2);
        meshGl.glColorPointer(4, GL10.GL_FLOAT, meshbuffer.vertexSize, meshbuffer.vertexBuffer);
        meshGl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        ((Buffer) (meshbuffer.vertexBuffer)).position(6);
        meshGl.glTexCoordPointer(2, GL10.GL_FLOAT, meshbuffer.vertexSize, meshbuffer.vertexBuffer);

        // Each sprite is two triangles, so six indices; for example, 100 queued sprites give 600
        // indices. Without an index buffer, the same count is drawn as plain vertices.
        int indexCount = vertexBatch.spriteCount * 6;
        ShortBuffer shortbuffer = meshbuffer.indexBuffer;

        if(shortbuffer != null)
        {
            ((Buffer) shortbuffer).position(0);
            meshGl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, meshbuffer.indexBuffer);
        } else
        {
            meshGl.glDrawArrays(GL10.GL_TRIANGLES, 0, indexCount);
        }
        meshGl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        meshGl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        ((GL10) graphics.max).glDisable(GL10.GL_TEXTURE_2D);
        ((GL10) graphics.max).glDisable(GL10.GL_BLEND);

    }

    /**
     * Puts every part back to its starting values, with the game in state 1. The starfield gets
     * speed 10 and tint -1, which resuming from pause also uses. The score bar gets 0 score, the
     * next bonus at 5000, fuel 80 and lift digit 2. The ship gets 4 lives, and the wave list
     * restarts at index 0.
     */
    public void reset() 
    {
        game.state = 1;

        HelpScreen help = helpScreen;
        help.scrollDistance = 0.0F;
        help.scrollSpeed = 0.2F;

        TerrainLayout layout = starField;
        layout.speed = 10;
        layout.mode = 1;
        layout.tint = -1;

        Level stageLevel = level;
        stageLevel.progress = 0;
        stageLevel.refueling = false;
        stageLevel.tunnelReady = false;
        stageLevel.fuelReady = false;
        stageLevel.tunnelActive = false;
        Blinker hud = stageLevel.hud;
        if(hud != null)
            hud.reset();

        stageLevel.setTheme(ChannelConstants.DEFAULT_COLOR);
        stageLevel.stage = 1;

        LiftPanel lift = gameOverPanel;
        lift.blinkCount = 0;
        lift.blinkTimer = 0.5F;
        lift.blinkOn = false;
        lift.frameCount = 0;

        ControlPanel controls = toolbar;
        // All four pointer fields go to -1 and all four press timestamps to 0, so no earlier touch
        // or key press carries over.
        controls.screenPointer = -1;
        controls.forwardPointer = -1;
        controls.backPointer = -1;
        controls.firePointer = -1;
        controls.tiltDownStart = 0L;
        controls.tiltUpStart = 0L;
        controls.keyUpStart = 0L;
        controls.keyDownStart = 0L;
        controls.alpha = 0.0F;
        (new Timer()).schedule(new ReadyTimerTask(controls), 1000L);

        ScoreBoard board = statusBar;
        board.score = 0;
        board.nextBonusScore = 5000;
        board.fuel = 80.0F;
        board.liftDigit = 2;

        PlayerShip ship = playerLogic;
        ship.lives = 4;
        ship.fuelTimer = 0.0F;
        // liftLevel is assigned after respawn, so 3 holds whatever respawn sets.
        ship.body.respawn();
        // The ship restarts at lift level 3, so the status bar shows 2 until the lift changes.
        ship.body.liftLevel = 3;
        WaveScheduler waves = waveController;
        // The running wave is stopped before the first wave is made current and started in the
        // same statement.
        waves.stopCurrent();
        waves.waveIndex = 0;
        (waves.currentWave = waves.waves.get(0)).start();
        overlay.flashAfter(300);
    }

    /**
     * voice must be a MusicTrack, or the cast throws ClassCastException. Volume and looping are
     * applied even when the track is already playing. start runs only when it is not playing, and
     * prepare only when prepared is false; the prepared flag is not set here. Both calls hold the
     * track's lock, and their exceptions are printed, not thrown on.
     */
    public void playSound(ShotScript voice, float volume, boolean loop)
    {
        if(!toolbar.soundOn)
        {
            return;
        }
        MusicTrack track = (MusicTrack)voice;
        track.player.setVolume(volume, volume);
        track.player.setLooping(loop);
        if(!track.player.isPlaying())
        {
            try
            {
                synchronized(track)
                {
                    if(!track.prepared)
                    {
                        track.player.prepare();
                    }
                    track.player.start();
                }
            }
            catch(IllegalStateException illegalstateexception)
            {
                illegalstateexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }

    /**
     * A streamId of 0 means no stream is recorded, so a second call does nothing until stopEffect
     * sets it back to 0. The loop flag becomes -1 to repeat or 0 to play once, the values
     * SoundPool.play takes.
     */
    public void playEffect(SoundEffect effect, float volume, boolean loop)
    {
        if(!toolbar.soundOn)
        {
            return;
        }
        if(effect.streamId == 0)
        {
            effect.streamId = effect.pool.play(effect.soundId, volume, volume, 0, loop ? -1 : 0, 1.0F);
        }
    }

    /**
     * While sound is off, this returns without stopping the stream or clearing streamId.
     */
    public void stopEffect(SoundEffect effect)
    {
        if(!toolbar.soundOn)
        {
            return;
        }
        int streamId = effect.streamId;

        if(streamId != 0)
        {
            effect.pool.stop(streamId);
            effect.streamId = 0;
        }
    }

}
