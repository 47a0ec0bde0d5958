/*
 * A state-machine layer that keeps the battle scene it was built with and returns it unchanged
 * from getGame.
 */
package unnamed;

public class GameLayer extends StateMachine implements Holder {

	private BattleScene game;

	public GameLayer(BattleScene battlescene, int x, int y, int width, int height) {
		super(x, y, width, height);
		game = battlescene;
	}

	public final BattleScene getGame() {
		return game;
	}
}
