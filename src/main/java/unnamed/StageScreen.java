/*
 * Runs a post-battle result sequence as a tick-driven state machine. Stage 0 shows and then widens
 * a KO sprite, and stages 1 to 5 each add one result row and count its number up to the
 * BattleScene total. Stage 6 spawns a boss figure with three orbiting minions, rolls it for a
 * while, then scores and ranks the run, and stage 7 waits for a confirm key. handleKey can jump a
 * counting stage straight to its total, and onRemoved passes the score on to a RewardWindow.
 */
package unnamed;

public final class StageScreen extends FullScreenLayout {
    private boolean done; 

    private ImageSprite koSprite; 
    /**
     * Displayed values, raised by one per tick toward the BattleScene totals or set to them at
     * once by handleKey.
     */
    private int killCount, clearPercent, maxCombo;
    private int defeatedCount;
    private TextLabel labelKills, labelPercent, labelCombo, labelDefeated;
    private MapCursor bossGroup, boss;
    private MapCursor[] minions; 

    /**
     * stage runs from 0 to 7, delay counts the ticks to wait before the current stage acts, and
     * rank is at most 6.
     */
    private int stage, delay, tick, score, rank, bossTimer;
 
    /**
     * x, y and e are unused; the layout always starts at 8,0 with size width by height.
     */
    public StageScreen(BaseScreen parent, int x, int y, int width, int height, boolean e) {
        super(parent, 8, 0, width, height);

        this.getMainPanel().setDrawable(false);
        this.getRightPanel().setDrawable(false);
        this.getBottomPanel().setDrawable(false);
        this.getLeftPanel().setDrawable(false);
 
        done = false;

        if (!done) {
            int a0 = BattleScene.instance.getType();
            int b0 = BattleScene.instance.getStage();
            // Progress is written only when the battle's type equals the player's current choice
            // index. The choice cell becomes 3, the buffs cell ends as min(stage+2, 4) (stage 1
            // stores 3, stage 3 stores 4), and flags is raised to at least 1.
            if (a0 == SaveData.choiceIndex[CharacterStats.playerIndex]) {
                SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] = 3;
                if (b0 >= SaveData.buffs[CharacterStats.playerIndex][a0] + 1)
                    SaveData.buffs[CharacterStats.playerIndex][a0] = 
                        (byte) (Math.min(4, SaveData.buffs[CharacterStats.playerIndex][a0] + 1));
                SaveData.flags[CharacterStats.playerIndex][a0] = 
                    (byte) (Math.max(1, SaveData.flags[CharacterStats.playerIndex][a0]));
                SaveData.buffs[CharacterStats.playerIndex][a0] = 
                    (byte) (Math.min(b0 + 2, 4));
            }
        }

