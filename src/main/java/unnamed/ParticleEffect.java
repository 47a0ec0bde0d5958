/*
 * Particle emitter for a unit. Each update adds four sprites at y 0 with angles 260 to 280 and
 * speed 1 to 2. emitBurst adds 32 sprites at y -40 with any angle from 0 to 360 and speed 1 to 4.
 * Every sprite is added to the owner unit, not to this container.
 */
package unnamed;

/**
 * 使用大量小粒子的动画效果
 */
public final class ParticleEffect extends Container {

	private BaseUnit owner;

	/**
	 * Both palettes use the same two end colors; this one has 8 steps and the burst palette has
	 * 16.
	 */
	private int[] warmColors;

	private int[] coolColors;

	public ParticleEffect(BaseUnit target) {
		owner = target;
		warmColors = com.dalsalix.app.MathUtil.gradient(
				7939328L, 16774002L, 8);
		coolColors = com.dalsalix.app.MathUtil.gradient(
				7939328L, 16774002L, 16);
	}

	public final void emitBurst() {
		for (int i = 0; i < 32; i++) {
			CenteredSprite sprite = new CenteredSprite(com.dalsalix.app.MathUtil.random(-16, 16),
					-40, 3, 3);
			sprite.setColors(coolColors);
			sprite.setAngle(com.dalsalix.app.MathUtil.random(0, 360));
			sprite.setSpeed(com.dalsalix.app.MathUtil.random(1, 4));
			owner.add(sprite);
		}
	}

	protected final void updateSelf(TickEvent args) {
		for (int i = 0; i < 4; i++) {
			CenteredSprite sprite = new CenteredSprite(
					com.dalsalix.app.MathUtil.random(-16, 16), 0, 3, 3);
			sprite.setColors(warmColors);
			sprite.setAngle(com.dalsalix.app.MathUtil.random(260, 280));
			sprite.setSpeed(com.dalsalix.app.MathUtil.random(1, 2));
			owner.add(sprite);
		}
	}

}
