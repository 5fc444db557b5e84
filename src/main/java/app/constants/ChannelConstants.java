package app.constants;

/**
 * Colours as ARGB ints, named by what they colour. The sprite batch tints each region with one of
 * them on a black background, so all are bright enough to keep a region and its text readable.
 */
public final class ChannelConstants {

    // plain colours, as the enemies and their lasers name them
    public static final int RED = 0xFFFF4040;
    /**
     * Every colour here has alpha 0xFF, so each tint is fully opaque.
     */
    public static final int ORANGE = 0xFFFF9933;
    public static final int GOLD = 0xFFFFCC33;
    public static final int YELLOW = 0xFFFFFF66;
    public static final int LIME = 0xFFB3FF4D;
    public static final int GREEN = 0xFF4DFF4D;
    public static final int TEAL = 0xFF33CCB3;
    public static final int CYAN = 0xFF4DFFFF;
    public static final int BLUE = 0xFF6680FF;
    public static final int PURPLE = 0xFFB366FF;
    public static final int MAGENTA = 0xFFFF4DFF;
    public static final int PINK = 0xFFFF99CC;
    public static final int GRAY = 0xFFB3B3B3;

    // one ground colour a wave; the ship, laser and stars cycle through some of them
    public static final int WAVE1_COLOR = 0xFFFFE066;
    public static final int WAVE2_COLOR = 0xFF80FF80;
    public static final int WAVE3_COLOR = 0xFFFF8080;
    public static final int WAVE4_COLOR = 0xFF8099FF;
    public static final int WAVE5_COLOR = 0xFFFF80FF;
    public static final int WAVE6_COLOR = 0xFF80FFFF;
    public static final int WAVE7_COLOR = 0xFFFFB366;
    public static final int WAVE8_COLOR = 0xFFCCFF66;
    public static final int WAVE10_COLOR = 0xFFB399FF;
    public static final int WAVE11_COLOR = 0xFF66FFB3;
    public static final int WAVE12_COLOR = 0xFFE6E6E6;
    public static final int WAVE13_COLOR = 0xFFFF6699;
    public static final int WAVE14_COLOR = 0xFF99CCFF;
    /**
     * An alias, not a copy: it follows WAVE1_COLOR whenever that value changes.
     */
    public static final int DEFAULT_COLOR = WAVE1_COLOR;

    // the boss that RangeCurveDefaults sets up: body, hit flash and laser
    public static final int primaryColor = 0xFFFFB380;
    public static final int secondaryColor = 0xFFFF6666;
    public static final int tertiaryColor = 0xFFFFFF99;

    // the game-over logo's stripes, top to bottom
    public static final int LOGO_STRIPE_1 = 0xFFFF4040;
    /**
     * The stripes repeat RED, ORANGE, YELLOW, GREEN, CYAN, BLUE, PURPLE and MAGENTA as separate
     * literals, so changing a plain colour leaves the logo unchanged.
     */
    public static final int LOGO_STRIPE_2 = 0xFFFF9933;
    public static final int LOGO_STRIPE_3 = 0xFFFFFF66;
    public static final int LOGO_STRIPE_4 = 0xFF4DFF4D;
    public static final int LOGO_STRIPE_5 = 0xFF4DFFFF;
    public static final int LOGO_STRIPE_6 = 0xFF6680FF;
    public static final int LOGO_STRIPE_7 = 0xFFB366FF;
    public static final int LOGO_STRIPE_8 = 0xFFFF4DFF;

    // screen, HUD and text
    public static final int background = 0xFF000000;
    public static final int text = 0xFFCCCCCC;
    public static final int label = 0xFFFFFFFF;
    /**
     * highlight holds the same value as GOLD and subheader that of WAVE1_COLOR, as literals;
     * neither follows a change to the other.
     */
    public static final int highlight = 0xFFFFCC33;
    public static final int header = 0xFF66CCFF;
    public static final int subheader = 0xFFFFE066;
    public static final int footer = 0xFF99FF99;
    /**
     * blink matches secondaryColor and SCORE_COLOR matches tertiaryColor by value only.
     */
    public static final int blink = 0xFFFF6666;
    public static final int outline = 0xFFFFFFFF;
    public static final int SCORE_COLOR = 0xFFFFFF99;
    public static final int FLASH_COLOR = 0xFFFFFFFF;

    // the ship's tint: normal, hot from the laser, and a twinkling star
    public static final int ship = 0xFFE6E6E6;
    /**
     * ship and normal share one value, also that of WAVE12_COLOR; hot repeats RED.
     */
    public static final int normal = 0xFFE6E6E6;
    public static final int hot = 0xFFFF4040;
    public static final int bright = 0xFFFFFFFF;
}
