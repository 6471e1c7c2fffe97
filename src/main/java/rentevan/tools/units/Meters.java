package rentevan.tools.units;

/**
 * The meter, the reference unit of length.
 */
public final class Meters extends LengthUnit {

	private static final Meters instance = new Meters();

	private Meters() {
		super("meters", "m", 1.0);
	}

	/** Returns the single instance of this unit. */
	public static Meters getInstance() { return instance; }
}
