/*
 * Unpacks a packed ARGB int into four float channels in 0..1 and formats them back as eight hex
 * digits, alpha last.
 */
package app.game;

public class Color {

    public float red = 0, green = 0, blue = 0, alpha = 0;

    public Color(int color) {
        red = ((color >> 16) & 0xff) / 255.0f;
        green = ((color >> 8) & 0xff) / 255.0f;
        blue = (color & 0xff) / 255.0f;
        // Unsigned shift keeps alpha positive: 0x80ff0000 gives 128/255, not negative.
        alpha = (color >>> 24) / 255.0f;
    }

    @Override
    public String toString() {
        return String.format("#%02x%02x%02x%02x",
          Math.round(red * 255), Math.round(green * 255),
          Math.round(blue * 255), Math.round(alpha * 255));
    }
}
