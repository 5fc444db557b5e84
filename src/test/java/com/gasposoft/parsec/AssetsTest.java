/*
 * Starts the game through the Play driver and checks two things: every static asset is loaded, and
 * the first frame's HUD draws the expected textures. The HUD checks read the drawn sprites back
 * from the screen's SpriteBatch vertex array, at 32 floats per quad. A texture region is
 * recognised by the UV coordinates at three of its corners. A dynamic GL proxy records clear
 * colours while passing each call on to the real GL. After each test, every shadowed render thread
 * is stopped.
 */
package com.gasposoft.parsec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.collections.Assets;
import app.game.SpriteBatch;
import app.game.TextureRegion;
import app.level.Level;
import app.level.ScoreBoard;
import stubs.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @After
    public void tearDown() {
        ShadowGLSurfaceView.stopAll();
    }

    @Test
    public void startsWithEveryAssetTheGameReadsLoaded() throws Exception {
        Play.start();
        for (Field field : Assets.class.getDeclaredFields()) {
            // Only static fields can be read with a null receiver, so instance fields are skipped.
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(null);
            assertNotNull(field.getName(), value);
            // Arrays such as the digit tables must be filled in every slot, not just allocated.
            if (value instanceof Object[]) {
                assertTrue(field.getName(), Arrays.stream((Object[]) value).allMatch(e -> e != null));
            }
            if (value instanceof TextureRegion) {
                TextureRegion region = (TextureRegion) value;
                // UVs outside 0 to 1 would sample past the edge of the texture sheet.
                assertTrue(field.getName() + " lies on the sheet", region.u1 >= 0 && region.u2 <= 1 && region.v1 >= 0 && region.v2 <= 1);
            }
        }
        assertEquals(2048, Assets.sheet.width);
        assertEquals(1024, Assets.sheet.height);
        assertEquals(44, Assets.bigFont.size());
        assertEquals(44, Assets.smallFont.size());
        assertTrue(Assets.shapes.has("parsec-ship"));
        for (String tile : Level.tileNames) {
            assertTrue(tile, Assets.shapes.has(tile));
        }
    }

    @Test
    public void hudShowsFuelLiftScoreHighScoreAndShipsAndTheTitleItsHelp() throws Exception {
        Play p = Play.start();
        ScoreBoard board = p.screen.statusBar;
        board.score = 4070;
        board.highScore = 9150;
        board.setFuel(50);
        p.screen.playerLogic.lives = 2;
        List<Object[]> clearColours = new ArrayList<>();
        // Keeps the arguments of each glClearColor call and forwards every call to the real GL,
        // result included, so drawing is unchanged.
        p.game.glHelper.max = Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glClearColor")) {
                clearColours.add(args);
            }
            return method.invoke(p.gl, args);
        });
        p.frames(1);
        assertArrayEquals("clears to the black background", new Object[] {0F, 0F, 0F, 1F}, clearColours.get(0));
        List<float[]> quads = quads(p.screen.vertexBatch);

        float[] bar = only(quads, Assets.fuelBar);
        // Indices 0 and 8 are the x of the first and second vertex, so their difference is the
        // bar's width: 40.2 at a fuel level of 50.
        assertEquals(40.2F, bar[8] - bar[0], 0.001F);
        for (TextureRegion label : new TextureRegion[] {Assets.fuelGauge, Assets.shipsLabel, Assets.liftLabel, Assets.scoreLabel, Assets.timeLabel}) {
            only(quads, label);
        }
        only(quads, Assets.liftDigits[board.liftDigit]);
        assertEquals(1, count(quads, Assets.liftDigits));
        // With 7 digits per number, score 4070 reads 0004070 and high score 9150 reads 0009150, in
        // that row order.
        assertEquals("score, then high score", "00040700009150", digits(quads));
        // One ship icon is drawn per life left, so lives of 2 give 2 icons.
        assertEquals(2, count(quads, Assets.shipIcon));

        for (TextureRegion help : new TextureRegion[] {Assets.logo, Assets.logoSubtitle, Assets.creditsText}) {
            only(quads, help);
        }
        assertTrue("the help's first heading", count(quads, Assets.bigFont.get('C')) > 0);

        // Pressing fire leaves the title, and after one more frame none of the title's quads are
        // drawn.
        p.screen.toolbar.listener.onFire();
        p.frames(1);
        assertTrue(p.game.isPlaying());
        assertEquals("no title while playing", 0, count(quads(p.screen.vertexBatch), Assets.logo));
    }

    /** The quads of the last frame: 4 vertices of x, y, r, g, b, alpha, u, v each. */
    private static List<float[]> quads(SpriteBatch batch) {
        List<float[]> quads = new ArrayList<>();
        // Only the first spriteCount quads belong to the last frame. Each is copied out, so later
        // frames cannot change the returned arrays.
        for (int i = 0; i < batch.spriteCount; i++) {
            quads.add(Arrays.copyOfRange(batch.vertices, i * 32, i * 32 + 32));
        }
        return quads;
    }

    private static boolean shows(float[] quad, TextureRegion region) {
        // Offsets 6 and 7 are vertex 0's u and v, 14 is vertex 1's u and 23 is vertex 2's v. A
        // quad matches when those corners carry u1/v2, u2 and v1. Regions sharing these
        // coordinates would all match.
        return quad[6] == region.u1 && quad[7] == region.v2 && quad[14] == region.u2 && quad[23] == region.v1;
    }

    private static int count(List<float[]> quads, TextureRegion... regions) {
        int n = 0;
        for (float[] quad : quads) {
            for (TextureRegion region : regions) {
                // A quad matching several of the listed regions counts once for each.
                n += shows(quad, region) ? 1 : 0;
            }
        }
        return n;
    }

    private static float[] only(List<float[]> quads, TextureRegion region) {
        assertEquals(1, count(quads, region));
        // The count check before this ensures findFirst returns the single match.
        return quads.stream().filter(q -> shows(q, region)).findFirst().get();
    }

    /** The HUD's digits read row by row, left to right. */
    private static String digits(List<float[]> quads) {
        List<float[]> found = new ArrayList<>();
        for (float[] quad : quads) {
            for (int d = 0; d < 10; d++) {
                if (shows(quad, Assets.digits[d])) {
                    // Stores y first so the sort groups digits into rows, with x ordering them
                    // within a row.
                    found.add(new float[] {quad[1], quad[0], d});
                }
            }
        }
        // Sorts by ascending y, then ascending x. Equal y values count as the same row.
        found.sort((a, b) -> a[0] != b[0] ? Float.compare(a[0], b[0]) : Float.compare(a[1], b[1]));
        StringBuilder text = new StringBuilder();
        found.forEach(f -> text.append((int) f[2]));
        return text.toString();
    }
}
