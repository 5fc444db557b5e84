/*
 * Defines a wave enemy whose routes come from one of two five-route tables, chosen at random on
 * each createRoutes call. As in the other curve enemies, WaveEnemy's constructor runs first. Then
 * the bomber sprite, descending sound, offset bounds, shuffle flag and score table are set, and
 * init() is called last. Routes in the first table jump back and forth in the second array late in
 * the path, while routes in the second table settle smoothly toward a level value.
 */
package app.enemy;

import app.collections.Assets;
import screen.GameScreen;

/**
 * MidRangeCurves
 * <p>
 * Wave enemy that follows one of two randomly chosen route sets.
 * </p>
 */
public class MidRangeCurves extends WaveEnemy {
    /** First route set. */
    public final Route[] primaryCurves = new Route[]{
            new Route(
                    new short[]{220, 220, 220, 219, 215, 211, 206, 196, 185, 174, 158, 137, 119, 104, 90, 78, 64, 44, 32, 20, 8},
                    new short[]{0, 27, 46, 57, 69, 81, 90, 101, 109, 115, 121, 121, 103, 118, 132, 131, 123, 124, 124, 124, 124}
            ),
            new Route(
                    new short[]{222, 222, 222, 220, 217, 212, 206, 199, 186, 173, 157, 139, 118, 100, 86, 74, 61, 43, 29, 17, 5},
                    new short[]{0, 10, 32, 43, 55, 67, 77, 85, 94, 101, 107, 111, 90, 102, 116, 116, 106, 107, 107, 107, 107}
            ),
            new Route(
                    new short[]{224, 224, 223, 220, 215, 209, 202, 192, 177, 162, 144, 129, 108, 95, 83, 71, 53, 39, 25, 14, 3},
                    new short[]{-7, 9, 22, 34, 46, 57, 66, 75, 83, 89, 94, 83, 86, 99, 107, 95, 95, 96, 96, 96, 96}
            ),
            new Route(
                    new short[]{223, 223, 219, 213, 207, 198, 188, 171, 155, 137, 119, 98, 88, 74, 59, 42, 30, 16, 3},
                    new short[]{0, 7, 20, 31, 41, 50, 56, 63, 69, 66, 48, 69, 79, 77, 71, 72, 72, 72, 72}
            ),
            new Route(
                    new short[]{228, 228, 227, 223, 219, 213, 206, 196, 184, 166, 149, 131, 113, 96, 84, 72, 56, 41, 29, 15, 3},
                    new short[]{-3, 3, 15, 29, 41, 52, 62, 70, 78, 85, 89, 79, 73, 90, 102, 90, 86, 87, 87, 87, 87}
            ),
    };
    /** Second route set. */
    public final Route[] secondaryCurves = new Route[]{
            new Route(
                    new short[]{220, 220, 220, 218, 215, 210, 204, 194, 183, 169, 152, 132, 108, 73, 49, 30, 16, 2},
                    new short[]{0, 22, 44, 57, 69, 81, 91, 102, 110, 116, 122, 126, 128, 128, 129, 129, 129, 128}
            ),
            new Route(
                    new short[]{222, 222, 222, 219, 215, 210, 203, 193, 181, 164, 147, 126, 100, 71, 47, 25, 12, 0},
                    new short[]{-5, 20, 31, 42, 54, 66, 76, 84, 92, 99, 104, 108, 110, 111, 113, 114, 114, 114}
            ),
            new Route(
                    new short[]{224, 224, 224, 221, 217, 212, 206, 195, 183, 170, 153, 132, 106, 77, 53, 34, 20, 6},
                    new short[]{0, 7, 18, 30, 40, 51, 59, 69, 77, 82, 87, 90, 93, 94, 95, 96, 96, 97}
            ),
            new Route(
                    new short[]{223, 223, 219, 213, 204, 194, 181, 163, 145, 121, 93, 62, 40, 22, 10},
                    new short[]{0, 6, 18, 29, 38, 46, 53, 60, 65, 68, 70, 71, 72, 73, 73}
            ),
            new Route(
                    new short[]{228, 228, 227, 224, 220, 214, 207, 197, 185, 172, 155, 131, 105, 75, 51, 28, 14, 2},
                    new short[]{-3, 3, 15, 27, 39, 50, 59, 68, 76, 81, 86, 90, 93, 94, 95, 96, 97, 97}
            ),
    };

    /**
     * Sets the sprites, offsets, level gate and score values.
     *
     * @param screen active screen reference
     */
    public MidRangeCurves(GameScreen screen, int shots, boolean silent) {
        // The superclass constructor must run before these fields are overwritten.
        super(screen, shots, silent);
        sprite = Assets.bomber;
        sound = Assets.shipDescendingSound;
        // The offset bounds are -5 to 5 on both X and Y, matching the other curve enemies.
        minOffsetX = -5;
        maxOffsetX = 5;
        minOffsetY = -5;
        maxOffsetY = 5;
        // Wave index 4 gives false and 5 gives true.
        shuffle = screen.waveController.waveIndex > 4;
        // This is the middle score table of the three curve enemies.
        scoreValues = new int[]{200, 300, 400};
        // init() is called after every field above is assigned.
        init();
    }

    /**
     * A set is picked on each call and returned as the instance's own array rather than a copy.
     */
    @Override
    public Route[] createRoutes() {
        // randomInt(2) is expected to yield 0 or 1, giving each set an even chance; any other
        // value returns null.
        return switch (Assets.randomInt(2)) {
            // In these routes the second array jumps back and forth before levelling, for example
            // 121, 103, 118, 132 in the first route.
            case 0 -> primaryCurves;
            // In these routes the second array rises steadily and then holds near one value, such
            // as 128 or 129 in the first route.
            case 1 -> secondaryCurves;
            default -> null;
        };
    }
}
