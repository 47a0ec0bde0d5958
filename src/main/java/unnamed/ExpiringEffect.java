/*
 * An effect owned by a unit that, on columns 1, 3 and 5, hits every hittable enemy in a box
 * centred on it, then removes itself after the last frame of its last column.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class ExpiringEffect extends OwnedEffect{
	public ExpiringEffect(BaseUnit unit, int dx, int dy){
		super(unit, 23, new Hitbox(dx, dy, 0, 64, 32, 64000));
	}
	public final void setCol(int col){
		super.setCol(col);
		Hitbox hitbox = new Hitbox(0, 0, 0, 0, 0, 0);
		// Box width: skills[0][1] at level 1 and column 3 give 100 + 20 + 120 = 240.
		int d = 100 + (SaveData.skills[0][1] * 20) + (col * 40);
		switch(col){
		case 1:
		case 3:
		case 5:
		{
			hitbox.reset(getX() - (d >> 1), getY() - 16, 0,
					d, 32, 48000);
			Enemy[] units = getScene().getEnemies();
			for(int k = 0; k < units.length; k++){
				if(units[k].isHittable()){
					units[k].attack(getUnit(), hitbox,
							MathUtil.scale(75 + (SaveData.skills[0][1] * 15),
							100L, getUnit().getAttack()),
							0, 0, 8000, 0);
				}
			}
			break;
		}
		}
	}
	protected final void updateSelf(TickEvent event){
		advance(false);
		if(isLastColumn() && isFrameEnd()){
			getParent().remove(this);
		}
	}
}
