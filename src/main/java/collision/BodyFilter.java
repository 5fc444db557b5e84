package collision;

import org.json.JSONObject;

/**
 * Which bodies may touch: two bodies collide only when each one's category is in the other's mask.
 */
public class BodyFilter {

    public int group;
    public int category;
    public int mask;

    public BodyFilter(int group, int category, int mask) {
        this.group = group;
        this.category = category;
        this.mask = mask;
    }

    public BodyFilter(JSONObject filter) {
        // Missing fields give group 0, category 1 and a mask with all bits set, which accepts
        // every category.
        this(filter.optInt("group"), filter.optInt("category", 1), filter.optInt("mask", 0xffffffff));
    }

    public static boolean accepts(BodyFilter a, BodyFilter b) {
        // group plays no part in this test.
        return (a.mask & b.category) != 0 && (b.mask & a.category) != 0;
    }
}
