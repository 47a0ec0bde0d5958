/*
 * Shows the current player's records in tabs. The left panel holds the tab titles and a cursor
 * block, and the bottom panel holds a PagedItemList whose items selectTab swaps for tabs 0 to 4.
 * All label arrays are built once in the constructor from SaveData for CharacterStats.playerIndex,
 * so they reflect the save as it was when the menu was made. handleKey moves between tabs, flips
 * pages, or on key 65536 calls requestStart. paintChildren draws page arrows beside the selected
 * title.
 */
package unnamed;

public final class TabbedMenu extends FullScreenLayout
{
	private PagedItemList itemList;
	private TextLabel[] labels;
	private int selected;
	private BlockTile cursor;
	private ImageSprite leftArrow;
	private ImageSprite rightArrow;
	private TextLabel[] nameLabels;
	private TextLabel[] achievementLabels;
	private TextLabel[] levelLabels;
	private TextLabel[] statLabels;
	private TextLabel[] clearLabels;

	public TabbedMenu(BaseScreen screen, int dummyX, int dummyY, int dummyW, int dummyH)
	{
		super(screen, 0, 0, dummyW, dummyH);
		// The left panel is 98 px tall and the bottom panel fills the rest with a 4 px margin.
		// With dummyH 320, the bottom panel starts at y 102 and is 214 tall.
		getRightPanel().setDrawable(false);

		getLeftPanel().setBounds(4, 4, dummyW-8, 98);
		int y = getLeftPanel().getY() + getLeftPanel().getHeight();
		getBottomPanel().setBounds(4, y, dummyW-8, dummyH-y-4);

		cursor = new BlockTile(0, 0, 0, 0);
		getLeftPanel().add(cursor);

		itemList = new PagedItemList(this, 4, 4, getBottomPanel().getWidth()-8, getBottomPanel().getHeight()-8);
		getBottomPanel().add(itemList);

		labels = new TextLabel[GameCanvas.statLabels.length];
		for (int i=0; i<labels.length; i++)
		{
			// Titles are spaced 18 px apart from y 4. selectTab puts the cursor at a title's y.
			labels[i] = new TextLabel(GameCanvas.statLabels[i], getLeftPanel().getWidth()>>1, 4+i*18);
			labels[i].setAlign(17);
			getLeftPanel().add(labels[i]);
		}
		// Both arrows come from one image, 30 by 11 each, the left at source x 0 and the right at
		// 30. paintChildren supplies their screen position.
		leftArrow = new ImageSprite("/ui_big_arrow.png", 0, getLeftPanel().getY()+4, 0, 0, 30, 11);
		rightArrow = new ImageSprite("/ui_big_arrow.png", 0, getLeftPanel().getY()+4, 30, 0, 30, 11);

		int n = GameCanvas.battleStatLabels.length;
		nameLabels = new TextLabel[n];
		nameLabels = new TextLabel[n];
		for (int i=0; i<n; i++)
		{
			// Each line joins a battle label with the player's stat at the same index.
			// SaveData.stats needs at least as many entries as battleStatLabels.
			nameLabels[i] = new TextLabel(new StringBuffer(String.valueOf(GameCanvas.battleStatLabels[i])).append(SaveData.stats[CharacterStats.playerIndex][i]).toString(), 4, 4);
		}
		if (achievementLabels == null)
		{
			achievementLabels = new TextLabel[45];
			for (int i=0; i<45; i++)
			{
				// Three entries per row from row 1: i = 7 gives row 3, column 1. Locked entries
				// show a numbered placeholder in the disabled color. Unlocked ones show the effect
				// range between the attributeBonuses prefix and suffix, colored by column.
				int row = i / 3 + 1;
				int col = i % 3;
				if (!SaveData.equipmentUnlocked[CharacterStats.playerIndex][i])
				{
					achievementLabels[i] = new TextLabel(new StringBuffer("[ ").append(i+1).append(" ] ？？？？？？").toString(), 4, 4);
					achievementLabels[i].setTextColor(ColorSource.DISABLED);
				}
				else
				{
					final String s = new StringBuffer(String.valueOf(GameCanvas.effectNames[row][col])).append(":").append(GameCanvas.attributeBonuses[row][0]).append(db.effectRanges[row][col][0]).append("-").append(db.effectRanges[row][col][1]).append(GameCanvas.attributeBonuses[row][1]).toString();
					achievementLabels[i] = new TextLabel(s, 4, 4);
					achievementLabels[i].setTextColor(new ColorSource(GameCanvas.colorValues[col]));
				}
			}
		}
		if (levelLabels == null)
		{
			levelLabels = new TextLabel[81];
			for (int i=0; i<81; i++)
			{
				if (!SaveData.cardUnlocked[CharacterStats.playerIndex][i])
				{
					levelLabels[i] = new TextLabel(new StringBuffer("[ ").append(i+1).append(" ] ？？？？？？").toString(), 4, 4);
					levelLabels[i].setTextColor(ColorSource.DISABLED);
				}
				else
				{
					// Label i shows item i + 1, so item 0 is never listed.
					final String s = new StringBuffer(String.valueOf(GameCanvas.itemNames[i+1])).append(" Lv ").append(Item.levels[i+1]).toString();
					levelLabels[i] = new TextLabel(s, 4, 4);
				}
			}
		}
		if (statLabels == null)
		{
			statLabels = new TextLabel[6];
			for(int i=0; i<statLabels.length; i++)
			{
				// The saved count is an index into rankGrades, so it must stay within that array.
				final String s = new StringBuffer(String.valueOf(GameCanvas.locationData[0][i])).append(":  ").append(GameCanvas.rankGrades[SaveData.counts[CharacterStats.playerIndex][i]]).toString();
				statLabels[i] = new TextLabel(s, 4, 4);
			}
		}
		if (clearLabels == null)
		{
			clearLabels = new TextLabel[5];
			for(int i=0; i<clearLabels.length; i++)
			{
				final String s = new StringBuffer(String.valueOf(GameCanvas.achievementData[0][i])).append("通关:  ").append(SaveData.scores[CharacterStats.playerIndex][i]).toString();
				clearLabels[i] = new TextLabel(s, 4, 4);
			}
		}
		selectTab(0);
		requestFinish();
	}

