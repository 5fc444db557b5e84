package app.game;

import app.geometry.BoundingBox;
import app.geometry.Vec2;

public class SpritePositioner {

    public final Vec2 offset;
    public final float scale;
    public final BoundingBox camera;

    public SpritePositioner(BoundingBox camera, float scale, float configScale, boolean scaleWithDpi) {
        this.camera = camera;
        this.scale = scale;

        // Both offset components are halved, so apply() centres the point on them.
        this.offset = new Vec2(scale / 2, configScale / 2);
    }

    // Maps the point into a view 192 units high, shifted by the offset and centred.
    public void apply(Vec2 point) {
        // X is scaled by the camera width into a span of scale units, while y always maps into 192
        // units.
        point.x = point.x / camera.getViewWidth() * scale * 1f;
        point.y = point.y / camera.getViewHeight() * 192f * 1f;

        point.x += offset.x;
        point.y += offset.y;

        // Subtracting half the span moves the origin from the corner to the centre; for example
        // scale 256 gives a shift of 128.
        point.x -= scale * 1f / 2f;
        point.y -= 192f * 1f / 2f;
    }
}
