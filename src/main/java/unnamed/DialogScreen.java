/*
 * Builds a full-screen dialog with a text box pinned to the bottom and a prompt bar above its
 * right edge. handleKey first reveals the rest of the typed text, and a second press calls finish.
 * finish advances and saves the tutorial progress when this speaker is the expected one, adds the
 * quest notice if flagged, then calls requestStart. The constructor calls requestFinish once all
 * children exist.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * 和城镇里的人物对话。
 * 教学阶段（SaveData.progress 0..4）要按地点 2、0、1、3、4 的顺序对话：和该找的人说完话，progress 加一并保存。
 */
public final class DialogScreen extends Dialog
{
    /** progress 为下标：此时该对话的地点，与 ConditionalSprite 的任务标记一致 */
    private static final int[] TALK_ORDER = { 2, 0, 1, 3, 4 };

    /** 说话人所在的地点 */
    private int npc;

    /** 关闭时提示接到了新任务 */
    private boolean newQuest;

    private TypewriterTextBox text;

    /**
     * 和地点 npc 的人物闲谈
     */
    public DialogScreen(BaseScreen screen, int npc)
    {
        // The greeting is GameCanvas.npcGreetings indexed by npc, and no quest notice follows.
        this(screen, GameCanvas.npcGreetings[npc], false, npc);
    }

    public DialogScreen(BaseScreen screen, String message, boolean newQuest, int npc)
    {
        super(screen, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        this.npc = npc;
        this.newQuest = newQuest;

        // The text is inset 4 px; its measured height then sizes the panel, which adds 8 px of
        // padding.
        text = new TypewriterTextBox(message, 4, 4, AppConfig.screenWidth - 8, 100000);
        int h = text.getTextHeight();

        // 对话框贴在画面底部，上方右侧是继续提示
        BorderPanel textBox = new BorderPanel(0, AppConfig.screenHeight - h - 8, AppConfig.screenWidth, h + 8);
        textBox.setHighlight(0x532100);
        textBox.add(text);
        add(textBox);

        TextLabel label = new TextLabel("5键继续", 4, 4);
        BorderPanel continueBar = new BorderPanel(0, 0, label.getTextWidth() + 8, TextLabel.getDefaultHeight() + 8);
        continueBar.setHighlight(0x532100);
        continueBar.add(label);
        // Placed after sizing, flush with the dialog's right edge and directly above the text box.
        continueBar.setPosition(getWidth() - continueBar.getWidth(), textBox.getY() - continueBar.getHeight());
        add(continueBar);

        requestFinish();
    }

    public final void handleKey(KeyEvent e)
    {
        // Codes 32, 16384, 32768 and 8192 share the reveal-then-close path; 65536 closes at once,
        // even mid-text. Other keys are ignored.
        switch (e.getKeyCode())
        {
            // 文字还在显示时先全部显示，再按一次结束对话
            case 32:
            case 16384:
            case 32768:
            case 8192:
                if (!text.isFinished())
                {
                    text.skipToEnd();
                    break;
                }
                finish();
                break;
            case 65536:
                finish();
                break;
        }
    }

    private void finish()
    {
        // The progress <= 4 check keeps the index inside TALK_ORDER's five entries. Example: at
        // progress 1, only npc 0 moves it to 2.
        if (SaveData.progress <= 4 && TALK_ORDER[SaveData.progress] == npc)
        {
            SaveData.progress++;
            // Saves only when progress actually changed.
            SaveData.saveSystem();
        }
        if (newQuest)
        {
            // The notice is added to the owning screen rather than to this dialog.
            getScreen().add(new MessageDialog("接受了新任务", 16));
        }
        requestStart();
    }
}
