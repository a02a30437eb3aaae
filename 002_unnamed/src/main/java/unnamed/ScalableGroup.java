package unnamed;

/**
 * Fades an animated label: the thickness 0..1 is its opacity.
 */
public class ScalableGroup {

	private final Label label;

	public ScalableGroup(Label label) {
		this.label = label;
	}

	public void setThickness(float thickness) {
		label.alpha = Math.max(0f, Math.min(1f, thickness));
	}
}
