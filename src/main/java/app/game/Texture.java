/*
 * Creates a GL texture name, decodes a bitmap from the assets, uploads it with nearest filtering
 * and edge clamping, then records its pixel size and frees the bitmap. The GL context and asset
 * access come from the activity, and construction triggers the load.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import app.geometry.BoundingBox;
import app.framework.SoundEngine;

public class Texture {

    public BoundingBox gl;
    public SoundEngine assets;
    public int width;
    public int height;
    public int textureId;
    public int minFilter;
    public int magFilter;

    public Texture(GameActivityBase activity, String path) {
        this.gl = activity.glHelper;
        this.assets = activity.files;

        load();
    }

    public final void load() {
        // The GL10 context is obtained by casting gl.max; anything else there throws
        // ClassCastException.
        GL10 context = (GL10) gl.max;
        int[] temp = new int[1];
        context.glGenTextures(1, temp, 0);
        textureId = temp[0];

        InputStream in = null;

        try {
            in = this.assets.assets.open("sprites/sheet.png");

            Bitmap bitmap = BitmapFactory.decodeStream(in);

            // Binding must precede the upload and setFilter, since both act on whichever texture
            // is currently bound.
            context.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            setFilter(GL10.GL_NEAREST, GL10.GL_NEAREST);

            // Unbinding leaves later GL texture calls from touching this texture by accident.
            context.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            // Size is read before recycle, which frees the bitmap's pixels.
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            bitmap.recycle();

        } catch (IOException e) {
            // A read failure is rethrown unchecked, so the constructor fails with it.
            throw new RuntimeException("Couldn't load texture 'sprites/sheet.png'", e);
        } finally {
            // Errors while closing are swallowed so they cannot mask the load result.
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Acts on the bound texture, so a call outside load must bind textureId first or it changes
     * another texture.
     */
    public void setFilter(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;

        GL10 context = (GL10) gl.max;

        context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
        // Clamping keeps sampling at a region's edge from wrapping to the opposite side of the
        // sheet.
        context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    }
}
