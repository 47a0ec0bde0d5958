/*
 * Skill upgrade confirmation menu for the skill screen. Option 0 reads the current player's level
 * for the selected skill. While that level is below the length of the cost table, it indexes the
 * cost, which must not exceed the player's rank. On success the code deducts the cost, raises the
 * level and moves the pip at the old level to source x 11. It then refreshes the selection, points
 * label and level label, shows a message, recalculates stats and reactivates any existing hero. A
 * maxed level or too few points only shows a message.
 */
package unnamed;

public final class SkillUpgradePanel extends ListMenu {

	private SkillScreen owner;

	public SkillUpgradePanel(SkillScreen skillscreen, BaseScreen screen, int x, int y, int width, int height) {
		super(screen, GameCanvas.skillMenuItems, x, y, 48, 80);
		owner = skillscreen;
	}

	public final void onFinish() {
		super.onFinish();
		setSelectedIndex(0);
	}

	public final void onItemChosen(int index) {
		setParentDialog(null);
		switch (index) {
		case 0:
			// A level equal to the table length counts as maxed, so a 5-entry table allows
			// upgrades from levels 0–4 and stops at 5.
			if (SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))] < SkillIcon.levelCosts.length) {
				// The cost is taken at the current level before it rises: at level 2 with a cost
				// of 3, rank 3 passes and rank 2 is refused.
				if (SkillIcon.levelCosts[SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]] > SaveData.rank[CharacterStats.playerIndex]) {
					getScreen().showOverlay(new MessageDialog("\u6280\u80fd\u70b9\u4e0d\u591f\uff01", 16));
					return;
				}
				// The level before the increment is kept so the pip for the level just bought is
				// the one updated.
				byte oldLevel = SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))];
				SaveData.rank[CharacterStats.playerIndex] -= SkillIcon.levelCosts[SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]];
				SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]++;
				SkillScreen.getPipGrid(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))][oldLevel].setSourceOrigin(11, 0);
				SkillScreen.getSelf(owner).select(SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner)));
				SkillScreen.getPointsLabel(SkillScreen.getSelf(owner)).setText((new StringBuffer("\u6280\u80fd\u70b9\u6570: ")).append(SaveData.rank[CharacterStats.playerIndex]).toString());
				SkillScreen.getLevelLabels(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))].setText(new StringBuffer(String.valueOf(SkillScreen.getSkillSlots(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))].getName())).append(" Lv").append(SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]).toString());
				getScreen().showOverlay(new MessageDialog(new StringBuffer(String.valueOf(SkillScreen.getSkillSlots(SkillScreen.getSelf(owner))[SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))].getName())).append("\u63d0\u5347\u5230\u4e86").append(SaveData.skills[CharacterStats.playerIndex][SkillScreen.getSelectedIndex(SkillScreen.getSelf(owner))]).append("\u7ea7\uff01").toString(), 16));
				// Stats are recalculated after the save data changes so they include the new
				// level.
				CharacterStats.recalculate();
				if (Hero.instance != null) {
					Hero.instance.onActivate(false);
					return;
				}
				break;
			}
			getScreen().showOverlay(new MessageDialog("\u6280\u80fd\u7b49\u7ea7\u5df2\u6ee1\uff01", 16));
			break;
		default:
			break;
		}
	}
}
