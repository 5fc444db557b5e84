/*
 * Defines a wave enemy whose path comes from one of three five-route tables, picked at random each
 * time createRoutes is called. The constructor first lets WaveEnemy set up shared state, then
 * overwrites the sprite, sound, offset bounds, shuffle flag and score table, and calls init()
 * last. In the first and third tables the first array falls from about 220 toward 0, while the
 * second climbs from near 0 and then holds roughly level. In the second table the first array dips
 * and climbs back up before it falls.
 */
package app.enemy;

import app.collections.Assets;
import screen.GameScreen;

/**
 * HighRangeCurves
 * <p>
 * Wave enemy that follows one of three randomly chosen route sets.
 * </p>
 */
public class HighRangeCurves extends WaveEnemy {
    /** First route set. */
    public final Route[] shortCurves = new Route[]{
            new Route(
                    new short[]{228, 228, 228, 225, 220, 214, 207, 201, 195, 189, 183, 165, 138, 106, 84, 66, 56, 40, 32, 21, 15, 9, 3},
                    new short[]{-3, 3, 9, 25, 36, 47, 59, 69, 80, 90, 101, 96, 84, 77, 78, 76, 76, 76, 76, 76, 76, 76, 76}
            ),
            new Route(
                    new short[]{223, 218, 212, 206, 200, 193, 187, 181, 163, 136, 108, 81, 63, 51, 39, 25, 17, 12, 7, 2},
                    new short[]{-2, 13, 24, 34, 45, 57, 66, 78, 74, 62, 54, 55, 54, 54, 54, 54, 54, 54, 55, 54}
            ),
            new Route(
                    new short[]{224, 224, 224, 221, 216, 210, 204, 198, 192, 185, 179, 164, 138, 108, 85, 62, 48, 36, 24, 11, 7, 2},
                    new short[]{0, 3, 9, 22, 36, 47, 57, 68, 78, 90, 101, 100, 88, 76, 78, 76, 76, 76, 76, 76, 76, 76}
            ),
            new Route(
                    new short[]{222, 222, 222, 221, 217, 213, 206, 200, 194, 187, 181, 172, 148, 119, 97, 75, 55, 43, 31, 19, 8, 0},
                    new short[]{0, 15, 25, 33, 45, 57, 69, 79, 90, 102, 113, 119, 107, 95, 91, 92, 90, 91, 90, 90, 90, 90}
            ),
            new Route(
                    new short[]{220, 220, 220, 220, 217, 212, 207, 200, 194, 188, 182, 175, 160, 135, 105, 80, 57, 42, 32, 20, 8, 0},
                    new short[]{0, 20, 46, 52, 64, 76, 87, 99, 110, 120, 131, 142, 140, 127, 115, 114, 114, 113, 113, 113, 113, 113}
            ),
    };
    /** Second route set. */
    public final Route[] mediumCurves = new Route[]{
            new Route(
                    new short[]{228, 228, 225, 221, 215, 208, 199, 187, 195, 213, 228, 230, 218, 200, 174, 146, 113, 79, 49, 28, 22, 16, 10, 4},
                    new short[]{-1, 6, 16, 25, 37, 49, 58, 70, 87, 94, 83, 58, 60, 61, 61, 61, 61, 61, 61, 61, 61, 61, 61, 61}
            ),
            new Route(
                    new short[]{219, 219, 212, 206, 197, 186, 186, 202, 217, 235, 241, 235, 217, 200, 175, 145, 109, 72, 50, 39, 33, 28, 23, 17, 12, 6, 0},
                    new short[]{0, 3, 17, 27, 36, 47, 62, 77, 82, 80, 50, 41, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43, 43}
            ),
            new Route(
                    new short[]{224, 224, 224, 220, 214, 208, 201, 190, 178, 190, 204, 221, 234, 240, 226, 208, 186, 159, 122, 87, 57, 37, 29, 24, 18, 13, 8, 3},
                    new short[]{0, 3, 9, 19, 33, 44, 54, 65, 77, 95, 105, 107, 101, 71, 73, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74, 74}
            ),
            new Route(
                    new short[]{222, 222, 221, 216, 211, 205, 196, 186, 176, 188, 203, 222, 234, 237, 225, 207, 181, 153, 121, 91, 61, 41, 27, 20, 12, 4},
                    new short[]{-2, 18, 25, 36, 48, 59, 70, 80, 90, 108, 116, 118, 102, 78, 79, 81, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80}
            ),
            new Route(
                    new short[]{220, 220, 220, 219, 214, 208, 203, 195, 185, 173, 185, 202, 218, 232, 236, 224, 209, 187, 161, 136, 100, 64, 42, 31, 25, 21, 17, 11, 7, 2},
                    new short[]{0, 20, 41, 47, 60, 72, 81, 92, 102, 114, 132, 142, 143, 131, 101, 103, 103, 104, 104, 103, 104, 104, 104, 104, 103, 104, 104, 103, 102, 101}
            ),
    };
    /** Third route set. */
    public final Route[] longCurves = new Route[]{
            new Route(
                    new short[]{228, 228, 227, 223, 219, 212, 205, 194, 180, 164, 142, 118, 88, 63, 42, 24, 12, 0},
                    new short[]{-2, 4, 13, 25, 37, 49, 56, 64, 71, 76, 81, 84, 86, 87, 88, 89, 89, 88}
            ),
            new Route(
                    new short[]{221, 221, 216, 209, 200, 191, 177, 161, 143, 119, 85, 64, 43, 27, 13, 1},
                    new short[]{0, 4, 16, 28, 37, 44, 51, 56, 61, 64, 66, 67, 68, 68, 69, 69}
            ),
            new Route(
                    new short[]{224, 224, 224, 220, 216, 210, 203, 193, 181, 166, 148, 126, 100, 67, 43, 25, 14, 2},
                    new short[]{0, 6, 12, 27, 39, 50, 59, 68, 76, 82, 86, 90, 92, 94, 95, 96, 96, 96}
            ),
            new Route(
                    new short[]{222, 222, 222, 220, 215, 210, 204, 195, 184, 168, 154, 135, 111, 82, 56, 31, 15, 3},
                    new short[]{0, 15, 25, 35, 49, 60, 71, 80, 87, 95, 99, 104, 107, 108, 110, 111, 111, 112}
            ),
            new Route(
                    new short[]{220, 220, 220, 219, 216, 212, 206, 198, 189, 175, 160, 142, 121, 95, 65, 41, 18, 6},
                    new short[]{0, 14, 46, 53, 65, 77, 90, 99, 108, 117, 123, 127, 129, 131, 132, 132, 132, 132}
            ),
    };

