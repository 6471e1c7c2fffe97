package rentevan.tools.units;

/**
 * The inch, 0.0254 meters.
 */
public final class Inches extends LengthUnit {

	private static final Inches instance = new Inches();

	private Inches() {
		super("inches", "in", 0.0254);
	}

	/** Returns the single instance of this unit. */
	public static Inches getInstance() { return instance; }
}
