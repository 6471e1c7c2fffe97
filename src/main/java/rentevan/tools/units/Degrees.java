package rentevan.tools.units;

/**
 * The degree, pi/180 radians.
 */
public final class Degrees extends AngleUnit {

	private static final Degrees instance = new Degrees();

	private Degrees() {
		super("degrees", "deg", Math.PI/180);
	}

	/** Returns the single instance of this unit. */
	public static Degrees getInstance() { return instance; }
}
