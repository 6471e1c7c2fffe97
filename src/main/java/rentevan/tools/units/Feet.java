package rentevan.tools.units;

/**
 * The foot, 0.3048 meters.
 */
public final class Feet extends LengthUnit {

	private static final Feet instance = new Feet();

	private Feet() {
		super("feet", "ft", 0.3048);
	}

	/** Returns the single instance of this unit. */
	public static Feet getInstance() { return instance; }
}
