/*
 * Sizes one vertex by its enabled attributes and allocates a native-order direct vertex buffer,
 * plus an index buffer only when indices are requested.
 */
package app.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import app.geometry.BoundingBox;

public class MeshBuffer {

    public final int vertexSize;
    public final int[] backing;
    public final IntBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;
    public final BoundingBox glHelper;

    public MeshBuffer(BoundingBox glHelper, int maxVertices, int maxIndices, boolean hasColors, boolean hasTextures) {
        this.glHelper = glHelper;

        int size = 2; // position
        if (hasColors) size += 4; // color
        if (hasTextures) size += 2; // texture position
        // Bytes per vertex, at four bytes per component; colours and textures together give 8
        // components, so 32 bytes.
        this.vertexSize = size * 4;

        // One int per vertex component, matching the int view of the direct buffer.
        this.backing = new int[maxVertices * (this.vertexSize / 4)];
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * this.vertexSize);
        buffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buffer.asIntBuffer();

        if (maxIndices > 0) {
            // Short.SIZE / 8 is 2 bytes per index.
            final ByteBuffer indBuf = ByteBuffer.allocateDirect(maxIndices * Short.SIZE / 8);
            indBuf.order(ByteOrder.nativeOrder());
            this.indexBuffer = indBuf.asShortBuffer();
        } else this.indexBuffer = null;
    }
}
