/*
 * Builds a fixed list of sixteen waves, each a theme colour and a list of spawn entries, and steps
 * the current wave through them one spawn at a time. Each call to Wave.update does one of three
 * things: it creates one enemy action for the current entry, it moves on to the next entry, or,
 * past the last entry, it switches currentWave to the next wave and starts and updates it.
 * waveIndex and currentWave belong to the scheduler and are shared by all waves. Each wave keeps
 * at most one live action, disposed of before the next is created or when the wave starts again.
 */
package app.level;

import app.collections.Assets;
import app.constants.ChannelConstants;
import app.enemy.Actor;
import app.enemy.ChaserBoss;
import app.enemy.EnemyWave;
import app.enemy.HighRangeCurves;
import app.enemy.LowRangeCurves;
import app.enemy.MidRangeCurves;
import app.enemy.RangeCurveDefaults;
import app.enemy.SniperBoss;
import app.enemy.SpreadBoss;
import app.game.ValueMath;
import screen.GameScreen;

import java.util.ArrayList;
import java.util.List;

public class WaveScheduler {

  public GameScreen world;
  public List<Wave> waves;
  /**
   * The constructor leaves it null; stopCurrent checks for that, and update sets it from waves
   * when a wave runs out of entries.
   */
  public Wave currentWave;
  /**
   * update advances it by one per finished wave and holds it at the last index, 15.
   */
  public int waveIndex;

