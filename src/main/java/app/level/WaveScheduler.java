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

/**
 * Builds a fixed list of sixteen waves up front; waveIndex selects the active one and never runs
 * past the last.
 */
public class WaveScheduler {

  public GameScreen world;
  public List<Wave> waves;
  public Wave currentWave;
  public int waveIndex;

  public WaveScheduler(GameScreen gameScreen) {
    this.world = gameScreen;
    waves = new ArrayList();
    // Each list is played in order, and an entry spawns its kind once per tick until its count is
    // used up.
    List<SpawnEntry> list180;
    list180 = new ArrayList();
    list180.add(new SpawnEntry(1, 1));
    // Three arguments give the count; with two arguments the count is 1, so each entry here spawns
    // four times.
    list180.add(new SpawnEntry(5, 1, 4));
    list180.add(new SpawnEntry(2, 1));
    list180.add(new SpawnEntry(6, 1, 4));
    list180.add(new SpawnEntry(3, 1));
    list180.add(new SpawnEntry(7, 1, 4));
    list180.add(new SpawnEntry(9, 1));
    Wave w00 = new Wave(gameScreen, ChannelConstants.WAVE1_CHANNEL, list180);
    waves.add(w00);
    List<SpawnEntry> list181;
    list181 = new ArrayList();
    list181.add(new SpawnEntry(1, 2));
    list181.add(new SpawnEntry(5, 2, 4));
    list181.add(new SpawnEntry(2, 2));
    list181.add(new SpawnEntry(6, 2, 4));
    list181.add(new SpawnEntry(3, 2));
    list181.add(new SpawnEntry(7, 2, 4));
    list181.add(new SpawnEntry(9, 2));
    Wave w01 = new Wave(gameScreen, ChannelConstants.WAVE2_CHANNEL, list181);
    waves.add(w01);
    List<SpawnEntry> list182;
    list182 = new ArrayList();
    list182.add(new SpawnEntry(1, 3));
    list182.add(new SpawnEntry(5, 2, 4));
    list182.add(new SpawnEntry(2, 3));
    list182.add(new SpawnEntry(6, 2, 4));
    list182.add(new SpawnEntry(3, 3));
    list182.add(new SpawnEntry(7, 2, 4));
    list182.add(new SpawnEntry(9, 3));
    Wave w02 = new Wave(gameScreen, ChannelConstants.WAVE3_CHANNEL, list182);
    waves.add(w02);
    List<SpawnEntry> list183;
    list183 = new ArrayList();
    // The count is drawn once, when the scheduler is built, so replaying this wave reuses the same
    // number rather than drawing a new one.
    list183.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list183.add(new SpawnEntry(1, 3));
    list183.add(new SpawnEntry(5, 2, 4));
    list183.add(new SpawnEntry(2, 3));
    list183.add(new SpawnEntry(6, 2, 4));
    list183.add(new SpawnEntry(3, 3));
    list183.add(new SpawnEntry(7, 2, 4));
    list183.add(new SpawnEntry(9, 3));
    Wave w03 = new Wave(gameScreen, ChannelConstants.WAVE4_CHANNEL, list183);
    waves.add(w03);
    List<SpawnEntry> list184;
    list184 = new ArrayList();
    list184.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list184.add(new SpawnEntry(1, 3));
    list184.add(new SpawnEntry(5, 2, 4));
    list184.add(new SpawnEntry(2, 3));
    list184.add(new SpawnEntry(6, 2, 4));
    list184.add(new SpawnEntry(3, 3));
    list184.add(new SpawnEntry(7, 2, 4));
    list184.add(new SpawnEntry(9, 3));
    Wave w04 = new Wave(gameScreen, ChannelConstants.WAVE5_CHANNEL, list184);
    waves.add(w04);
    List<SpawnEntry> list185;
    list185 = new ArrayList();
    list185.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list185.add(new SpawnEntry(1, 3));
    list185.add(new SpawnEntry(5, 2, 4));
    list185.add(new SpawnEntry(2, 3));
    list185.add(new SpawnEntry(6, 2, 4));
    list185.add(new SpawnEntry(3, 3));
    list185.add(new SpawnEntry(7, 2, 4));
    list185.add(new SpawnEntry(9, 3));
    Wave w05 = new Wave(gameScreen, ChannelConstants.WAVE6_CHANNEL, list185);
    waves.add(w05);
    List<SpawnEntry> list186;
    list186 = new ArrayList();
    list186.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list186.add(new SpawnEntry(1, 3));
    list186.add(new SpawnEntry(5, 2, 4));
    list186.add(new SpawnEntry(2, 3));
    list186.add(new SpawnEntry(6, 2, 4));
    list186.add(new SpawnEntry(3, 3));
    list186.add(new SpawnEntry(7, 2, 4));
    list186.add(new SpawnEntry(9, 3));
    Wave w06 = new Wave(gameScreen, ChannelConstants.WAVE7_CHANNEL, list186);
    waves.add(w06);
    List<SpawnEntry> list187;
    list187 = new ArrayList();
    list187.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list187.add(new SpawnEntry(1, 3));
    list187.add(new SpawnEntry(5, 2, 4));
    list187.add(new SpawnEntry(2, 3));
    list187.add(new SpawnEntry(6, 2, 4));
    list187.add(new SpawnEntry(3, 3));
    list187.add(new SpawnEntry(7, 2, 4));
    list187.add(new SpawnEntry(9, 3));
    Wave w07 = new Wave(gameScreen, ChannelConstants.WAVE8_CHANNEL, list187);
    waves.add(w07);
    List<SpawnEntry> list188;
    list188 = new ArrayList();
    list188.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list188.add(new SpawnEntry(1, 3));
    list188.add(new SpawnEntry(5, 2, 4));
    list188.add(new SpawnEntry(2, 3));
    list188.add(new SpawnEntry(6, 2, 4));
    list188.add(new SpawnEntry(3, 3));
    list188.add(new SpawnEntry(7, 2, 4));
    list188.add(new SpawnEntry(9, 3));
    // The channel argument is only passed to particles.setTheme on start, so several waves can
    // share a channel.
    Wave w08 = new Wave(gameScreen, ChannelConstants.WAVE4_CHANNEL, list188);
    waves.add(w08);
    List<SpawnEntry> list189;
    list189 = new ArrayList();
    list189.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list189.add(new SpawnEntry(1, 3));
    list189.add(new SpawnEntry(5, 2, 4));
    list189.add(new SpawnEntry(2, 3));
    list189.add(new SpawnEntry(6, 2, 4));
    list189.add(new SpawnEntry(3, 3));
    list189.add(new SpawnEntry(7, 2, 4));
    list189.add(new SpawnEntry(9, 3));
    Wave w09 = new Wave(gameScreen, ChannelConstants.WAVE10_CHANNEL, list189);
    waves.add(w09);
    List<SpawnEntry> list190;
    list190 = new ArrayList();
    list190.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list190.add(new SpawnEntry(1, 3));
    list190.add(new SpawnEntry(5, 2, 4));
    list190.add(new SpawnEntry(2, 3));
    list190.add(new SpawnEntry(6, 2, 4));
    list190.add(new SpawnEntry(3, 3));
    list190.add(new SpawnEntry(7, 2, 4));
    list190.add(new SpawnEntry(9, 3));
    Wave w10 = new Wave(gameScreen, ChannelConstants.WAVE11_CHANNEL, list190);
    waves.add(w10);
    List<SpawnEntry> list191;
    list191 = new ArrayList();
    list191.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list191.add(new SpawnEntry(1, 3));
    list191.add(new SpawnEntry(5, 2, 4));
    list191.add(new SpawnEntry(2, 3));
    list191.add(new SpawnEntry(6, 2, 4));
    list191.add(new SpawnEntry(3, 3));
    list191.add(new SpawnEntry(7, 2, 4));
    list191.add(new SpawnEntry(9, 3));
    Wave w11 = new Wave(gameScreen, ChannelConstants.WAVE12_CHANNEL, list191);
    waves.add(w11);
    List<SpawnEntry> list192;
    list192 = new ArrayList();
    list192.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list192.add(new SpawnEntry(1, 3));
    list192.add(new SpawnEntry(5, 2, 4));
    list192.add(new SpawnEntry(2, 3));
    list192.add(new SpawnEntry(6, 2, 4));
    list192.add(new SpawnEntry(3, 3));
    list192.add(new SpawnEntry(7, 2, 4));
    list192.add(new SpawnEntry(9, 3));
    Wave w12 = new Wave(gameScreen, ChannelConstants.WAVE13_CHANNEL, list192);
    waves.add(w12);
    List<SpawnEntry> list193;
    list193 = new ArrayList();
    list193.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list193.add(new SpawnEntry(1, 3));
    list193.add(new SpawnEntry(5, 2, 4));
    list193.add(new SpawnEntry(2, 3));
    list193.add(new SpawnEntry(6, 2, 4));
    list193.add(new SpawnEntry(3, 3));
    list193.add(new SpawnEntry(7, 2, 4));
    list193.add(new SpawnEntry(9, 3));
    Wave w13 = new Wave(gameScreen, ChannelConstants.WAVE14_CHANNEL, list193);
    waves.add(w13);
    List<SpawnEntry> list194;
    list194 = new ArrayList();
    list194.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list194.add(new SpawnEntry(1, 3));
    list194.add(new SpawnEntry(5, 2, 4));
    list194.add(new SpawnEntry(2, 3));
    list194.add(new SpawnEntry(6, 2, 4));
    list194.add(new SpawnEntry(3, 3));
    list194.add(new SpawnEntry(7, 2, 4));
    list194.add(new SpawnEntry(9, 3));
    // Waves at index 14 and 15 share a channel with the first wave.
    Wave w14 = new Wave(gameScreen, ChannelConstants.WAVE1_CHANNEL, list194);
    waves.add(w14);
    List<SpawnEntry> list195;
    list195 = new ArrayList();
    list195.add(new SpawnEntry(4, 3, Assets.randomIntRange(4, 10)));
    list195.add(new SpawnEntry(1, 3));
    list195.add(new SpawnEntry(5, 2, 4));
    list195.add(new SpawnEntry(2, 3));
    list195.add(new SpawnEntry(6, 2, 4));
    list195.add(new SpawnEntry(3, 3));
    list195.add(new SpawnEntry(7, 2, 4));
    list195.add(new SpawnEntry(9, 3));
    Wave w15 = new Wave(gameScreen, ChannelConstants.WAVE1_CHANNEL, list195);
    waves.add(w15);
  }

