/*
 * Runs a unit-owned skill effect whose row selects its behaviour. Rows 0 and 3 sweep sideways,
 * hitting monsters from a snapshot taken at creation, and rows 1 and 2 play their animation once.
 * Row 4 walks to a random nearby spot while rising, falls back to the ground and then blasts every
 * hittable monster in the scene. The constructor sets up the state for each row, and updateSelf
 * advances it each tick and removes the effect from its parent when it is done.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

import java.util.Vector;

/**
 * A skill effect that damages the monsters it reaches.
 *
 */
public final class EnemyWander extends OwnedEffect {
	/**
	 * Monsters that rows 0 and 3 may still hit; each one is removed once hit, so it is struck at
	 * most once.
	 */
	private Vector targets;
	private int moveSpeed, targetX, targetY, startX;
	
	public EnemyWander(BaseUnit unit, 
			int type, int direction, 
			int ox, int oy, int z) {
		super(unit, 30, new Hitbox(ox, oy, z, 8, 8, 1));

		setRow(type);
		startX = ox;
		
		setFlip(direction == 1 ? 
				2 : 
				0);
		
		switch (type) {
		case 0: case 3:
			
			targets = new Vector();
			
			Enemy[] enemies = 
					getScene().getEnemies();		
			
			for (int i = 0; i < enemies.length; i++) {
				targets.addElement(enemies[i]);
			}			
			
			break;
		case 4:
			
			int distX = MathUtil.randomRange(80, 200);
			// Direction 1 places the target 80 to 200 left of ox, and any other direction places
			// it to the right.
			targetX = ox - (direction == 1 ?
					distX :
					-distX);
			targetY = MathUtil.randomRange(
					oy - 16,
					oy + 16);	
			
			// Clamped to 4 through parent height - 4; e.g. oy 10 allows -6 to 26, and a pick of -3
			// becomes 4.
			if (targetY < 4)
				targetY = 4;
			if (targetY >= getUnit().getParent().getHeight() - 4)
				targetY = getUnit().getParent().getHeight() - 4;
			
			moveSpeed = MathUtil.randomRange(8, 16);
			
			break;
		}		
	}
	
	protected final void updateSelf(TickEvent te) {
		switch (getRow()) {
		case 0:
		
			if (Math.abs(getX() - startX) < 200) {
				Hitbox area = new Hitbox(
						getX() - 20, getY() - 8, getZ() - 8000, 
						40, 16, 16000);
				
				// Copied to an array so that removing hit monsters from the Vector does not shift
				// the elements this loop walks.
				Enemy[] enemies = 
						new Enemy[targets.size()];
				
				for (int i = 0; i < enemies.length; i++) {
					enemies[i] = (Enemy) targets.elementAt(i);
				}
				
				// A skill value of 2 gives 35; after each hit, a roll of 35 or more removes the
				// effect, and a lower roll lets it keep going.
				int chance = SaveData.skills[1][5] * 15 + 5;
								
				for (int i = 0; i < enemies.length; i++) {
					if (enemies[i].isHittable() &&
					enemies[i].attack(
							getUnit(), 
							area, 
							getUnit().getAttack(),
							0, 2, 0, CharacterStats.attackType)) {
						if (MathUtil.random(100) >= chance) {	
							getParent().remove(this);
							return;
						}
						else {
							targets.removeElement(enemies[i]);
						}
					}
				}
						
				setPosition(getX() + (getFlip() == 2 ? -16 : 16), 
						getY());
			}
			else {
				getParent().remove(this);
			}
			break;
		case 1: case 2:
			advance(false);
			
			if (isLastColumn() && isFrameEnd()) {
				getParent().remove(this);
				return;
			}
			break;
		
		case 3:
		
			advance(true);
			
			if (getX() < 0 || getX() > getParent().getWidth()) {
				getParent().remove(this);
				return;
			}
			
			Hitbox area = new Hitbox(
					getX() - 20, getY() - 8, getZ() - 8000, 
					40, 16, 16000);
			
			int numEnemies = targets.size();
			int chance = 150 + SaveData.skills[1][0] * 50;
			Enemy[] enemies = 
					new Enemy[numEnemies];
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = (Enemy) targets.elementAt(i);
			}
			
			for (int i = 0; i < enemies.length; i++) {
				
				if (enemies[i].isHittable() &&
				enemies[i].attack(getUnit(), area, 
						MathUtil.scale(chance, 100L, getUnit().getAttack()), 
						8, 10, 4000, CharacterStats.attackType)) {
					targets.removeElement(enemies[i]);
					com.dalsalix.app.GameCanvas.getInstance().playEffect(4);
				}
							
			}						
			
			setPosition(getX() + (getFlip() == 2 ? -32 : 32), 
					getY());
			
			break;
		case 4:
			
			switch (getCol()) {
			case 0: case 1: // walking
				
				// Cols 0 and 1 alternate as walking frames; each axis steps by moveSpeed and is
				// capped at the target, so it never overshoots.
				if (getX() == targetX && getY() == targetY) {
					setCol(2);
					return;
				}
				
				setCol(getCol() == 0 ? 1 : 0);
				
				if (getX() != targetX) {
					if (getX() < targetX) {
						setPosition(Math.min(targetX, getX() + moveSpeed), 
							getY());
					}
					else {
						setPosition(Math.max(targetX, getX() - moveSpeed), 
								getY());
					}
				}
				if (getY() != targetY) {
					if (getY() < targetY) {
						setPosition(getX(),
								Math.min(targetY, getY() + moveSpeed));
					}
					else {
						setPosition(getX(), 
								Math.max(targetY, getY() - moveSpeed));
					}
				}
				
				// Z rises by 8000 on each walking tick, and cols 8 and 9 later bring it back down
				// to 0.
				setPositionWithZ(getX(), getY(), getZ() + 8000);
				
				return;
				
			case 2: case 3: case 4: 
			case 5: case 6: case 7:
				
				advance(false);
				return;
				
			case 8:
			case 9:
				
				if (getZ() > 0) {
					setCol(getCol() == 8 ? 
						9 :
						8);
					setPositionWithZ(getX(), getY(),
						Math.max(getZ() - 24000, 0));
					return;
				}
				
				setCol(10);
				return;
			}
			
			// Only cols 10 and up get here, because cols 0 to 9 all return above.
			switch (getCol()) {
			case 12:
				
				int num = 50 + SaveData.skills[1][2] * 50;
				
				// Reuses the area and enemies locals from case 3, since all cases share one switch
				// scope; this blast hits the whole enemy list, not targets.
				area = new Hitbox(
						getX() - 24, getY() - 12, getZ(), 
						48, 24, 48000);
				
				enemies = 
						getScene().getEnemies();				
								
				for (int i = 0; i < enemies.length; i++) {
					// As in types 0 and 3, only monsters for which isHittable() is true are
					// attacked.
					if (enemies[i].isHittable()) {
						enemies[i].attack(
							getUnit(), 
							area,
							MathUtil.scale(num, 100L, getUnit().getAttack()),
							8, 1, 8000, CharacterStats.attackType);
					}
				}
				
				advance(false);
				com.dalsalix.app.GameCanvas.getInstance().playEffect(4);
				break;
				
			default:
				
				advance(false);
				
				if (isLastColumn() && isFrameEnd()) {
					getParent().remove(this);
				}
				break;
			}
			
			break;
		}
		
		
	}
}