  /**
   * Waves 1 to 3 have seven entries each; from wave 4 on, each wave starts with an extra kind-4
   * entry. Kinds 5, 6 and 7 are spawned 4 times each, the other kinds once.
   */
  public WaveScheduler(GameScreen gameScreen) {
    this.world = gameScreen;
    waves = new ArrayList();
    List<SpawnEntry> spawns1;
    spawns1 = new ArrayList();
    spawns1.add(new SpawnEntry(1, 1));
    spawns1.add(new SpawnEntry(5, 1, 4));
    spawns1.add(new SpawnEntry(2, 1));
    spawns1.add(new SpawnEntry(6, 1, 4));
    spawns1.add(new SpawnEntry(3, 1));
    spawns1.add(new SpawnEntry(7, 1, 4));
    spawns1.add(new SpawnEntry(9, 1));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE1_COLOR, spawns1));
    List<SpawnEntry> spawns2;
    spawns2 = new ArrayList();
    spawns2.add(new SpawnEntry(1, 2));
    spawns2.add(new SpawnEntry(5, 2, 4));
    spawns2.add(new SpawnEntry(2, 2));
    spawns2.add(new SpawnEntry(6, 2, 4));
    spawns2.add(new SpawnEntry(3, 2));
    spawns2.add(new SpawnEntry(7, 2, 4));
    spawns2.add(new SpawnEntry(9, 2));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE2_COLOR, spawns2));
    List<SpawnEntry> spawns3;
    spawns3 = new ArrayList();
    spawns3.add(new SpawnEntry(1, 3));
    // From wave 3 on, kinds 5, 6 and 7 keep 2 hits while kinds 1, 2, 3 and 9 take 3.
    spawns3.add(new SpawnEntry(5, 2, 4));
    spawns3.add(new SpawnEntry(2, 3));
    spawns3.add(new SpawnEntry(6, 2, 4));
    spawns3.add(new SpawnEntry(3, 3));
    spawns3.add(new SpawnEntry(7, 2, 4));
    spawns3.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE3_COLOR, spawns3));
    List<SpawnEntry> spawns4;
    spawns4 = new ArrayList();
    // The count is drawn here, once per wave when the scheduler is built, so restarting the wave
    // with start spawns the same number again.
    spawns4.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns4.add(new SpawnEntry(1, 3));
    spawns4.add(new SpawnEntry(5, 2, 4));
    spawns4.add(new SpawnEntry(2, 3));
    spawns4.add(new SpawnEntry(6, 2, 4));
    spawns4.add(new SpawnEntry(3, 3));
    spawns4.add(new SpawnEntry(7, 2, 4));
    spawns4.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE4_COLOR, spawns4));
    List<SpawnEntry> spawns5;
    spawns5 = new ArrayList();
    spawns5.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns5.add(new SpawnEntry(1, 3));
    spawns5.add(new SpawnEntry(5, 2, 4));
    spawns5.add(new SpawnEntry(2, 3));
    spawns5.add(new SpawnEntry(6, 2, 4));
    spawns5.add(new SpawnEntry(3, 3));
    spawns5.add(new SpawnEntry(7, 2, 4));
    spawns5.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE5_COLOR, spawns5));
    List<SpawnEntry> spawns6;
    spawns6 = new ArrayList();
    spawns6.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns6.add(new SpawnEntry(1, 3));
    spawns6.add(new SpawnEntry(5, 2, 4));
    spawns6.add(new SpawnEntry(2, 3));
    spawns6.add(new SpawnEntry(6, 2, 4));
    spawns6.add(new SpawnEntry(3, 3));
    spawns6.add(new SpawnEntry(7, 2, 4));
    spawns6.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE6_COLOR, spawns6));
    List<SpawnEntry> spawns7;
    spawns7 = new ArrayList();
    spawns7.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns7.add(new SpawnEntry(1, 3));
    spawns7.add(new SpawnEntry(5, 2, 4));
    spawns7.add(new SpawnEntry(2, 3));
    spawns7.add(new SpawnEntry(6, 2, 4));
    spawns7.add(new SpawnEntry(3, 3));
    spawns7.add(new SpawnEntry(7, 2, 4));
    spawns7.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE7_COLOR, spawns7));
    List<SpawnEntry> spawns8;
    spawns8 = new ArrayList();
    spawns8.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns8.add(new SpawnEntry(1, 3));
    spawns8.add(new SpawnEntry(5, 2, 4));
    spawns8.add(new SpawnEntry(2, 3));
    spawns8.add(new SpawnEntry(6, 2, 4));
    spawns8.add(new SpawnEntry(3, 3));
    spawns8.add(new SpawnEntry(7, 2, 4));
    spawns8.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE8_COLOR, spawns8));
    List<SpawnEntry> spawns9;
    spawns9 = new ArrayList();
    spawns9.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns9.add(new SpawnEntry(1, 3));
    spawns9.add(new SpawnEntry(5, 2, 4));
    spawns9.add(new SpawnEntry(2, 3));
    spawns9.add(new SpawnEntry(6, 2, 4));
    spawns9.add(new SpawnEntry(3, 3));
    spawns9.add(new SpawnEntry(7, 2, 4));
    spawns9.add(new SpawnEntry(9, 3));
    // The colour argument is only passed to level.setTheme on start, so several waves can
    // share a colour.
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE4_COLOR, spawns9));
    List<SpawnEntry> spawns10;
    spawns10 = new ArrayList();
    spawns10.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns10.add(new SpawnEntry(1, 3));
    spawns10.add(new SpawnEntry(5, 2, 4));
    spawns10.add(new SpawnEntry(2, 3));
    spawns10.add(new SpawnEntry(6, 2, 4));
    spawns10.add(new SpawnEntry(3, 3));
    spawns10.add(new SpawnEntry(7, 2, 4));
    spawns10.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE10_COLOR, spawns10));
    List<SpawnEntry> spawns11;
    spawns11 = new ArrayList();
    spawns11.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns11.add(new SpawnEntry(1, 3));
    spawns11.add(new SpawnEntry(5, 2, 4));
    spawns11.add(new SpawnEntry(2, 3));
    spawns11.add(new SpawnEntry(6, 2, 4));
    spawns11.add(new SpawnEntry(3, 3));
    spawns11.add(new SpawnEntry(7, 2, 4));
    spawns11.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE11_COLOR, spawns11));
    List<SpawnEntry> spawns12;
    spawns12 = new ArrayList();
    spawns12.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns12.add(new SpawnEntry(1, 3));
    spawns12.add(new SpawnEntry(5, 2, 4));
    spawns12.add(new SpawnEntry(2, 3));
    spawns12.add(new SpawnEntry(6, 2, 4));
    spawns12.add(new SpawnEntry(3, 3));
    spawns12.add(new SpawnEntry(7, 2, 4));
    spawns12.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE12_COLOR, spawns12));
    List<SpawnEntry> spawns13;
    spawns13 = new ArrayList();
    spawns13.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns13.add(new SpawnEntry(1, 3));
    spawns13.add(new SpawnEntry(5, 2, 4));
    spawns13.add(new SpawnEntry(2, 3));
    spawns13.add(new SpawnEntry(6, 2, 4));
    spawns13.add(new SpawnEntry(3, 3));
    spawns13.add(new SpawnEntry(7, 2, 4));
    spawns13.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE13_COLOR, spawns13));
    List<SpawnEntry> spawns14;
    spawns14 = new ArrayList();
    spawns14.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns14.add(new SpawnEntry(1, 3));
    spawns14.add(new SpawnEntry(5, 2, 4));
    spawns14.add(new SpawnEntry(2, 3));
    spawns14.add(new SpawnEntry(6, 2, 4));
    spawns14.add(new SpawnEntry(3, 3));
    spawns14.add(new SpawnEntry(7, 2, 4));
    spawns14.add(new SpawnEntry(9, 3));
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE14_COLOR, spawns14));
    List<SpawnEntry> spawns15;
    spawns15 = new ArrayList();
    spawns15.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns15.add(new SpawnEntry(1, 3));
    spawns15.add(new SpawnEntry(5, 2, 4));
    spawns15.add(new SpawnEntry(2, 3));
    spawns15.add(new SpawnEntry(6, 2, 4));
    spawns15.add(new SpawnEntry(3, 3));
    spawns15.add(new SpawnEntry(7, 2, 4));
    spawns15.add(new SpawnEntry(9, 3));
    // Waves at index 14 and 15 share a colour with the first wave.
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE1_COLOR, spawns15));
    List<SpawnEntry> spawns16;
    spawns16 = new ArrayList();
    spawns16.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    spawns16.add(new SpawnEntry(1, 3));
    spawns16.add(new SpawnEntry(5, 2, 4));
    spawns16.add(new SpawnEntry(2, 3));
    spawns16.add(new SpawnEntry(6, 2, 4));
    spawns16.add(new SpawnEntry(3, 3));
    spawns16.add(new SpawnEntry(7, 2, 4));
    spawns16.add(new SpawnEntry(9, 3));
    // This last wave is the one that repeats once the list is used up.
    waves.add(new Wave(gameScreen, ChannelConstants.WAVE1_COLOR, spawns16));
  }

  /**
   * spawnIndex picks the entry, spawnCount counts how many times that entry has been spawned, and
   * action is the one created last.
   */
  public class Wave {

    public int theme;
    public int spawnIndex;
    public int spawnCount;
    /**
     * 1 after start, 2 after a spawn, 5 once the wave runs out of entries; PlayerShip.explode sets
     * 4.
     */
    public int state;
    public Actor action;
    public GameScreen world;
    public List<SpawnEntry> spawns;

    public Wave(GameScreen gameScreen, int theme, List<SpawnEntry> spawns) {
      this.world = gameScreen;
      this.spawns = spawns;
      this.theme = theme;
    }

    /**
     * Does nothing when no action exists, so start, update and stopCurrent can call it without
     * checking first.
     */
    public void stopAction() {
      if (action != null) {
          action.dispose();
        action = null;
      }
    }

    /**
     * Resets only this wave's counters, theme and action; waveIndex and currentWave are left
     * alone, so the same wave replays from its first entry.
     */
    public void start() {
      state = 1;
      world.level.setTheme(theme);
      spawnCount = 0;
      spawnIndex = 0;
      stopAction();
    }

    // Spawns the current entry until its count is used up, then moves on;
    // once all entries are done the next wave (or the last one again) starts.
    public void update() {
      // Each call takes one step. Wave 1 needs 1+4+1+4+1+4+1 = 16 spawning calls and 7 advancing
      // calls, so its 24th call finds spawnIndex 7 equal to the size and moves to the next wave.
      if (spawnIndex < spawns.size()) {
        SpawnEntry entry = spawns.get(spawnIndex);
        // silent is true only for the first entry of any wave after the first.
        boolean silent = (waveIndex > 0 && spawnIndex == 0);
        // An entry with count 4 spawns on four calls; the fifth call sees spawnCount 4 and only
        // advances, creating nothing.
        if (spawnCount < entry.count) {
          // The previous action is disposed of first, so a wave never holds two actions.
          stopAction();
          // The kinds used here are 1 to 7 and 9, while the cases are 0 to 6 and 8, matching kind
          // minus one. A kind with no matching case leaves action null after stopAction, yet still
          // counts as a spawn.
          switch (ValueMath.decrement(entry.kind)) {
            case 0:
                  action = new HighRangeCurves(world, entry.hits, silent );
              break;
            case 1:
                action = new MidRangeCurves(world, entry.hits, silent);
              break;
            case 2:
                action = new LowRangeCurves(world, entry.hits, silent);
              break;
            case 3:
                action = new SniperBoss(world, entry.hits, silent);
              break;
            case 4:
                action = new RangeCurveDefaults(world, entry.hits, silent);
              break;
            case 5:
                action = new ChaserBoss(world, entry.hits, silent);
              break;
            case 6:
                action = new SpreadBoss(world, entry.hits, silent);
              break;
            case 8:
                action = new EnemyWave(world, entry.hits, silent);
              break;
          }
          spawnCount++;
          state = 2;
        } else {
          spawnIndex++;
          spawnCount = 0;
        }
      } else {
        state = 5;
          stopCurrent();
          // Pre-increment, then clamp: after the last wave, index 15, the increment gives 16,
          // equal to the size, so the index goes back to 15 and the last wave plays again.
          if (++waveIndex == waves.size()) {
              waveIndex = waves.size() - 1;
          }
        currentWave = waves.get(waveIndex);
        // WaveScheduler.this.world is the same GameScreen that each Wave was given.
        WaveScheduler.this.world.playSound(Assets.nextLevelVoice, 1.0f, false);
        // start, then update, so the new wave's first entry spawns within this same call; every
        // list here is non-empty, so the nested update spawns instead of ending that wave.
        currentWave.start();
        currentWave.update();
      }
    }
  }

  /**
   * Disposes of the current wave's action, if any; the wave's counters stay as they are.
   */
  public void stopCurrent() {
    if (currentWave != null) {
      currentWave.stopAction();
    }
  }


  /**
   * A spawn entry holds a kind, the hits each of its enemies takes, and the number of times it
   * is spawned.
   */
  public static class SpawnEntry {
    public int kind;
    public int hits;
    public int count;

    /**
     * The two-argument form spawns its kind once.
     */
    public SpawnEntry(int kind, int hits) {
      this.kind = kind;
      this.hits = hits;
      count = 1;
    }

    public SpawnEntry(int kind, int hits, int count) {
      this.kind = kind;
      this.hits = hits;
      this.count = count;
    }
  }


}
