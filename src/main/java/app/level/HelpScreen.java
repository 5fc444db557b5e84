/*
 * Builds the help text once, in the constructor, as a single flat array of display lines. Each
 * section is a title entry starting with a slash followed by an empty string, then paragraphs
 * passed through Assets.wrapText with 36 and false, separated by single empty strings. The jagged
 * array of pieces is joined in order into lines, so the order of the literal is the order of the
 * text. It also holds the painter and game taken from the GameScreen, three float fields of which
 * only blinkTime is set here (the others stay 0), and static layout values.
 */
package app.level;

import app.collections.Assets;
import com.gasposoft.parsec.Game;
import app.game.SpriteBatch;
import screen.GameScreen;

import java.util.Arrays;

public class HelpScreen {

  /**
   * blinkTime is reset to 0 in the constructor; scrollDistance and scrollSpeed start at the float
   * default 0.
   */
  public float blinkTime, scrollDistance, scrollSpeed;
  public Game game;
  public SpriteBatch painter;
  public String[] lines;

  /**
   * Static and computed once from Game.viewWidth, so every HelpScreen shares it and a later change
   * to it affects all of them.
   */
  public static float centerX = Game.viewWidth / 2.0f;
  public static float logoY = 25;
  public static float margin = 6;

  /**
   * All work happens here, so creating a HelpScreen repeats the wrapping and copying of the whole
   * text.
   */
  public HelpScreen(GameScreen context) {
    this.game = context.game;
    this.painter = context.vertexBatch;

    blinkTime = 0;
    // One row per piece: literal rows hold titles and blank spacers, and each wrapText row holds
    // the wrapped lines of one paragraph. Rows may differ in length, and their order fixes where
    // each line ends up in lines.
    String[][] linesArray = {
            new String[]{"/Commands", ""},
            Assets.wrapText("rotate the device to move your starship to the left or right across the screen. " +
                    "use the commands located on the left of the screen to move the starship up or down, " +
                    "and the commands located on the right to shoot the laser and to control the speed of the " +
                    "vertical movement of your ship. the ship has three LIFTS. lift 1 is the slowest and " +
                    "is generally used when refueling. lifts 2 and 3 are used for combat. the game always starts in lift 3. " +
                    "the lift your ship is using is displayed at the bottom center of the screen.", 36, false),
            new String[]{""},
            new String[]{"/Instructions", ""},
            Assets.wrapText("you are the commander of the starship PARSEC patrolling an alien planet. suddenly, " +
                    "the onboard computer announces that you are about to come under attack by small alien " +
                    "fighters and large, heavily armed, hostile alien cruisers!", 36, false),
            new String[]{""},
            Assets.wrapText("the fighters are highly mobile, and unless they are eliminated by your laser, they " +
                    "fill the screen, restrict maneuvering of your craft, and may cause a deadly collision. " +
                    "the cruisers are highly aggressive and their armament devastating. armed with photon missiles, " +
                    "they track your ship and fire on it. you must outmaneuver and destroy them with accurate fire " +
                    "from your ship's laser. if you survive the waves of alien craft, do not let down your guard, " +
                    "for you also have to blast through an asteroid belt or refuel your ship, demanding the utmost " +
                    "in skillful flying.", 36, false),
            new String[]{""},
            Assets.wrapText("directly to the left of the lift indicator is the remainder of your fleet. you begin " +
                    "patrol with five ships. if your current ship is destroyed during the course of the " +
                    "game, one of the reserve ships automatically takes its place to continue fighting. the total number " +
                    "of ships in your fleet is the sum of the ships in reserve at the lower left of the screen " +
                    "plus the ship involved in combat.", 36, false),
            new String[]{""},
            new String[]{"/Alien Craft Advancing!", ""},
            Assets.wrapText("first to appear are the SWOOPERS, which attack from the upper right of the screen and " +
                    "drop down to varied altitudes above the surface of the planet. they pose the danger of " +
                    "collision, and the longer they are allowed to fly, the faster they become. if you lose " +
                    "a ship through collision with an enemy craft or with the ground, you must start over until " +
                    "all have been successfully eliminated.", 36, false),
            new String[]{""},
            Assets.wrapText("now comes the first of the armed cruisers. the URBITES, larger then the SWOOPERS, " +
                    "are heavily armed with twin photon cannon. they appear on the right side of the screen " +
                    "and track the vertical movement of your ship. each time your starship crosses their " +
                    "sights, they fire.", 36, false),
            new String[]{""},
            Assets.wrapText("next comes another group of small fighters. the LIGHT TRIANGULAR FIGHTERS or ltf's " +
                    "are similar to the SWOOPERS, except that their streamlined, triangular shape makes them " +
                    "a more challenging target. ltf's also bring about the danger of collision, and their " +
                    "acceleration makes them difficult to hit if left on the screen too long. losing a ship to " +
                    "them requires that you face them again until all are eliminated.", 36, false),
            new String[]{""},
            Assets.wrapText("if you are successful with the ltf's, prepare to meet what many commanders consider " +
                    "to be the most vicious, deadly group of aliens within light years of the galaxy. the " +
                    "DRAMITE cruisers are armed with a single photon cannon, but the maneuverability of each " +
                    "cruiser and the rapid-fire capability of its cannon make them utterly wicked. they are " +
                    "vertically faster than the URBITES, and they attack your ship with ferocity, drawing " +
                    "nearer to you as they track your up-and-down movement.", 36, false),
            new String[]{""},
            Assets.wrapText("the next set of fighters, the SAUCERS, have the sinister habit of sneaking up from behind, " +
                    "trying to crash into you from the rear. if they miss, they pass you, reverse their course, " +
                    "and try to ram you from the front. the number of ships you have determines their attack pattern. " +
                    "if you have four or more ships in reserve, the SAUCERS attack in random patterns. if " +
                    "you have three or less ships left, they attack in a pattern starting at the top of " +
                    "the screen and moving down. aim well and fly carefully, for the SAUCERS are dangerous. " +
                    "losing a ship means that you must fight another wave of them until you get them all.", 36, false),
            new String[]{""},
            Assets.wrapText("the last cruiser group is the BYNITES. similar to the URBITES and DRAMITES, they are " +
                    "armed with a photon cannon that shoots clusters of photon missiles. they are just as " +
                    "deadly as the other cruisers. warning-do not underestimate any of these aliens!", 36, false),
            new String[]{""},
            new String[]{"/Asteroid Belts", ""},
            Assets.wrapText("after successfully eliminating all of the aliens, you next encounter the asteroid " +
                    "belt. a wall of asteroids threatens to destroy your ship. you must blast through " +
                    "with your laser. again, be careful not to fire so long that your laser overheats. " +
                    "when you are into the asteroid belt, your onboard computer begins a countdown to indicate " +
                    "the distance to the end of the belt. when you reach the end, the entire yellow surface " +
                    "of the planet turns green, indicating that you have reached the second level.", 36, false),
            new String[]{""},
            new String[]{"/Advancing to Different Levels", ""},
            Assets.wrapText("second-level play is similar to first level, except that alien ships must be hit twice " +
                    "to be destroyed. when hit once, they change color. hit them again and they are destroyed. " +
                    "after the second-level asteroid belt, the planet surface turns red, and you have reached " +
                    "the third level. starting in level two, the BYNITE ships become invisible when hit once, " +
                    "but continue to fire at you until they are hit the second time. they continue this " +
                    "throughout the higher levels. during third-level play, you must hit the aliens three " +
                    "times to destroy them. from this point on in the game, no matter what level you may " +
                    "achieve, you must hit the aliens three times to eliminate them. as you progress to the " +
                    "higher levels, the armed cruisers appear closer and closer to your ship, rather than on " +
                    "the far right side of the screen. also, the small fighters accelerate more quickly " +
                    "as the levels increase. good luck!", 36, false),
            new String[]{""},
            new String[]{"/Scoring", ""},
            Assets.wrapText("in LEVEL ONE the first two groups of aliens, the SWOOPER fighters and the URBITE cruisers, " +
                    "are worth 100 points per ship. the next two groups, the ltf's and the DRAMITES, are worth " +
                    "200 points, and the last two groups, the SAUCERS and the BYNITES, are worth 300 points. each " +
                    "asteroid which is destroyed counts 100 points. getting through the asteroid belt successfully " +
                    "adds 1000 points to your score.", 36, false),
            new String[]{""},
            Assets.wrapText("in LEVEL TWO, the aliens increase in value by 100 points. thus, the first two groups " +
                    "of aliens count 200 points for each ship you destroy. the second and third groups of " +
                    "two are worth 300 and 400 points respectively. the asteroid belt is worth 2000 points," +
                    " although individual asteroids still count only 100 points.", 36, false),
            new String[]{""},
            Assets.wrapText("in the THIRD LEVEL, the aliens' values are increased by another 100 points to 300, " +
                    "400, and 500 points for the different groups of two, and the asteroid belt is worth " +
                    "3000 points.", 36, false),
            new String[]{""},
            Assets.wrapText("from this point on, the aliens maintain the third level values. however, the asteroid " +
                    "belts keep adding point value. in the fourth level (blue planet surface), the asteroid " +
                    "belt is worth 4000 points. in the fifth level (magenta planet surface), surviving the " +
                    "asteroid belt adds 4500 points to your score, and the belt begins to add point value at " +
                    "500 per level until it reaches a total of 10,000 points for successful completion. " +
                    "asteroid belts build up in value because they become progressively longer and more " +
                    "difficult with each level.", 36, false),
            new String[]{""},
            new String[]{"/Refueling Tunnels", ""},
            Assets.wrapText("if you keep a ship fighting long enough, it eventually depletes its entire fuel " +
                    "supply. when your ship runs low on fuel, refueling tunnels appear in the planet's " +
                    "surface, and you must fly into and out of them, without crashing, to refuel. " +
                    "the first tunnel is worth 1000 points. the second is more difficult to fly through, and " +
                    "it adds 2000 points to your score. the third tunnel is harder still and much longer " +
                    "and is worth 3000 points.", 36, false),
            new String[]{""},
            new String[]{"/New Ships", ""},
            Assets.wrapText("at a score of 5000 points, you are awarded another ship. if you still have a total " +
                    "of five ships, the new ship does not appear on the screen when it is awarded. but " +
                    "the computer holds it in memory and displays it on the screen if you lose a ship. if " +
                    "you have less than five ships when the new ship is awarded, it is displayed immediately. " +
                    "a second ship is awarded at 15,000 points and a third is awarded at 25,000. " +
                    "thus, ships are awarded at intervals of 10,000 points.", 36, false),
            new String[]{""},
            new String[]{"/Advanced Play", ""},
            Assets.wrapText("following the asteroid belt in LEVEL FOUR, a type of alien appears that is not " +
                    "seen in the first three levels. KILLER SATELLITES, worth 400 points each, appear " +
                    "for a surprise attack, as they are able to elude the sensing devices of your onboard " +
                    "computer. they need only be hit once to be destroyed. however, they attack a " +
                    "randomly generated number of times. you never know how many you will meet in a " +
                    "single attack.", 36, false)
    };
    // Flatten all sections into a single array of lines.
    int totalLength = 0;
    // First pass only counts, so dest can be created at its final size and no array is grown while
    // copying. For example, rows of 2, 5 and 1 lines give totalLength 8.
    for (int i = 0; i < linesArray.length; i++) {
      totalLength += linesArray[i].length;
    }
    // null marks that the first row has not been copied yet; the loop uses that instead of a
    // separate flag.
    String[] dest = null;
    // Next free slot in dest; after each row it has moved by that row's length, so rows sit back
    // to back with no gaps.
    int destPos = 0;
    for (int i = 0; i < linesArray.length; i++) {
      String[] temp = linesArray[i];
      if (dest == null) {
        // Arrays.copyOf copies the first row and pads the rest with null up to totalLength; later
        // rows fill those null slots. With rows of 2, 5 and 1 this gives 8 slots with the first 2
        // filled and destPos 2.
        dest = Arrays.copyOf(temp, totalLength);
        destPos += temp.length;
        // Skips the arraycopy below, which would otherwise copy the first row a second time.
        continue;
      }
      // Continuing the example, the 5-line row goes to slots 2 to 6 and the 1-line row to slot 7,
      // so destPos ends at 8, equal to totalLength, and no null is left. An empty row copies
      // nothing and leaves destPos unchanged.
      System.arraycopy(temp, 0, dest, destPos, temp.length);
      destPos += temp.length;
    }
    // Because linesArray is a non-empty literal, dest is never null here.
    lines = dest;
  }
}
