package collision;

/**
 * Holds the type of the touching pair a body keeps; no pair is kept between steps.
 */
public class Contact {

    /**
     * Carries no data or behaviour.
     */
    public static class Pair {
    }
}
