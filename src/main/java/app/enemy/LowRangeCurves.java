/*
 * Defines a wave enemy that always follows one fixed table of seven routes, with no random choice
 * of set. The constructor lets WaveEnemy initialise first, sets the saucer sprite and sound,
 * offset bounds, shuffle flag and score table, and then calls init(). In these routes the first
 * array mostly starts below 0, climbs past 160 and falls back toward 0. The second array changes
 * far less within each route.
 */
package app.enemy;

import app.collections.Assets;
import screen.GameScreen;

/**
 * LowRangeCurves
 * <p>
 * Wave enemy that always uses the same set of looping routes.
 * </p>
 */
public class LowRangeCurves extends WaveEnemy {
    /** Available loop curve variants. */
    public final Route[] curves = new Route[]{
            new Route(
                    new short[]{-22, 11, 44, 71, 98, 117, 133, 143, 152, 159, 164, 165, 164, 158, 144, 127, 106, 80, 50, 26, 3},
                    new short[]{26, 26, 27, 27, 27, 28, 28, 28, 29, 24, 17, 12, 8, 8, 10, 11, 13, 14, 14, 16, 17}
            ),
            new Route(
                    new short[]{-33, 9, 51, 91, 120, 145, 166, 184, 198, 210, 219, 225, 228, 230, 228, 221, 209, 192, 171, 140, 111, 87, 68, 47, 29, 13},
                    new short[]{46, 46, 46, 46, 47, 47, 48, 48, 48, 49, 48, 42, 36, 29, 26, 27, 27, 27, 28, 28, 29, 29, 29, 29, 29, 29}
            ),
            new Route(
                    new short[]{-27, 6, 39, 67, 91, 111, 129, 142, 153, 162, 168, 171, 172, 170, 164, 150, 133, 112, 87, 52, 28, 8},
                    new short[]{42, 42, 42, 43, 43, 44, 44, 44, 45, 43, 37, 31, 26, 22, 23, 23, 23, 24, 24, 25, 25, 25}
            ),
            new Route(
                    new short[]{-28, 8, 44, 80, 111, 138, 159, 181, 192, 206, 215, 222, 227, 230, 230, 225, 216, 203, 185, 161, 138, 109, 85, 63, 45, 27, 12},
                    new short[]{78, 78, 78, 78, 79, 79, 79, 80, 80, 81, 81, 77, 71, 64, 58, 57, 58, 58, 59, 59, 59, 60, 60, 61, 61, 61, 61}
            ),
            new Route(
                    new short[]{16, 39, 62, 87, 108, 126, 140, 151, 160, 166, 170, 172, 172, 166, 156, 145, 127, 100, 72, 44, 20},
                    new short[]{72, 72, 73, 73, 74, 74, 74, 75, 75, 69, 63, 57, 52, 52, 52, 52, 53, 53, 53, 54, 54}
            ),
            new Route(
                    new short[]{-26, 16, 58, 91, 120, 149, 170, 188, 202, 213, 222, 228, 232, 234, 234, 228, 218, 204, 186, 162, 134, 106, 82, 64, 46, 26, 12},
                    new short[]{110, 110, 110, 110, 111, 111, 112, 112, 112, 113, 113, 107, 101, 95, 89, 89, 89, 89, 90, 90, 90, 91, 91, 92, 92, 92, 92}
            ),
            new Route(
                    new short[]{-27, 3, 33, 63, 93, 114, 129, 144, 155, 164, 172, 177, 179, 179, 174, 165, 152, 134, 112, 86, 52, 28, 8},
                    new short[]{98, 98, 98, 99, 99, 100, 100, 100, 101, 101, 96, 90, 84, 78, 77, 77, 77, 78, 78, 78, 79, 79, 80}
            ),
    };

    /**
     * Sets the sprites, offsets, level gate and score values.
     *
     * @param screen active screen reference
     */
    public LowRangeCurves(GameScreen screen, int shots, boolean silent) {
        // The superclass constructor runs first, and the fields set below replace its values.
        super(screen, shots, silent);
        sprite = Assets.saucer;
        // Enters with the saucer sound, while the mid and high range enemies use the descending one.
        sound = Assets.saucerEntranceSound;
        minOffsetX = -5;
        maxOffsetX = 5;
        minOffsetY = -5;
        maxOffsetY = 5;
        // With waveIndex 4 this is false and with 5 it is true, which is the same gate the other
        // curve enemies use.
        shuffle = screen.waveController.waveIndex > 4;
        // This is the highest score table of the three curve enemies, running from 300 to 500.
        scoreValues = new int[]{300, 400, 500};
        // init() is called only after all fields above are set.
        init();
    }

    /**
     * The same array instance is returned on every call, so the route set never varies between
     * calls and callers share it with this object.
     */
    @Override
    public Route[] createRoutes() {
        return curves;
    }
}
