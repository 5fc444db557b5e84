package u;

/**
 * A view container that supplies the hint for text editors placed inside it.
 */
public interface HintProvider {

    /**
     * The nearest providing ancestor wins, as HintTextTest checks.
     */
    CharSequence hintText();
}
