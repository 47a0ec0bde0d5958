/*
 * A hero whose moves are carried out by animation callbacks. castSkill spends mana and enters
 * state 5, 6 or 7; in those states updateState only advances the animation, while setCol and
 * setFrame fire hits, effects and screen shakes at set columns and frames. Each tick updateState
 * also regenerates mana up to the maximum.
 */
package unnamed;

import java.util.Vector;

import com.dalsalix.app.MathUtil;

public final class Monk extends Hero
{

	public Monk(BattleScene scene, TileMap sprite, int index, int x, int y)
	{
		super(scene, sprite, index, x, y);
	}

	public final Hitbox createHitBox(){
		// The 56-wide box starts one half-width ahead of the monk: at x = 100 facing direction 1
		// it spans 44 to 100, otherwise 100 to 156.
		return new Hitbox(getX() - 28 + (getDirection() == 1 ? -28 : 28), getY() - 6, getZ(), 56, 12, 64000);
	}
	private Hitbox createBigHitBox(){
		return new Hitbox(getX() - 36 + (getDirection() == 1 ? -36 : 36), getY() - 12, getZ(), 72, 24, 64000);
	}
	public final void reset(){
		setSpeed(0);
		setTimer(0);
		super.reset();
	}
	public final long getChance(int i){
		// Each level of skills[2][3] adds 5 to both chances.
		return super.getChance(i) + (SaveData.skills[2][3] * 5);
	}
	public final void setCol(int i){
		super.setCol(i);
		switch(getState()){
		case 4:
			if(i == 2){
				Enemy[] units = getScene().getEnemies();
				for(int k = 0; k < units.length; k++){
					if(units[k].isHittable()){
						units[k].attack(this, createHitBox(), getAttack(), 4,
								4, 0, CharacterStats.attackType);
					}
				}
			}
			break;
		case 5:
			// Stops the monk and spawns a LeapEffect 50 pixels ahead and 20000 higher in z.
			if(i == 3){
				setSpeed(0);
				setTimer(10);
				int dx = getX() + (getDirection() == 1 ? -50 : 50);
				int dy = getY() + 1;
				int dz = getZ() + 20000;
				LeapEffect effect = new LeapEffect(this, dx, dy, dz, getDirection());
				getParent().add(effect);
			}
			break;
		case 6:
			if(i == 0){
				add(new Pickup(this, 0, getDirection(), getDirection() == 1 ? -16 : 16, -48, 0));
			}
			else if(i == 8){
				// The wave gets every enemy, hittable or not, collected into a Vector at this
				// moment.
				Vector arr = new Vector();
				Enemy[] units = getScene().getEnemies();
				for(int k = 0; k < units.length; k++){
					arr.addElement(units[k]);
				}
				AttackWave wave = new AttackWave(this, getX() + (getDirection() == 1 ? -16 : 16), getY(), getDirection(), arr);
				getParent().add(wave);
			}
			break;
		case 7:
			if(i == 2){
				// translate forward
				setPosition(getX() + (getDirection() == 1 ? -4 : 4), getY());
			}
			else if(i == 3){
				setPosition(getX() + (getDirection() == 1 ? -6 : 6), getY());
				int d = (getDirection() == 1 ? -25 : 25);
				Pickup input = new Pickup(this, 2, getDirection(), getX() + d, getY(), 0);
				getScene().getEffectLayer().add(input);
				add(new Pickup(this, 3, getDirection(), d, 0, 0));
				com.dalsalix.app.GameCanvas.getInstance().shake(8);
			}
			break;
		}
	}
	protected final void updateState(TickEvent tick){
		// The regen base is 250 plus twice the level, so 270 at level 10; it is then passed
		// through MathUtil.scale with 100 plus the elemental bonus, and 50 per level of
		// skills[2][5] is added.
		int d = 250 + (SaveData.levels[CharacterStats.playerIndex] << 1);
		int d2 = MathUtil.scale(100 + CharacterStats.bonusElemental, 100, d);
		d2 += (SaveData.skills[2][5] * 50);
		setMana(Math.min(getMaxMp(), getMana() + d2));
		
		switch(getState()){
		case 5:
		case 6:
		case 7:
			updateAnimation(tick);
			break;
		default:
			super.updateState(tick);
			break;
		}
			
	}
	public final void setFrame(int i){
		super.setFrame(i);
		switch(this.getState()){
		case 5:
			if(getCol() == 3){
				switch(i){
				case 2:
				case 8:
				{
					// Frames 2 and 8 of column 3 scale attack with 75 plus 15 per skills[2][0]
					// level against 100; frame 14 uses 100 plus 15 per level.
					int d = (75 + (SaveData.skills[2][0] * 15));
					Enemy[] units = getScene().getEnemies();
					for(int k = 0; k < units.length; k++){
						if(units[k].isHittable()){
							units[k].attack(this, createBigHitBox(), (int)MathUtil.scale(d, 100L, getAttack()),
									8, 0, 0, CharacterStats.attackType);
						}
					}
					com.dalsalix.app.GameCanvas.getInstance().shake(4);
					break;
				}
				case 14:
				{
					int d = 100 + (SaveData.skills[2][0] * 15);
					Enemy[] units = getScene().getEnemies();
					for(int k = 0; k < units.length; k++){
						if(units[k].isHittable()){
							units[k].attack(this, createBigHitBox(), (int)MathUtil.scale(d, 100L, getAttack()),
									8, 4, 8000, CharacterStats.attackType);
						}
					}
					com.dalsalix.app.GameCanvas.getInstance().shake(4);
					break;
				}
				}
			}
			break;
		}
	}
	public final void castSkill(int i){
		// With too little mana the method returns before anything changes; otherwise speed and
		// timer are zeroed even if the current state does not allow the skill.
		if(getMana() < SkillIcon.costTable[CharacterStats.playerIndex][i])
			return;
		setSpeed(0);
		setTimer(0);
		switch(i){
		case 0:
			switch(getState()){
			// Each skill starts only from states 0, 1 or 4 and only once learned, and only then is
			// its cost taken.
			case 0:
			case 1:
			case 4:
				if(SaveData.skills[2][0] > 0){
					setMana(getMana() - SkillIcon.costTable[CharacterStats.playerIndex][0]);
					changeState(5);
				}
				break;
			}
			break;
		case 1:
			switch(getState()){
			case 0:
			case 1:
			case 4:
				if(SaveData.skills[2][1] > 0){
					setMana(getMana() - SkillIcon.costTable[CharacterStats.playerIndex][1]);
					changeState(6);
				}
				break;
			}
			break;
		case 2:
			switch(getState()){
			case 0:
			case 1:
			case 4:
				if(SaveData.skills[2][2] > 0){
					setMana(getMana() - SkillIcon.costTable[CharacterStats.playerIndex][2]);
					changeState(7);
				}
				break;
			}
			break;
		}
	}
}
