/*
 * Boss enemy that adds a bullet attack and a leap-and-barrage attack to the base Enemy behaviour.
 * startAttack picks a pattern by changing state. setCol and setFrame react to animation progress
 * by spawning sprites and bullets, dealing damage and, in state 6, moving on to state 9.
 * updateState runs the leap: state 7 goes to 8, state 8 rises to 6, state 9 descends to 10, and
 * state 10 lands. Interruption is switched off at the start of each special move and back on at
 * its end.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class ChargingBoss extends Enemy {

    public ChargingBoss(BattleScene battle, TileMap map, int x, int y, int z, int direction) {
        super(battle, map, x, y, z, direction);
        setActive(true);
    }

    /**
     * The box is 144 wide and 16 deep and centred on the boss, then shifted 16 px toward negative
     * x when direction is 1 and toward positive x otherwise. With x=500 and direction 1 it spans
     * 412 to 556.
     */
    public final Hitbox getBodyRect() {
        return new Hitbox(
                (getX() - 72) + (getDirection() == 1 ? -16 : 16),
                getY() - 8, getZ(), 144, 16, 64000);
    }

    @Override
    public final void startAttack() {
        int dx = Math.abs(getX() - getScene().getHero().getX());
        // A roll under 50 falls back to the base attack. A roll from 50 to 74 starts the bullet
        // attack (state 5), and a higher roll starts the leap (state 7) with a random facing. The
        // special moves start only from states 0 and 1.
        int random = MathUtil.random(100);
        if (random < 50) {
            super.startAttack();
        } else if (random < 75) {
            switch (getState()) {
                case 0:
                case 1:
                    changeState(5);
                    break;
            }
        } else {
            switch (getState()) {
                case 0:
                case 1:
                    setDirection(MathUtil.random(2));
                    changeState(7);
                    break;
            }
        }
    }

    @Override
    public final void setCol(int action) {
        // The base class handles the column change first; the cases below then act on the column
        // just entered for the current state.
        super.setCol(action);
        switch (getState()) {
            case 4:
                // In state 4, column 0 locks interruption and adds a sprite 34 px in front. Column
                // 2 stops the boss, sets a timer of 12 and hits with the whole body box at full
                // attack. Column 3 unlocks.
                if (action == 0) {
                    setInterruptible(false);
                    add(new ClickableSprite(
                            this, getDirection() == 1 ? -34 : 34, -17, 0));
                } else if (action == 2) {
                    setSpeed(0);
                    setTimer(12);
                    getScene().getHero().attack(this,
                            getBodyRect(), getAttack(),
                            4,
                            8, 4000, 0);
                } else if (action == 3) {
                    setInterruptible(true);
                }
                break;
            case 5:
                if (action == 0) {
                    setInterruptible(false);

                } else if (action == 9) {
                    add(new ClickableSprite(
                            this, getDirection() == 1 ? -28 : 28, -77, 0));
                } else if (action == 10) {
                    int dx = getDirection() == 1 ? -60 : 60;
                    add(new Bullet(this, dx, -72, 0, 0, getDirection()));
                } else if (action == 11) {
                    setInterruptible(true);
                }
                break;
            case 9:
                if (action == 0) {
                    setInterruptible(false);
                }
                break;
        }
    }

    @Override
    public final void setFrame(int frame) {
        super.setFrame(frame);
        switch (getState()) {
            case 5:
                // Every frame from 2 on in column 10 calls attack again, with a 64 px box 96 px
                // ahead at a fifth of the attack.
                if (getCol() == 10 && frame >= 2) {
                    getScene().getHero().attack(this,
                            new Hitbox((getX() - 32) + (getDirection() == 1 ? -96 : 96),
                                    getY() - 8, getZ(), 64, 16, 64000), getAttack() / 5,
                            1, 1, 0, 1);
                }
                break;
            case 6:
                if (getCol() == 5) {
                    // Frames 1 to 5 of column 5 each add two bullets at height 256000, so the
                    // barrage adds ten. x is offset by 128 when direction is 1 and by -128
                    // otherwise.
                    switch (frame) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // drop two bullets from above at random spots
                            int ox = getDirection() == 1 ? 128 : -128;
                            for (int shot = 0; shot < 2; shot++) {
                                int x = ox + MathUtil.randomRange(8, this.getParent().getWidth() - 16);
                                int y = MathUtil.randomRange(4, this.getParent().getHeight() - 8);
                                Bullet bullet = new Bullet(this, x, y, 256000, 1, getDirection());
                                this.getParent().add(bullet);
                            }
                            break;
                    }
                } else if (getCol() == 6) {
                    // Reaching column 6 ends the barrage and starts the descent.
                    changeState(9);
                }
                break;
        }
    }

    @Override
    protected final void updateState(TickEvent event) {
        switch (getState()) {
            case 5:
            case 6:
                // States 5 and 6 only move here; their transitions come from setFrame.
                updateAnimation(event);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                switch (getState()) {
                    case 7:
                        // State 7 advances with false until column 2, then commits to the rise
                        // with interruption locked.
                        if (getCol() == 2) {
                            changeState(8);
                            setInterruptible(false);
                        } else {
                            advance(false);
                        }
                        break;
                    case 8:
                        // rise until high enough, then start the barrage
                        advance(true);
                        // Each tick adds 8000 to z and moves 8 px in the facing direction, so from
                        // the ground the boss reaches 256000 after 32 ticks.
                        if (getZ() >= 256000) {
                            changeState(6);
                        } else {
                            int dx = getDirection() == 1 ? 8 : -8;
                            setPositionWithZ(getX() + dx, getY(), getZ() + 8000);
                        }
                        break;
                    case 9:
                        // descend back to the ground
                        advance(true);
                        if (getZ() <= 0) {
                            changeState(10);
                        } else {
                            // The boss descends 8000 per tick; from 256000 it takes 32 ticks to
                            // reach 0.
                            setPositionWithZ(getX(), getY(), getZ() - 8000);
                        }
                        break;
                    case 10:
                        advance(false);
                        // After the last column's final frame the boss unlocks and calls restart.
                        if (isLastColumn() && isFrameEnd()) {
                            setInterruptible(true);
                            restart();
                        }
                        break;
                }
                break;
            default:
                // All other states use the base Enemy logic.
                super.updateState(event);
        }
    }

}