  /**
   * Inner class, so update() reads and advances the outer scheduler's waveIndex and currentWave.
   */
  public class Wave {

    public int waveNumber;
    public int spawnIndex;
    public int spawnCount;
    public int state;
    public Actor action;
    public GameScreen world;
    public List<SpawnEntry> spawns;

    public Wave(GameScreen gameScreen, int waveNumber, List<SpawnEntry> spawns) {
      this.world = gameScreen;
      this.spawns = spawns;
      this.waveNumber = waveNumber;
    }

    /**
     * Disposes the running action before dropping it, so at most one action per wave is alive at a
     * time.
     */
    public void stopAction() {
      if (action != null) {
          action.dispose();
        action = null;
      }
    }

    /**
     * Resets the counters so a replayed wave starts from its first entry with nothing left
     * running.
     */
    public void start() {
      state = 1;
      world.particles.setTheme(waveNumber);
      spawnCount = 0;
      spawnIndex = 0;
      stopAction();
    }

    // Spawns the current entry until its count is used up, then moves on;
    // once all entries are done the next wave (or the last one again) starts.
    public void update() {
      if (spawnIndex < spawns.size()) {
        SpawnEntry entry = spawns.get(spawnIndex);
        // The flag is true only for the first entry of any wave after the first.
        boolean lightLit = (waveIndex > 0 && spawnIndex == 0);
        if (spawnCount < entry.count) {
          // Replaces the previous action; spawning a second one without this would leave the first
          // running.
          stopAction();
          // The kind is decremented before the switch, so kind 1 maps to case 0. Kind 8 maps to
          // case 7, which has no branch, so no action is made, but the count and state still
          // advance.
          switch (ValueMath.decrement(entry.kind)) {
            case 0:
                  action = new HighRangeCurves(world, entry.param, lightLit );
              break;
            case 1:
                action = new MidRangeCurves(world, entry.param, lightLit);
              break;
            case 2:
                action = new LowRangeCurves(world, entry.param, lightLit);
              break;
            case 3:
                action = new SniperBoss(world, entry.param, lightLit);
              break;
            case 4:
                action = new RangeCurveDefaults(world, entry.param, lightLit);
              break;
            case 5:
                action = new ChaserBoss(world, entry.param, lightLit);
              break;
            case 6:
                action = new SpreadBoss(world, entry.param, lightLit);
              break;
            case 8:
                action = new EnemyWave(world, entry.param, lightLit);
              break;
          }
          spawnCount++;
          state = 2;
        } else {
          // When the count is spent, this tick only moves to the next entry; spawning resumes on
          // the following tick.
          spawnIndex++;
          spawnCount = 0;
        }
      } else {
        state = 5;
          stopCurrent();
          // Going past the end clamps to the last wave, so that wave repeats for good. With
          // sixteen waves the index stays at 15.
          if (++waveIndex == waves.size()) {
              waveIndex = waves.size() - 1;
          }
        currentWave = waves.get(waveIndex);
        WaveScheduler.this.world.playSound(Assets.nextLevelVoice, 1.0f, false);
        currentWave.start();
        // Calls the new wave's update right away so its first entry spawns in this same tick.
        currentWave.update();
      }
    }
  }

  public void stopCurrent() {
    if (currentWave != null) {
      currentWave.stopAction();
    }
  }


  /**
   * A spawn entry holds a kind, a param passed to the spawned action, and the number of times it
   * is spawned.
   */
  public static class SpawnEntry {
    public int kind;
    public int param;
    public int count;

    public SpawnEntry(int kind, int param) {
      this.kind = kind;
      this.param = param;
      count = 1;
    }

    public SpawnEntry(int kind, int param, int count) {
      this.kind = kind;
      this.param = param;
      this.count = count;
    }
  }


}
