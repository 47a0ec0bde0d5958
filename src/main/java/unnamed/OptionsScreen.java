/*
 * A menu screen with labels on the left, a block behind the selected label, and on the right a
 * text list showing that entry's help text. Keys move the selection with wraparound or confirm it,
 * and a confirm acts only on the selected index: requestStart, a scene change, a music toggle or
 * an app exit. selectTab keeps the outline, the block and the help text in step with selected.
 */
package unnamed;

import com.dalsalix.app.JMidlet;

public final class OptionsScreen extends FullScreenLayout
{
  private TextLabel[] labels;
  private BlockTile cursor;
  private TextList value;
  private int selected;

  public OptionsScreen(BaseScreen screen, int x, int y, int width, int height)
  {
    // The layout always sits at y 32 with height 120; the x, y and height arguments are not used.
    super(screen, 0, 32, width, 120);
    requestFinish();
    getBottomPanel().setDrawable(false);
    getLeftPanel().setSize(80, getLeftPanel().getHeight());
    getRightPanel().setBounds(84, 4, width - 88, getRightPanel().getHeight());
    this.cursor = new BlockTile(0, 0, 0, 0);
    getLeftPanel().add(this.cursor);
    this.labels = new TextLabel[GameCanvas.pauseMenuItems.length];
    for (int i = 0; i < this.labels.length; i++)
    {
      this.labels[i] = new TextLabel(GameCanvas.pauseMenuItems[i], getLeftPanel().getWidth() >> 1, 4 + i * 20);
      this.labels[i].setAlign(17);
      this.labels[i].setBorderColor(new ColorSource(12824383));
      getLeftPanel().add(this.labels[i]);
    }
    this.value = new TextList(GameCanvas.pauseMenuHelp[this.selected], 4, 4, getRightPanel().getWidth() - 8, getRightPanel().getHeight() - 8);
    // Subtraction binds before the shift, so this is half the free height; with a panel height of
    // 100 and a count of 40 the list goes to 30 - 8 = 22.
    int top = getRightPanel().getHeight() - this.value.getCount() >> 1;
    this.value.setPosition(4, top - 8);
    getRightPanel().add(this.value);
    selectTab(0);
  }

  private void selectTab(int index)
  {
    // selected still names the old entry here, so its outline is cleared before the field changes.
    this.labels[this.selected].setOutlined(false);
    this.labels[index].setOutlined(true);
    this.selected = index;
    int width = getLeftPanel().getWidth() - 8;
    this.cursor.setBounds(4, this.labels[index].getY(), width, 20);
    // Entry 2 appends the current music state, on or off, so a toggle must be followed by
    // selectTab(2) to show it.
    if (index == 2)
      this.value.setItems(new StringBuffer(String.valueOf(GameCanvas.pauseMenuHelp[this.selected])).append(SaveData.musicOn ? "开" : "关").toString());
    else
      this.value.setItems(GameCanvas.pauseMenuHelp[this.selected]);
    int top = getRightPanel().getHeight() - this.value.getCount() >> 1;
    this.value.setPosition(4, top - 8);
  }

  public final void handleKey(KeyEvent event)
  {
    switch (event.getCode())
    {
    case 4:
    case 524288:
      if (this.selected > 0)
      {
        selectTab(this.selected - 1);
        return;
      }
      selectTab(this.labels.length - 1);
      return;
    case 32:
    case 16384:
    case 32768:
      switch (this.selected)
      {
      case 0:
        requestStart();
        return;
      case 1:
        com.dalsalix.app.GameCanvas.getInstance().changeScene(new WorldMapScene(), true);
        return;
      case 2:
        SaveData.toggleMusic();
        selectTab(2);
        return;
      case 3:
        com.dalsalix.app.GameCanvas.getInstance().changeScene(new CoverScreen(), true);
        return;
      case 4:
        JMidlet.getInstance().requestExit();
        return;
      default:
        return;
      }
    case 256:
    case 1024:
      if (this.selected < this.labels.length - 1)
      {
        selectTab(this.selected + 1);
        return;
      }
      selectTab(0);
      return;
    case 65536:
      requestStart();
      return;
    default:
      break;
    }
  }
}
