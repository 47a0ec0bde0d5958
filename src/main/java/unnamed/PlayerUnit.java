package unnamed;

import java.util.Vector;

import com.dalsalix.app.GameApp;
import com.dalsalix.app.MathUtil;

/**
 * Every skill level this unit reads comes from SaveData.skills[2].
 */
public final class PlayerUnit extends Monster3
{

	public PlayerUnit(BattleScene battlescene, TileMap tilemap, int i, int j, int k)
	{
		super(battlescene, tilemap, i, j, k);
	}

	public final Hitbox createHitBox(){
		// The hitbox is 56 wide and lies fully in front. At x 100 facing 1 (left) it spans 44 to
		// 100, otherwise 100 to 156.
		return new Hitbox(getX() - 28 + (getDirection() == 1 ? -28 : 28), getY() - 6, getZ(), 56, 12, 64000);
	}
	private Hitbox createBigHitBox(){
		// The same layout as createHitBox at 72 by 24. Facing 1 at x 100 spans 28 to 100.
		return new Hitbox(getX() - 36 + (getDirection() == 1 ? -36 : 36), getY() - 12, getZ(), 72, 24, 64000);
	}
	public final void reset(){
		setVelocityX(0);
		setVelocityY(0);
		super.reset();
	}
	public final long getCooldown(int i){
		// Each level of skills[2][3] adds 5 to every cooldown.
		return super.getCooldown(i) + (SaveData.skills[2][3] * 5);
	}
	public final void onAction(int i){
		super.onAction(i);
		switch(getState()){
		case 4:
			if(i == 2){
				Combatant[] units = getOwner().getEnemies();
				for(int k = 0; k < units.length; k++){
					if(units[k].isStunned()){
						units[k].attack(this, createHitBox(), getLevel(), 4,
								4, 0, CharacterStats.attackType);
					}
				}
			}
			break;
		case 5:
			if(i == 3){
				setVelocityX(0);
				setVelocityY(10);
				// The leap effect spawns 50 px ahead and 20000 higher in z.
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
				Vector arr = new Vector();
				Combatant[] units = getOwner().getEnemies();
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
				getOwner().getEffectLayer().add(input);
				add(new Pickup(this, 3, getDirection(), d, 0, 0));
				GameApp.getInstance().shakeScreen(8);
			}
			break;
		}
	}
	public final void updateMovement(TickEvent tick){
		// Power regen per tick is 250 plus twice the hero level, passed through MathUtil.scale
		// with 100 + bonusElemental, plus 50 per level of skills[2][5]. It is capped at
		// getMaxPower().
		int d = 250 + (SaveData.levels[CharacterStats.playerIndex] << 1);
		int d2 = MathUtil.scale(100 + CharacterStats.bonusElemental, 100, d);
		d2 += (SaveData.skills[2][5] * 50);
		setPower(Math.min(getMaxPower(), getPower() + d2));
		
		switch(getState()){
		// Skill states 5 to 7 only advance the animation and skip the base movement.
		case 5:
		case 6:
		case 7:
			updateAnimation(tick);
			break;
		default:
			super.updateMovement(tick);
			break;
		}
			
	}
	public final void onSkill(int i){
		super.onSkill(i);
		switch(this.getState()){
		case 5:
			if(getSubState() == 3){
				switch(i){
				case 2:
				case 8:
				{
					// Damage percent is 75 plus 15 per level of skills[2][0], so level 2 gives
					// 105. Frame 14 starts from 100 instead.
					int d = (75 + (SaveData.skills[2][0] * 15));
					Combatant[] units = getOwner().getEnemies();
					for(int k = 0; k < units.length; k++){
						if(units[k].isStunned()){
							units[k].attack(this, createBigHitBox(), (int)MathUtil.scale(d, 100L, getLevel()),
									8, 0, 0, CharacterStats.attackType);
						}
					}
					GameApp.getInstance().shakeScreen(4);
					break;
				}
				case 14:
				{
					int d = 100 + (SaveData.skills[2][0] * 15);
					Combatant[] units = getOwner().getEnemies();
					for(int k = 0; k < units.length; k++){
						if(units[k].isStunned()){
							units[k].attack(this, createBigHitBox(), (int)MathUtil.scale(d, 100L, getLevel()),
									8, 4, 8000, CharacterStats.attackType);
						}
					}
					GameApp.getInstance().shakeScreen(4);
					break;
				}
				}
			}
			break;
		}
	}
	public final void onHeal(int i){
		// With too little power, nothing changes, not even velocity.
		if(getPower() < SkillIcon.costTable[CharacterStats.playerIndex][i])
			return;
		setVelocityX(0);
		setVelocityY(0);
		switch(i){
		case 0:
			switch(getState()){
			case 0:
			case 1:
			case 4:
				// A skill starts only from states 0, 1 or 4 and only once learned. The power cost
				// is taken just before the state changes.
				if(SaveData.skills[2][0] > 0){
					setPower(getPower() - SkillIcon.costTable[CharacterStats.playerIndex][0]);
					setState(5);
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
					setPower(getPower() - SkillIcon.costTable[CharacterStats.playerIndex][1]);
					setState(6);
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
					setPower(getPower() - SkillIcon.costTable[CharacterStats.playerIndex][2]);
					setState(7);
				}
				break;
			}
			break;
		}
	}
}
