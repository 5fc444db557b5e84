package app.framework;

/**
 * What the player does: touches, keys and tilt.
 */
public interface Input {

    boolean isKeyPressed(int keyCode);

    /**
     * type 0 is a press, 1 a release and 3 a cancel; x and y are view pixels times the input's
     * scale.
     */
    class TouchEvent {
        public int type;
        public int x;
        public int y;
        /**
         * The platform's pointer id, stable while that finger stays down.
         */
        public int pointer;
    }

    class KeyEvent {
        /**
         * 0 a press, 1 a release, as KeyboardHandler sets it.
         */
        public int type;
        public int keyCode;
    }
}
