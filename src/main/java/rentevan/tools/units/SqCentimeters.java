package rentevan.tools.units;

/**
 * The square centimeter.
 */
public final class SqCentimeters extends AreaUnit {

	private static final SqCentimeters instance = new SqCentimeters();

	private SqCentimeters() {
		super("square centimeters", "cm²", 0.01*0.01);
	}

	/** Returns the single instance of this unit. */
	public static SqCentimeters getInstance() { return instance; }
}
