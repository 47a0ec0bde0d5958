/*
 * Runs the launch sequence as a stage number driven by time and keys. Stage 0 shows the logo and
 * stage 1 the company logo, each for just over three seconds, advanced by updateSelf. Stage 2 asks
 * whether to enable music and waits for handleKey. Stage 3 saves system data and loads
 * CoverScreen. setStage does each stage's entry work once, adding or removing the logo sprite on
 * the background, while paintSelf only fills the screen for the current stage. onLoad starts stage
 * 0 and loads system data, writing defaults when loading fails.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dalsalix.app.AppConfig;

/**
 * 시작 스크린.
 */
public final class StartupScreen extends BaseScreen implements KeyListener
{
    // stage
    // 0=logo 1=公司logo 2=音乐选择 3=进入菜单


    ///////////////////////////////////////////////////////////////////
    // 속성

    /**
     * 시작시각
     */
    private long stageStartTime = 0;

    /**
     * 画面状态
     */
    private int stage = 0;

    /**
     * logo图片
     */
    private ImageSprite logo;


    ///////////////////////////////////////////////////////////////////

    /**
     * 관리자 바인딩
     */
    public final void onLoad()
    {
        // Stage 0 starts its timer before the system data load, so time spent loading counts
        // toward the three-second logo.
        setStage(0);

        // Key events must be enabled here so that handleKey receives the yes and no keys in stage 2.
        getBackground().addKeyListener(this);
        getBackground().setEventsEnabled(true);

        //读取系统数据
        if(!SaveData.loadSystem())
        {
            // Any load failure, including a store that has no record yet, falls back to these
            // defaults and writes them back with saveSystem.
            System.out.println("开始重置系统数据");

            //초기 데이터 설정
            SaveData.dataReset = true;
            // Progress starts at 0 and music on; the flags below are all set true rather than
            // false.
            SaveData.progress = 0;
            SaveData.musicOn = true;

            for (int i = 0; i < SaveData.counters.length; i++)
            {
                SaveData.counters[i] = 0;
            }

            for (int i = 0; i < SaveData.achievements.length; i++)
            {
                SaveData.achievements[i] = false;
            }

            SaveData.tutorialDone = true;
            SaveData.introSeen = true;
            SaveData.shopUnlocked = true;
            SaveData.arenaUnlocked = true;
            SaveData.questUnlocked = true;
            SaveData.bonusUnlocked = true;
            SaveData.endingSeen = true;


            System.out.println("重置系统数据成功");

            SaveData.saveSystem();
        }
    }

    public final void paintSelf(ScreenPainter g, int originX, int originY, int w, int h)
    {
        switch (stage)
        {
            // logo
            case 0:
                g.setColor(0xff9000);
                g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);

                break;

            // 회사
            case 1:
                g.setColor(0xffffff);
                g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);

                break;

            // 음악
            case 2:
                g.setColor(0x000000);
                g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);

                g.setColor(0xffffff);
                // Shifting by 1 halves the screen size, so on a 240-by-320 screen the question is
                // centered at x 120 with its top at y 160; the yes and no labels sit 2 pixels in
                // from the bottom corners.
                g.drawText("是否开启音乐?", AppConfig.screenWidth >> 1, AppConfig.screenHeight >> 1, Graphics.HCENTER | Graphics.TOP);
                g.drawText("是", 0 + 2, AppConfig.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
                g.drawText("否", AppConfig.screenWidth - 2, AppConfig.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////

    /**
     * stage 설정
     * @param s 설정값
     */
    private void setStage(int s)
    {
        // stage is assigned before the switch, so later paints and updates already see the new
        // stage.
        stage = s;

        switch (stage)
        {
            // logo
            case 0:
                stageStartTime = GameCanvas.currentTime();

                logo = new ImageSprite("/logo.png", AppConfig.screenWidth >> 1, AppConfig.screenHeight >> 1);
                logo.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
                getBackground().add(logo);
                break;

            // 회사
            case 1:
                // The old logo is removed while the field still refers to it; once the field is
                // reassigned, it could no longer be removed here.
                getBackground().remove(logo);
                stageStartTime = GameCanvas.currentTime();

                logo = new ImageSprite("/logocp.png", AppConfig.screenWidth >> 1, AppConfig.screenHeight >> 1);
                logo.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
                getBackground().add(logo);
                break;

            // 음악
            case 2:
                // Stage 2 only removes the company logo, so just the filled background and the
                // prompt text remain.
                getBackground().remove(logo);
                break;

            // 메뉴로
            case 3:
                // Saving here persists the music choice made in stage 2 before the cover scene
                // takes over.
                SaveData.saveSystem();

                com.dalsalix.app.GameCanvas.getInstance().loadScene(new CoverScreen());
                break;
        }
    }


    ///////////////////////////////////////////////////////////////////
    // 주기

    public final void updateSelf(TickEvent e)
    {
        // logo, 회사
        if (stage <= 1)
        {
            // 3초 경과했으면
            if (GameCanvas.currentTime() - stageStartTime > 3000)
            {
                // Stages advance one at a time, 0 to 1 and then 1 to 2, where updateSelf stops
                // advancing and only a key can continue.
                setStage(stage + 1);
            }
        }
    }


    ///////////////////////////////////////////////////////////////////

    public final void handleKey(KeyEvent e)
    {
        // 음악
        if (stage == 2)
        {
            // Key 32768 takes the yes branch and 65536 the no branch; any other key is ignored and
            // the prompt stays up.
            switch (e.getKeyCode())
            {
                // 是
                case 32768:
                    SaveData.musicOn = true;
                    MusicPlayer.getInstance().setEnabled(true);
                    setStage(3);
                    break;

                // 否
                case 65536:
                    SaveData.musicOn = false;
                    MusicPlayer.getInstance().setEnabled(false);
                    setStage(3);
                    break;
            }
        }
    }





    /**
     * Held keys do nothing here; only handleKey reacts.
     */
    public final void onKeysHeld(KeyEvent e) {}
}
