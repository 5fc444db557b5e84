package app.game;

/**
 * The ship's states in the order of the frame loop's switch: 1 back fast, 2 back, 3 idle, 4 a
 * short thrust, 5 forward, 6 forward fast, 7 out of fuel (it sinks), 8 refuelling, 9 exploding,
 * 10 paused.
 */
public final class ShipStates {

    public static final int[] STATES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * The position of a state in STATES, or -1 for an unknown one.
     */
    public static int indexOf(int state) {
        // STATES runs 1 to 10, so a known state's index is state - 1, e.g. 7 gives 6.
        for (int i = 0; i < STATES.length; i++) {
            if (STATES[i] == state) {
                return i;
            }
        }
        return -1;
    }
}
