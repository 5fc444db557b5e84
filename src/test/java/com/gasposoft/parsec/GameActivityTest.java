package com.gasposoft.parsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import screen.GameScreen;
import stubs.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    @Test
    public void startsOnTheTitleScreenAndFramesAdvanceTheGame() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        ShadowGLSurfaceView renderThread = Shadow.extract(game.surfaceView);
        assertTrue(renderThread.awaitFrames(30, 10000));
        GameScreen screen = (GameScreen) game.screen;
        assertNotNull(screen);
        assertTrue(game.isWaiting());
        assertTrue(screen.frame >= 30);
        float help = screen.hudPanel.textWidth;
        assertTrue(renderThread.awaitFrames(10, 5000));
        assertTrue(screen.hudPanel.textWidth > help);
    }

    @Test
    public void pausesAndResumesWithoutHangingAndKeepsItsProgress() throws Exception {
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        ShadowGLSurfaceView renderThread = Shadow.extract(game.surfaceView);
        assertTrue(renderThread.awaitFrames(5, 10000));
        GameScreen screen = (GameScreen) game.screen;
        screen.statusBar.addScore(300);

        controller.pause();
        float help = screen.hudPanel.textWidth;
        Thread.sleep(100);
        assertEquals(help, screen.hudPanel.textWidth, 0);

        controller.resume();
        assertTrue(renderThread.awaitFrames(10, 10000));
        assertTrue(game.screen == screen);
        assertEquals(300, screen.statusBar.score);
        assertTrue(screen.hudPanel.textWidth > help);
    }
}
