/*
 * Public static fields hold shared media, typed as sprites, voice scripts, sound effects, texture
 * regions, a texture sheet, a JSON object and character-keyed font maps; any class can read them,
 * and each is null until assigned. The methods are stateless helpers: argument checks, random
 * numbers, a curve lookup built on lerp, point rotation, hit tests, rounding, word wrapping and
 * zero padding. attachHintText copies a hint from the nearest HintProvider ancestor of a view into
 * an EditorInfo.
 */
package app.collections;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import app.game.Sprite;
import app.game.Texture;
import app.game.TextureRegion;

import u.HintProvider;

import app.framework.SoundEffect;
import app.framework.ShotScript;

import app.geometry.Rect;
import app.geometry.Vec2;

public class Assets {

    public static Sprite trailSlow;
    public static Sprite trailFast;
    public static Sprite explosion;
    public static Sprite asteroid;
    public static ShotScript pressFireVoice;
    public static ShotScript alienCraftVoice;
    public static ShotScript shipsAttackingVoice;
    public static ShotScript asteroidBeltVoice;
    public static ShotScript countdownVoice;
    public static ShotScript countdown1Voice;
    public static ShotScript countdown2Voice;
    public static ShotScript countdown3Voice;
    public static ShotScript countdown4Voice;
    public static ShotScript countdown5Voice;
    public static ShotScript nextLevelVoice;
    public static ShotScript refuelWarningVoice;
    public static ShotScript congratulationsVoice;

    public static SoundEffect laserSound;
    public static SoundEffect engine1xSound;
    public static SoundEffect engine2xSound;
    public static SoundEffect explosionSound;
    public static SoundEffect liftChangeSound;
    public static SoundEffect shipDescendingSound;
    public static SoundEffect saucerEntranceSound;
    public static SoundEffect refuelingSound;
    public static SoundEffect craftAlertSound;
    public static SoundEffect cruiserAlertSound;
    public static SoundEffect asteroidAlertSound;
    public static SoundEffect refuelAlertSound;
    public static SoundEffect tunnelAlertSound;
    public static SoundEffect topScoreAlertSound;

    public static TextureRegion creditsText;
    public static TextureRegion logo;
    public static TextureRegion logoSubtitle;
    public static TextureRegion titlePanel;
    public static TextureRegion forwardButton;
    public static TextureRegion backButton;
    public static TextureRegion fireButton;
    public static TextureRegion liftButton;

    public static TextureRegion pauseButton;
    public static TextureRegion quitButton;
    public static TextureRegion soundOnButton;
    public static TextureRegion soundOffButton;
    public static TextureRegion continueButton;
    public static TextureRegion ship;
    public static TextureRegion laserShot;
    public static TextureRegion fighter;
    public static TextureRegion bomber;
    public static TextureRegion saucer;
    public static TextureRegion cruiser;
    public static TextureRegion transport;
    public static TextureRegion fuelGauge;
    public static TextureRegion fuelBar;
    public static TextureRegion liftLabel;
    public static TextureRegion scoreLabel;
    public static TextureRegion shipsLabel;
    public static TextureRegion timeLabel;
    public static TextureRegion pixel;
    public static TextureRegion shipIcon;
    public static TextureRegion radarLine;
    public static TextureRegion radarEnemy;
    public static TextureRegion radarShip;
    public static TextureRegion textCursor;
    public static TextureRegion overlayHint;
    public static TextureRegion pauseHint;
    public static TextureRegion overheatLabel;
    public static TextureRegion terrainHitRegion;
    public static TextureRegion enemyHitRegion;
    public static TextureRegion laserHitRegion;
    public static TextureRegion tunnelText;
    public static TextureRegion refueledText;
    public static TextureRegion bonusText;
    public static TextureRegion departureText;
    public static TextureRegion tunnelAheadText;
    public static TextureRegion refuelMessage;
    public static TextureRegion droneWaveBanner;
    public static TextureRegion invaderWaveBanner;
    public static TextureRegion chaserBanner;
    public static TextureRegion spreadBanner;
    public static TextureRegion helpBlinkText;
    public static TextureRegion bossBanner;
    public static TextureRegion LIFT_SPRITE;
    public static TextureRegion enemyExplosion;

    public static TextureRegion[] terrainChunks;
    public static TextureRegion[] liftDigits;
    public static TextureRegion[] digits;
    public static TextureRegion[] logoStripes;


    public static JSONObject shapes;


    public static Texture sheet;

    public static Map<Character, TextureRegion> bigFont;
    public static Map<Character, TextureRegion> smallFont;


    public static void checkArgument(boolean bool) {
        if (!bool) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns its argument unchanged so the check can sit inside an expression; zero passes.
     */
    public static int requireNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        return i;
    }