        // The sprite starts with a 54-pixel-wide source region, which stage 0 later widens to 108.
        koSprite = new ImageSprite("/ko.png", (width >> 1) - 54, 64, 0, 0, 54, 63);
        delay = 16;
        
    }

    @Override
    protected final void onStateUpdate(TickEvent t) {
        if (minions != null) {
            ++tick;
            for (int i = 0; i < minions.length; ++i) {
                // tick is incremented both before and after this loop, so each update moves the
                // phase by 2. The offsets of 120 keep the three minions apart, and their positions
                // are set on children of bossGroup.
                final int a = tick + i * 120;
                minions[i].setPosition((32 * com.dalsalix.app.MathUtil.cos(a)) >> 10, (32 * com.dalsalix.app.MathUtil.sin(a)) >> 10);
            }
            ++tick;
        } 

  if (this.stage == 0) { 
     // Stage 0 has four steps: wait 16 ticks; add the sprite with effect 8 and wait 16; widen it
     // to 108 with the effect again and wait 32; then remove it and go to stage 1. The region
     // width tells the second visit from the third.
     if (this.delay > 0) { --this.delay; return; }

     if (koSprite.getParent() == null) {
        com.dalsalix.app.GameCanvas.getInstance().playEffect(8);
        this.add(koSprite);
        this.delay = 16;
        return;
     }
     else if (koSprite.getRegionWidth() < 90) {
        koSprite.resetSourceSize(108, 63);
        com.dalsalix.app.GameCanvas.getInstance().playEffect(8);
        this.delay = 32;
        return;
     }
     else remove(koSprite);

     requestFinish();
     setStage(1);
     // The main panel, hidden in the constructor, is shown only from stage 1 on.
     this.getMainPanel().setDrawable(true);

     this.delay = 16;
     return;
  } 
  switch (this.stage) {
  case 1:
      if (delay > 0) {
          --delay;
          return;
      }
      setStage(2);
      this.delay = 8;
      return;
  case 2:
      if (delay > 0) { 
          --delay;
          return;
      }
      // Counts up by one per tick, so 30 kills take 30 ticks, and the next row appears after a
      // further 8 ticks. Stages 3 to 5 repeat this pattern for their own totals.
      if (killCount < BattleScene.instance.getKillCount()) { 
          ++killCount;
          labelKills.setText(String.valueOf(killCount));
          return;
      }
      setStage(3);
      this.delay = 8;
      return;
  case 3:
      if (delay > 0) {
          --delay;
          return;
      }
      if (clearPercent < BattleScene.instance.getExploredPercent()) { 
          ++clearPercent;
          labelPercent.setText(new StringBuffer(String.valueOf(clearPercent)).append("%").toString());
          return;
      }
      setStage(4);
      delay = 8;
      return;
  case 4:
      if (delay > 0) {
          --delay;
          return;
      }
      if (maxCombo < BattleScene.instance.getBestCombo()) { 
          ++maxCombo;
          labelCombo.setText(String.valueOf(maxCombo));
          return;
      }
      setStage(5);
      this.delay = 8;
      return;
  case 5:
      if (delay > 0) {
          --delay;
          return;
      }
      if (defeatedCount < BattleScene.instance.getHitCount()) {
          ++defeatedCount;
          labelDefeated.setText(String.valueOf(defeatedCount));
          return;
      }
      setStage(6);
      delay = 8;
      return;
  case 6:
      if (delay > 0) {
          --delay;
          return;
      }
      // The first visit builds the figures and returns. Later visits roll the boss row for 16
      // ticks before scoring.
      if (boss == null) {
          bossGroup = new MapCursor(new TileMap(26, 0), this.getMainPanel().getWidth() >> 1, this.getMainPanel().getHeight() - 64, 0, 1, 1, 0);
          this.getMainPanel().add(bossGroup);
          minions = new MapCursor[3];
          for (int i = 0; i < minions.length; ++i) {
              final int a = i * 120;
              final int x = (32 * com.dalsalix.app.MathUtil.cos(a)) >> 10;
              final int y = (32 * com.dalsalix.app.MathUtil.sin(a)) >> 10;
              minions[i] = new MapCursor(new TileMap(26, 0), x, y, 0, 1, 1, 0);
              minions[i].setRow(1);
              bossGroup.add(minions[i]);
          }
          boss = new MapCursor(new TileMap(25, 0), this.getMainPanel().getWidth() >> 1, this.getMainPanel().getHeight() - 64, 0, 1, 1, 0);
          this.getMainPanel().add(boss);
          this.bossTimer = 16;
          return;
      }
      if (bossTimer > 0) {
          --bossTimer; 
          boss.setRow(1 + com.dalsalix.app.MathUtil.random(6));
          return;
      }
      // Kills earn 1 point per 20, combo earns 1 per 10 (each capped at 20), and 30 points lose
      // one per hit taken. For example, 250 kills give 12 and 5 hits give 25.
      score = 
          com.dalsalix.app.MathUtil.scale(clearPercent, 100, 80) +
          Math.min(20, killCount / 20) + 
          Math.min(20, maxCombo / 10) + 
          Math.max(0, 30 - defeatedCount);
      // Each 20 points is one rank, capped at 6, so a score of 95 gives rank 4. The stored rank
      // only ever rises.
      rank = Math.min(6, score / 20);
      final int a0 = BattleScene.instance.getType();
      final int b0 = rank;
      SaveData.counts[CharacterStats.playerIndex][a0] = (byte)Math.max(SaveData.counts[CharacterStats.playerIndex][a0], b0);
      boss.setRow(rank);
      setStage(7);
      final int[] color = com.dalsalix.app.MathUtil.gradient(0x792500L, 0xFFF372L, 16);
      for(int i = 0; i < 64; i++) {
          final int a = com.dalsalix.app.MathUtil.randomRange(0, 360);
          final CenteredSprite v;
          (v = new CenteredSprite(
              boss.getX() + com.dalsalix.app.MathUtil.randomRange(-8, 8),  
              boss.getY() + com.dalsalix.app.MathUtil.randomRange(-8, 8), 
              4,4)
              ).setColors(color);
          v.setAngle(a);
          v.setSpeed(com.dalsalix.app.MathUtil.randomRange(1, 4));
          this.getMainPanel().add(v);
      }
      // The prompt appears once stage 7 is set, which is the only stage in which handleKey calls
      // requestStart.
      final TextLabel v2;
      (v2 =new TextLabel("按确认键继续",this.getMainPanel().getWidth() >> 1, this.getMainPanel().getHeight() - 20)).setTextColor(new ColorSource(0xA467E9));
      v2.setOutlined(true);
      v2.setBorderColor(new ColorSource(0x5D00C8));
      v2.setAnchor(3);
      this.getMainPanel().add(v2);
  } 
    }

    /**
     * Adds a caption and a zeroed value label for stages 1 to 5, each row 20 pixels below the
     * last. Any other value adds nothing but is still stored as the stage.
     */
    private void setStage(int n) {  
      switch (n) {
      case 1:
          final TextLabel v0 = new TextLabel(
                              new StringBuffer(String.valueOf(GameCanvas.locationData[0][BattleScene.instance.getType()]))
              .append(GameCanvas.rankNames[BattleScene.instance.getStage()])
              .toString(),
              16, 8);
          this.getMainPanel().add(v0);
          break;
      case 2:
          final TextLabel v1 = new TextLabel("消灭的怪物", 16, 28);
          this.getMainPanel().add(v1);
          this.labelKills = new TextLabel("0", this.getMainPanel().getWidth() - 32, 28);
          this.getMainPanel().add(this.labelKills);
          break;
      case 3:
          final TextLabel v2 = new TextLabel("关卡完成度", 16, 48);
          this.getMainPanel().add(v2);
          this.labelPercent = new TextLabel("0%", this.getMainPanel().getWidth() - 32, 48);
          this.getMainPanel().add(this.labelPercent);
          break;
      case 4:
          final TextLabel v3 = new TextLabel("最大连击数", 16, 68);
          this.getMainPanel().add(v3);
          this.labelCombo = new TextLabel("0", this.getMainPanel().getWidth() - 32, 68);
          this.getMainPanel().add(this.labelCombo);
          break;
      case 5:
          final TextLabel v4 = new TextLabel("被击中数", 16, 88);
          this.getMainPanel().add(v4);
          this.labelDefeated = new TextLabel("0", this.getMainPanel().getWidth() - 32, 88);
          this.getMainPanel().add(this.labelDefeated);
          break;
       case 6: break; 
      }
        this.stage = n;
    }

    public final void onRemoved() { 
        // The score passed on is still 0 if the layout is removed before stage 6 has scored.
        this.getScreen().add(new RewardWindow(this.getScreen(), this.getX(), this.getY(), this.getWidth(), com.dalsalix.app.AppConfig.screenHeight, this.score));
        super.onRemoved();
    } 

    public final void handleKey(KeyEvent key) {
        // In stages 2 to 5, any key sets the running count to its total and advances with the
        // usual 8-tick delay. In stages 0, 1 and 6, keys are ignored.
        if (this.stage <= 5) {
            switch (this.stage) {
            case 2:
                killCount = BattleScene.instance.getKillCount();
                labelKills.setText(String.valueOf(killCount));
                setStage(3);
                delay = 8;
                return;
            case 3:
                clearPercent = BattleScene.instance.getExploredPercent();
                labelPercent.setText(new StringBuffer(String.valueOf(clearPercent)).append("%").toString());
                setStage(4);
                delay = 8;
                return;
            case 4:
                maxCombo = BattleScene.instance.getBestCombo();
                labelCombo.setText(String.valueOf(maxCombo));
                setStage(5);
                delay = 8;
                return;
            case 5:
                defeatedCount = BattleScene.instance.getHitCount();
                labelDefeated.setText(String.valueOf(defeatedCount));
                setStage(6);
                delay = 8;
                return;
            }
            return;
        }
        switch (key.getKeyCode()) {
        case 32:
        case 16384:
        case 32768:
            // Only stage 7 reacts here, and only to these three key codes.
            if (this.stage == 7) requestStart(); 
            return;
        default: 
            return; 
          
        }
    }
}
