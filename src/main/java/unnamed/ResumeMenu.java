/*
 * Shows a two-item list: the first item loads a new town scene, and the second closes this menu
 * and opens a reset confirmation on the same screen.
 */
package unnamed;


/**
 * A menu used to continue a paused game.
 *
 */
public final class ResumeMenu extends ListMenu {
	private static final String[] labels = {
		"继续游戏", "重新开始"};
	
	public ResumeMenu(BaseScreen caller, int ox, int oy, int pw, int ph) {
		super(caller, labels, 
				64, 64, 
				100, 100);
	}
	
	public final void onItemChosen(int item) {
		switch (item) {
		case 0:
			com.dalsalix.app.GameCanvas.getInstance().loadScene(new TownScene(false));
			break;
		case 1:
			close();
			ResetConfirmDialog scene = new ResetConfirmDialog(getScreen());
			getScreen().add((Entity) scene);
			break;
		}
	}
}
