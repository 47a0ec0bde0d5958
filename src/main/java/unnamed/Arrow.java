/*
 * Moves a projectile owned by a unit in a straight horizontal line and hits the hero with it. Each
 * tick advances the animation, removes the arrow once it is 200 px from its start, and otherwise
 * steps it 4 px and tests a 32×12 box around it against the hero, removing it on a hit.
 */
package unnamed;

public final class Arrow extends OwnedEffect {

    private int originX;
    private int variant;
    private int direction;

    public Arrow(BaseUnit owner, int initialFrame, int direction, int x, int y, int z) {
        super(owner, 33, new Hitbox(x, y, z, 16, 16, 16000));
        this.variant = initialFrame;
        this.originX = x;
        this.direction = direction;
        this.setRow(variant);
        this.setFlip(direction == 1 ? 0 : 2);
    }

    public final void updateSelf(TickEvent event) {
        advance(true);
        // Distance is checked before the step, so after 50 steps of 4 px the arrow is removed at
        // the start of the next tick.
        int dx = Math.abs(originX - getX());
        if (dx >= 200) {
            this.getParent().remove(this);
            return;
        }
        setPosition(getX() + (direction == 1 ? -4 : 4), getY());
        Hitbox sensor = new Hitbox(getX() - 16, getY() - 6, 0, 32, 12, 16000);
        // A non-zero variant halves the damage and passes 1 as the last attack argument.
        long damage = variant == 0 ? getUnit().getAttack() : getUnit().getAttack() >> 1;
        if (getScene().getHero().attack(getUnit(), sensor,
                damage, 4, 0, 0, variant == 0 ? 0 : 1)) {
            this.getParent().remove(this);
        }
    }

}
