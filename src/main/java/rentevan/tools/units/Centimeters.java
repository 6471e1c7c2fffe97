package rentevan.tools.units;

/**
 * The centimeter, 0.01 meters.
 */
public final class Centimeters extends LengthUnit {

	private static final Centimeters instance = new Centimeters();

	private Centimeters() {
		super("centimeters", "cm", 0.01);
	}

	/** Returns the single instance of this unit. */
	public static Centimeters getInstance() { return instance; }
}
