/*
 * Checks on Robolectric which hint Assets.attachHintText puts into an editor's EditorInfo when
 * hint-providing frames enclose the editor.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import u.HintProvider;

@RunWith(RobolectricTestRunner.class)
public class HintTextTest {

    static class HintFrame extends FrameLayout implements HintProvider {
        final String hint;

        HintFrame(Context context, String hint) {
            super(context);
            this.hint = hint;
        }

        public CharSequence hintText() {
            return hint;
        }
    }

    /**
     * Builds outer, then nearest, then plain, then the editor, so the editor's direct parent is
     * not a provider and a provider must be found above it. attachHintText must return the very
     * connection it was given.
     */
    private static CharSequence hintFor(EditText editor) {
        Context context = editor.getContext();
        HintFrame outer = new HintFrame(context, "outer");
        HintFrame nearest = new HintFrame(context, "nearest");
        FrameLayout plain = new FrameLayout(context);
        outer.addView(nearest);
        nearest.addView(plain);
        plain.addView(editor);

        EditorInfo info = new EditorInfo();
        InputConnection connection = editor.onCreateInputConnection(info);
        assertSame(connection, Assets.attachHintText(connection, info, editor));
        return info.hintText;
    }

    @Test
    public void editorTakesHintOfNearestProvidingAncestor() {
        EditText editor = new EditText(RuntimeEnvironment.getApplication());
        // The nearer provider wins over the outer one. Comparing without toString needs the hint
        // to arrive as the String the provider returns.
        assertEquals("nearest", hintFor(editor));
    }

    @Test
    public void editorKeepsItsOwnHint() {
        EditText editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setHint("own");
        // toString is used because the editor's own hint need not come back as a String.
        assertEquals("own", hintFor(editor).toString());
    }
}
