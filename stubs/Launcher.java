// The start command's launcher (README): runs the Game activity under Robolectric as a device
// would, taps fire once the controls show and prints a line a second of what the screen holds.
// Outside the default test run; start it with `mvn test -Dtest=Launcher`.
package stubs;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.gasposoft.parsec.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import screen.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    @Test
    public void run() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        ShadowGLSurfaceView renderThread = Shadow.extract(game.surfaceView);
        renderThread.awaitFrames(1, 10000);
        GameScreen screen = (GameScreen) game.screen;
        print(game, screen);
        while (!screen.toolbar.isReady()) {
            renderThread.awaitFrames(1, 1000);
        }
        // the middle of the fire area, from view units to the view's pixels
        float x = (screen.toolbar.rightBottomBounds.position.x + 25) * game.surfaceView.getWidth() / Game.viewWidth;
        float y = (screen.toolbar.rightBottomBounds.position.y + 17) * game.surfaceView.getHeight() / 192.0F;
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        renderThread.awaitFrames(3, 1000);
        touch(game, MotionEvent.ACTION_UP, x, y);
        for (int second = 0; second < 8; second++) {
            renderThread.awaitFrames(60, 2000);
            print(game, screen);
        }
    }

    static void touch(Game game, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        game.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void print(Game game, GameScreen screen) {
        System.out.printf("state %d  wave %d  score %d  fuel %.0f  lift %d  ship %.0f,%.0f  ships %d%n",
                game.state, screen.waveController.waveIndex + 1, screen.statusBar.score, screen.statusBar.fuel,
                screen.statusBar.liftDigit + 1, screen.playerLogic.body.getX(), screen.playerLogic.body.getY(),
                screen.playerLogic.lives);
    }
}