	protected final void paintChildren(ScreenPainter painter, int u, int v, int w, int h)
	{
		super.paintChildren(painter, u, v, w, h);

		// Arrows appear only when there is a page in that direction. The left one sits 78 px left
		// of the title, a 48 px gap plus its 30 px width, and the right one 48 px right.
		if (itemList.hasMultiplePages())
		{
			if (itemList.getPage() > 0)
			{
				leftArrow.onRender(painter, labels[selected].getX()-48-30, labels[selected].getY(), w, h);
			}
			if (itemList.getPage() < itemList.getPageCount()-1)
			{
				rightArrow.onRender(painter, labels[selected].getX()+48, labels[selected].getY(), w, h);
			}
		}
	}

	private void selectTab(int tab)
	{
		selected = tab;
		// The cursor spans the left panel minus 4 px margins and is 20 px tall.
		cursor.setBounds(4, labels[tab].getY(), getLeftPanel().getWidth()-8, 20);

		switch (tab)
		{
		case 0:
			{
				itemList.setItems(nameLabels);
			}
			break;
		case 1:
			{
				itemList.setItems(achievementLabels);
			}
			break;
		case 2:
			{
				itemList.setItems(levelLabels);
			}
			break;
		case 3:
			{
				itemList.setItems(statLabels);
			}
			break;
		case 4:
			{
				itemList.setItems(clearLabels);
			}
			break;
		}
	}

	public final void handleKey(KeyEvent e)
	{
		switch (e.getKeyCode())
		{
		case 4:
		case 524288:
			{
				// Each direction accepts two key codes. At the first or last tab, the key does
				// nothing.
				if (selected > 0)
					selectTab(selected-1);
			}
			break;
		case 256:
		case 1024:
			{
				if (selected < labels.length-1)
					selectTab(selected+1);
			}
			break;
		case 16:
		case 4096:
			{
				itemList.previousPage();
			}
			break;
		case 64:
		case 2048:
			{
				itemList.nextPage();
			}
			break;
		case 65536:
			{
				// While the cursor is in the left panel, this key starts. Otherwise the cursor
				// goes through itemList.setCursor, is added back to the left panel, and the tab is
				// reselected so its bounds and items are set again.
				if (cursor.getParent() == getLeftPanel())
				{
					requestStart();
				}
				else
				{
					itemList.setCursor(cursor);
					getLeftPanel().add(cursor);
					selectTab(selected);
				}
			}
			break;
		}
	}
}
