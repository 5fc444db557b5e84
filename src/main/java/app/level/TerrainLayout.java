package app.level;

import app.constants.ChannelConstants;
import app.geometry.BoundingBox;
import app.geometry.Vec2;
import com.gasposoft.parsec.Game;
import screen.GameScreen;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lays out the star placements once; a second, shifted pass is added when the screen is wider
 * than 256.
 */
public class TerrainLayout {
    public static final int[] COLORS = {ChannelConstants.WAVE13_COLOR, ChannelConstants.WAVE4_COLOR, ChannelConstants.WAVE6_COLOR,
            ChannelConstants.WAVE1_COLOR, ChannelConstants.WAVE8_COLOR, ChannelConstants.WAVE5_COLOR,
            ChannelConstants.WAVE12_COLOR, ChannelConstants.WAVE3_COLOR};
    public int mode;
    public int tint;
    public int speed;
    public BoundingBox graphics;
    public ArrayList<Placement> placements;
    public class Placement {
        public Vec2 position;
        public int color;
        public int phase;

        /**
         * Each placement gets a random phase from 0 to 35, so stars do not twinkle in step.
         */
        public Placement(int x, int y, int color){
            position = new Vec2(x, y);
            this.color =color;
            Random random = new Random();
            phase = random.nextInt(36);
        }
    }

    public final int[][] positions = {{28,1},{58,5},{98,3},{173,2},{198,10},{254,12},
            {14,24},{41,36},{62,32},{115,18},{154,34},{180,30},{208,22},{227,32},
            {94,38},{141,48},{190,45},
            {51,53},
            {12,67},{83, 64},{161,60},{202,62},{224,58},
            {74,71},{112,70},{168,71},{205,75},
            {26,95},{142,85},
            {62,103},{94,96},{212,105},{236,101},
            {131,113},{146,111},
    };
    public TerrainLayout(GameScreen gameScreen){
        placements = new ArrayList<Placement>();
        this.graphics = gameScreen.graphics;
        tint = -1;
        speed = 10;
        // This is the width beyond 256. For example, a 400-wide screen gives 144.
        final float extraWidth = Game.viewWidth - 256;
        int laps = 1;
        int x = 0;
        int y = 0;
        int color = 0;
        if (extraWidth > 0) laps = 2;

        for (int lap = 0; lap < laps; lap++) {
            for (int i = 0; i < positions.length; i++) {
                x = positions[i][0];
                y = positions[i][1];
                // The colour is chosen from the y value modulo 8. For example, y 24 gives index 0.
                color = COLORS[Math.round(y) % COLORS.length];
                if(lap == 1){
                    // the second lap only repeats placements that fit into the extra width
                    if (x > extraWidth) {
                        continue;
                    }
                    // Copies that fit are shifted one 256 tile to the right; with 144 extra width,
                    // x 141 is kept and becomes 397.
                    x += 256;
                }
                Placement placement = new Placement(x, y, color);
                this.placements.add(placement);
            }
        }





    }
}
