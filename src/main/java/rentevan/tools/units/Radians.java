package rentevan.tools.units;

/**
 * The radian, the reference unit of angle.
 */
public final class Radians extends AngleUnit {

	private static final Radians instance = new Radians();

	private Radians() {
		super("radians", "rad", 1.0);
	}

	/** Returns the single instance of this unit. */
	public static Radians getInstance() { return instance; }
}
