/*
 * Draws one item as a 20-pixel-high row: a grade frame, a 16x16 icon inset 2 px, and an outlined
 * name label to the right. The item's text and outline colours are copied into the label at
 * construction and again on each setActor, which is the only place the " +N" enhancement suffix is
 * added to the name.
 */
package unnamed;

public final class ActorSlot extends Panel {
	private Item actor;
	private TextLabel label;
	private boolean showIcon = true;
	private boolean showLabel = true;
	private boolean showBase = true;
	
	/**
	 * The actor must be non-null here, because its name and colours are read at once.
	 */
	public ActorSlot(Item actor, int x, int y, int width, int height) {
		super(x, y, width, 20);
		this.actor = actor;
		this.label = new TextLabel(actor.getName(), 0, 0);
		this.label.setStyle(6);
		this.label.setTextColor(new ColorValue(this.actor.getTextColor()));
		this.label.setOutlined(true);
		this.label.setOutlineColor(new ColorValue(this.actor.getOutlineColor()));
	}

	public final void setActor(Item actor) {
		this.actor = actor;
		// The suffix appears only when both enhance and grade are positive; e.g. name Sword with
		// enhance 3 becomes "Sword +3".
		if (actor.getEnhance() > 0 && actor.getGrade() > 0) {
			this.label.setText(new StringBuffer(String.valueOf(actor.getName())).append(" +").append(actor.getEnhance()).toString());
		} else {
			this.label.setText(actor.getName());
		}
		this.label.setTextColor(new ColorValue(this.actor.getTextColor()));
		this.label.setOutlineColor(new ColorValue(this.actor.getOutlineColor()));
	}
	
	protected final void paint(Painter g, int clipX, int clipY, int clipW, int clipH) {
		if (this.actor != null) {
			if (this.showBase) {
				// Frame choice: grade 0 or less uses the frame at x 0, grades 1 to 81 use 20 times
				// getGradeFrame(), and anything higher uses the frame at x 80.
				if (this.actor.getGrade() <= 0) {
					g.drawRegion(Item.frameSheet, 0, 0, 20, 20, 0, clipX, clipY, 20);
				} else if (this.actor.getGrade() <= 81) {
					g.drawRegion(Item.frameSheet, 20 * this.actor.getGradeFrame(), 0, 20, 20, 0, clipX, clipY, 20);
				} else {
					g.drawRegion(Item.frameSheet, 80, 0, 20, 20, 0, clipX, clipY, 20);
				}
			}
			if (this.showIcon) {
				// Icons sit 16 px apart in one row, so icon index 3 is read from x 48.
				g.drawRegion(Item.iconSheet, this.actor.getIconIndex() << 4, 0, 16, 16, 0, clipX + 2, clipY + 2, 20);
			}
			if (this.showLabel) {
				this.label.render(g, clipX + 22, clipY + 10, 250, clipH);
			}
		}
	}

	public final TextLabel getLabel() {
		return this.label;
	}

	public final Item getActor() {
		return this.actor;
	}

	public final void hideLabel(boolean v) {
		this.showLabel = false;
	}
}
