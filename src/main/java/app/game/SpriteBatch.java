/*
 * Packs sprites as quads into a float array, eight floats per vertex and four vertices per sprite,
 * while the constructor fills the mesh's index buffer once with two triangles per quad. Each add
 * method writes at vertexIndex and bumps spriteCount; neither is reset here, so the caller owns
 * resetting them between batches. Colour comes from a packed int via Color, with the separate
 * alpha argument used in its place.
 */
package app.game;

import java.nio.Buffer;

import app.geometry.BoundingBox;

public class SpriteBatch {

    /**
     * Staging area of size * 32 floats, filled sequentially by the add methods.
     */
    public final float[] vertices;
    public final MeshBuffer mesh;

    /**
     * Next free slot in vertices; advances by 32 per sprite.
     */
    public int vertexIndex;
    /**
     * Number of quads written since the counters were last reset.
     */
    public int spriteCount;

    public SpriteBatch(BoundingBox glHelper, int size) {
        // Per vertex: position 2, colour 4 (r, g, b, alpha), texture coordinates 2, which
        // matches the MeshBuffer layout built with colours and textures.
        int vertexSize = 2 + 4 + 2;

        // size sprites times 4 vertices times 8 floats.
        this.vertices = new float[size * 4 * vertexSize];
        // Four vertices and six indices per sprite.
        this.mesh = new MeshBuffer(glHelper, size * 4, size * 6, true, true);
        this.vertexIndex = 0;
        this.spriteCount = 0;

        short[] indices = new short[size * 6];
        short j = 0;

        // Each quad uses the triangles (0,1,2) and (2,3,0) offset by its first vertex; sprite 1
        // gives 4, 5, 6, 6, 7, 4.
        for (int i = 0; i < indices.length; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0);
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }

        ((Buffer) mesh.indexBuffer).clear();
        // The buffer is cleared first so the put starts at position 0, and the flip after sets the
        // limit to the written count and rewinds for reading.
        mesh.indexBuffer.put(indices, 0, indices.length);
        ((Buffer) mesh.indexBuffer).flip();
    }

    /**
     * The sprite is centred on (x, y), and width and height are its full size.
     */
    public void addSprite(float x, float y, float width, float height, TextureRegion region, int color, float alpha) {
        // Half extents around the centre; x 10 with width 4 gives x1 8 and x2 12.
        float dx = width / 2f;
        float dy = height / 2f;
        float x1 = x - dx;
        float y1 = y - dy;
        float x2 = x + dx;
        float y2 = y + dy;
        // The colour's own alpha is dropped and alpha takes the fourth colour slot.
        Color c = new Color(color);

        // Corners go bottom-left, bottom-right, top-right, top-left, matching the index pattern;
        // v2 sits on the y1 side, so texture rows run opposite to y.
        vertices[vertexIndex++] = x1;
        vertices[vertexIndex++] = y1;
        // Each channel is already scaled to 0..1 by Color.
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u1;
        vertices[vertexIndex++] = region.v2;

        vertices[vertexIndex++] = x2;
        vertices[vertexIndex++] = y1;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u2;
        vertices[vertexIndex++] = region.v2;

        vertices[vertexIndex++] = x2;
        vertices[vertexIndex++] = y2;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u2;
        vertices[vertexIndex++] = region.v1;

        vertices[vertexIndex++] = x1;
        vertices[vertexIndex++] = y2;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u1;
        vertices[vertexIndex++] = region.v1;

        // More than size sprites without resetting vertexIndex runs past vertices and throws
        // ArrayIndexOutOfBoundsException.
        spriteCount++;
    }

    /**
     * Here (x, y) is the top-left corner and the quad extends right and down: x 0, y 10, width 4,
     * height 2 spans x 0..4 and y 8..10. Vertex order and texture coordinates match addSprite;
     * only the anchor differs.
     */
    public void addFlippedSprite(float x, float y, float width, float height, TextureRegion region, int color, float alpha) {
        float x1 = x;
        float y1 = y - height;
        float x2 = x + width;
        float y2 = y;
        Color c = new Color(color);

        vertices[vertexIndex++] = x1;
        vertices[vertexIndex++] = y1;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u1;
        vertices[vertexIndex++] = region.v2;

        vertices[vertexIndex++] = x2;
        vertices[vertexIndex++] = y1;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u2;
        vertices[vertexIndex++] = region.v2;

        vertices[vertexIndex++] = x2;
        vertices[vertexIndex++] = y2;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u2;
        vertices[vertexIndex++] = region.v1;

        vertices[vertexIndex++] = x1;
        vertices[vertexIndex++] = y2;
        vertices[vertexIndex++] = c.red;
        vertices[vertexIndex++] = c.green;
        vertices[vertexIndex++] = c.blue;
        vertices[vertexIndex++] = alpha;
        vertices[vertexIndex++] = region.u1;
        vertices[vertexIndex++] = region.v1;

        spriteCount++;
    }
}