    /**
     * Sets the sprites, offsets, level gate and score values.
     *
     * @param screen active screen reference
     */
    public HighRangeCurves(GameScreen screen, int shots, boolean silent) {
        // WaveEnemy's constructor must run first, because every assignment below replaces what it
        // left in these fields; shots and silent are passed through unchanged.
        super(screen, shots, silent);
        sprite = Assets.fighter;
        sound = Assets.shipDescendingSound;
        // The offset bounds run from -5 to 5 for both X and Y, the same range the other two curve
        // enemies use.
        minOffsetX = -5;
        maxOffsetX = 5;
        minOffsetY = -5;
        maxOffsetY = 5;
        // Reads the scheduler's wave index, as the other wave enemies do; the threshold is above 4.
        shuffle = screen.waveController.waveIndex > 4;
        // This is the lowest score table of the three curve enemies: MidRangeCurves uses 200 to
        // 400 and LowRangeCurves uses 300 to 500.
        scoreValues = new int[]{100, 200, 300};
        // init() is called last, after every field above is assigned, so any of them it reads
        // already holds this class's value rather than a superclass default.
        init();
    }

    /**
     * The set is chosen again on each call and not stored, so two calls can return different
     * tables. The array returned is the instance's own final field, not a copy, so callers share
     * it with this object.
     */
    @Override
    public Route[] createRoutes() {
        // randomInt(3) gives each of the three sets a one in three chance when it returns 0 to
        // 2; any other value returns null.
        return switch (Assets.randomInt(3)) {
            // These five routes have a first array that falls steadily from about 228 to near 0.
            case 0 -> shortCurves;
            // These five routes dip in the first array to the 170s or 180s and climb back as high
            // as about 240 before falling to near 0.
            case 1 -> mediumCurves;
            // These five routes have a second array that levels off by the end, at values from
            // about 69 to 132 depending on the route.
            case 2 -> longCurves;
            default -> null;
        };
    }
}
