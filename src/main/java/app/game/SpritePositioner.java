package app.game;

import app.geometry.BoundingBox;
import app.geometry.Vec2;

public class SpritePositioner {

    public final Vec2 offset;
    public final float viewWidth;
    public final BoundingBox glHelper;

    public SpritePositioner(BoundingBox glHelper, float viewWidth, float viewHeight, boolean scaleWithDpi) {
        this.glHelper = glHelper;
        this.viewWidth = viewWidth;

        // Both offset components are halved, so apply() centres the point on them.
        this.offset = new Vec2(viewWidth / 2, viewHeight / 2);
    }

    // Maps the point into a view 192 units high, shifted by the offset and centred.
    public void apply(Vec2 point) {
        // X is scaled by the surface width into a span of viewWidth units, while y always maps into
        // 192 units.
        point.x = point.x / glHelper.getViewWidth() * viewWidth;
        point.y = point.y / glHelper.getViewHeight() * 192f;

        point.x += offset.x;
        point.y += offset.y;

        // Subtracting half the span moves the origin from the corner to the centre; for example
        // viewWidth 256 gives a shift of 128.
        point.x -= viewWidth / 2f;
        point.y -= 192f / 2f;
    }
}