    /*
    Interpolates value over curve between 0.0 and 1.0, so anything outside that will extrapolate
     */
    public static float interpolateCurve(short[] curve, float value) {
        // A curve of n points makes n - 1 equal segments over 0..1, and floor picks the segment.
        // With 5 points and value 0.6, segCount is 4, rescaled is 2.4 and index is 2, giving
        // lerp(curve[2], curve[3], 0.4).
        float segCount = curve.length - 1;
        float rescaledValue = value * segCount;
        int index = (int) Math.floor(rescaledValue);
        if (value < 0f) {
            // Extends the first segment backwards with a negative factor: 3 points and value -0.5
            // give rescaled -1, so curve[0] - (curve[1] - curve[0]).
            return Assets.lerp(curve[0], curve[1], rescaledValue);
        } else if (value > 1f) {
            // Extends the last segment forwards: 3 points and value 1.5 give factor 2 - 3 = -1, so
            // last + (last - previous).
            return Assets.lerp(curve[(int) segCount], curve[(int) segCount - 1], segCount - rescaledValue);
        } else {
            // The min keeps value 1 in bounds: index then equals segCount, both ends are the last
            // point, and the factor is 0.
            return Assets.lerp(curve[index], curve[Math.min(index + 1, (int) segCount)], rescaledValue - index);
        }
    }

    public static int randomInt(int max) {
        return new Random().nextInt(max);
    }

    /**
     * The result lies in [min, max): min 2, max 4 and a draw of 0.25 give 2.5.
     */
    public static float randomFloat(float min, float max) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random random = new Random();
        return (random.nextFloat() * (max - min)) + min;
    }

    /**
     * Both bounds are included because nextInt gets the span plus one, so min 3 and max 5 give 3,
     * 4 or 5.
     */
    public static int randomIntRange(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    public static float lerp(float first, float second, float factor) {
        return first + ((second - first) * factor);
    }


    /**
     * Sets the hint only when the connection is non-null and no hint is already set; the
     * connection is returned unchanged. The search starts at the view's parent, not the view
     * itself. It ends at the first ViewParent that is not a View, and the hint stays null if no
     * provider was met.
     */
    public static InputConnection attachHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return inputConnection;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent instanceof HintProvider) {
                editorInfo.hintText = ((HintProvider) parent).hintText();
                break;
            } else {
                parent = parent.getParent();
            }
        }
        return inputConnection;
    }

    /**
     * Edges count as inside: a rect at (0, 0) with width 10 and height 5 contains (10, 5) but not
     * (10.1, 5).
     */
    public static boolean rectContainsPoint(Rect rect, Vec2 vec2) {
        return rect.position.x <= vec2.x
                && rect.position.x + rect.width >= vec2.x
                && rect.position.y <= vec2.y
                && rect.position.y + rect.height >= vec2.y;
    }


    /**
     * Rotates each point in place about the origin by angle radians, counterclockwise when y
     * points up: (1, 0) rotated by pi/2 becomes about (0, 1).
     */
    public static void rotatePoints(List<Vec2> pts, float angle) {

        if (angle != 0) {
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            float x = 0;
            float y = 0;

            for (int i = 0; i < pts.size(); ++i) {
                Vec2 vec = pts.get(i);
                // Both coordinates are copied first because y is overwritten before x, and the new
                // x needs the old y.
                x = vec.x;
                y = vec.y;
                pts.get(i).y = x * sin + y * cos;
                pts.get(i).x = x * cos - y * sin;
            }
        }
    }


    /**
     * 3.14159 with 2 places scales to 314.159, rounds to 314 and divides back to 3.14; a negative
     * place rounds to tens, hundreds and so on.
     */
    public static float roundTo(float f, int decimalPlace) {

        return (float) (Math.round(Math.pow(10.0, decimalPlace) * f) / Math.pow(10.0, decimalPlace));
    }

    /**
     * With columnWidth 5, the spaces at 3 and 7 in "aaa bbb ccc" become breaks, giving "aaa",
     * "bbb" and "ccc".
     */
    public static String[] wrapText(String text, int columnWidth, boolean rightPadPieces) {
        StringBuilder b = new StringBuilder(text);

        int idx = 0; // position of the last space turned into a delimiter
        // Breaks at the last space no further than columnWidth past the previous break. Where no
        // space lies past that break in range, the rest stays on one line, however long.
        while (idx + columnWidth < b.length() && idx < (idx = b.lastIndexOf(" ", idx + columnWidth))) {
            b.replace(idx, idx + 1, "_"); // mark the break with an underscore, which we use as the delimiter in the split
        }
        String[] lines = b.toString().split("_"); // split on the underscores

        if (rightPadPieces) {
            for (int i = 0; i < lines.length; i++) {
                // The negative width left-justifies: "ab" at width 5 gets three trailing spaces,
                // and pieces longer than the width stay as they are.
                lines[i] = String.format("%" + (-columnWidth) + "s", lines[i]);  // pad with spaces on the right
            }
        }
        return lines;
    }

    /**
     * Pads to at least numDigits characters: 7 with 3 digits gives "007", 1234 stays "1234", and
     * the sign counts toward the width, so -7 gives "-07".
     */
    public static String zeroPad(int val, int numDigits) {
        return String.format("%0" + numDigits + "d", val);
    }


}
