/*
 * Converts a pixel rectangle into normalised texture coordinates: x 32, width 16 on a 128-wide
 * texture gives u1 0.25, u2 0.375.
 */
package app.game;

public class TextureRegion {

    public final float u1, v1, u2, v2;
    public final float width, height;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = this.u1 + width / texture.width;
        this.v2 = this.v1 + height / texture.height;
        this.width = width;
        this.height = height;
    }
}
