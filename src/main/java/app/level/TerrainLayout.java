package app.level;

import app.constants.ChannelConstants;
import app.geometry.BoundingBox;
import app.geometry.Vec2;
import com.gasposoft.parsec.Game;
import screen.GameScreen;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lays out the building placements once; a second, shifted pass is added when the screen is wider
 * than 256.
 */
public class TerrainLayout {
    public static final int[] FRAME_IDS = {ChannelConstants.WAVE13_CHANNEL, ChannelConstants.WAVE4_CHANNEL, ChannelConstants.WAVE6_CHANNEL,
            ChannelConstants.WAVE1_CHANNEL, ChannelConstants.WAVE8_CHANNEL, ChannelConstants.WAVE5_CHANNEL,
            ChannelConstants.WAVE12_CHANNEL, ChannelConstants.WAVE3_CHANNEL};
    public int index;
    public int lastIndex;
    public int spacing;
    public BoundingBox viewport;
    public ArrayList<Placement> placements;
    public class Placement {
        public Vec2 position;
        public int frameId;
        public int phase;

        /**
         * Each placement gets a random phase from 0 to 35, so buildings do not animate in step.
         */
        public Placement(int xf, int yf, int ff){
            position = new Vec2(xf, yf);
            this.frameId =ff;
            Random random = new Random();
            phase = random.nextInt(36);
        }
    }

    public final int[][] buildingFrames = {{28,1},{58,5},{98,3},{173,2},{198,10},{254,12},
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
        this.viewport = gameScreen.graphics;
        lastIndex = -1;
        spacing = 10;
        // This is the width beyond 256. For example, a 400-wide screen gives 144.
        final float MAX_RADIUS = Game.viewWidth - 256;
        float relativeNumber = MAX_RADIUS;
        int laps = 1;
        int xf = 0;
        int yf = 0;
        int ff = 0;
        if (MAX_RADIUS > 0) laps = 2;

        for (int x = 0; x < laps; x++) {
            for (int i = 0; i < buildingFrames.length; i++) {
                xf = buildingFrames[i][0];
                yf = buildingFrames[i][1];
                // The frame is chosen from the y value modulo 8. For example, y 24 gives index 0.
                ff = FRAME_IDS[Math.round(yf) % FRAME_IDS.length];
                if(x == 1){
                    // the second lap only repeats buildings that fit into the extra width
                    if (xf > relativeNumber) {
                        continue;
                    }
                    // Copies that fit are shifted one 256 tile to the right; with 144 extra width,
                    // x 141 is kept and becomes 397.
                    xf += 256;
                    ff = FRAME_IDS[Math.round(yf) % FRAME_IDS.length];
                }
                Placement placement = new Placement(xf, yf, ff);
                this.placements.add(placement);
            }
        }





    }
}
