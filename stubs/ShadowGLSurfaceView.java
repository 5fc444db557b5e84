// Stand-in for the device's GL render thread (GLSurfaceView's GLThread) and, via MediaPlayer
// media info, for the media decoder; host tests only. A daemon thread calls the renderer with a
// StubGL: onSurfaceCreated/onSurfaceChanged once the view has a size, then ~60 frames a second,
// until onPause(); onResume() starts over with a new surface. Robolectric ignores @Resetter on
// shadows registered in robolectric.properties, so tests call stopAll() in @After.
package stubs;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private static final Set<ShadowGLSurfaceView> running = ConcurrentHashMap.newKeySet();

    @RealObject private GLSurfaceView view;
    private volatile GLSurfaceView.Renderer renderer;
    private volatile Thread thread;
    private volatile long frames;
    private volatile CountDownLatch surfaceReady = new CountDownLatch(0);
    /** First exception thrown by the renderer; frames keep coming so onPause's handshake can end. */
    public volatile Throwable failure;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        renderer = r;
        start();
    }

    @Implementation
    protected void onPause() {
        // This stub ends the render thread, unlike GLSurfaceView, which only pauses it.
        stop();
    }

    @Implementation
    protected void onResume() {
        if (renderer == null || thread != null) return;
        start();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            try {
                surfaceReady.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Frames drawn by this view so far. */
    public long getFrameCount() {
        return frames;
    }

    /**
     * Waits until n more frames have been drawn, or timeoutMs has passed; returns whether they were.
     * Called on the main thread, it also runs the main looper's due tasks (without moving the
     * clock), e.g. what the render thread posted. Rethrows a renderer failure.
     */
    public boolean awaitFrames(int n, long timeoutMs) throws InterruptedException {
        long target = frames + n, deadline = System.currentTimeMillis() + timeoutMs;
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        while (frames < target && System.currentTimeMillis() < deadline && failure == null) {
            if (onMain) shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (failure != null) throw new AssertionError("renderer failed on the render thread", failure);
        return frames >= target;
    }

    /** Stops every render thread; call it in a test's @After. */
    public static void stopAll() {
        for (ShadowGLSurfaceView shadow : running) shadow.stop();
    }

    private synchronized void start() {
        if (thread != null) return;
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch ready = new CountDownLatch(1);
        surfaceReady = ready;
        Thread t = new Thread(() -> loop(app, ready), "StubGLThread");
        t.setDaemon(true);
        thread = t;
        running.add(this);
        t.start();
    }

    private void stop() {
        Thread t;
        synchronized (this) {
            t = thread;
            thread = null;
            running.remove(this);
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loop(Application app, CountDownLatch ready) {
        Thread self = Thread.currentThread();
        GL10 gl = StubGL.create();
        try {
            while (live(self, app) && (view.getWidth() <= 0 || view.getHeight() <= 0)) Thread.sleep(10);
            if (!live(self, app)) return;
            call(() -> renderer.onSurfaceCreated(gl, null));
            call(() -> renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight()));
            ready.countDown();
            while (live(self, app)) {
                call(() -> renderer.onDrawFrame(gl));
                frames++;
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            ready.countDown();
        }
    }

    private boolean live(Thread self, Application app) {
        if (thread == self && RuntimeEnvironment.application == app) return true;
        synchronized (this) {
            if (thread == self) {
                thread = null;
                running.remove(this);
            }
        }
        return false;
    }

    private void call(Runnable rendererCall) {
        try {
            rendererCall.run();
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
                e.printStackTrace();
            }
        }
    }
}
