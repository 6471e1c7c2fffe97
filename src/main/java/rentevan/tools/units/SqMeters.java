package rentevan.tools.units;

/**
 * The square meter, the reference unit of area.
 */
public final class SqMeters extends AreaUnit {

	private static final SqMeters instance = new SqMeters();

	private SqMeters() {
		super("square meters", "m²", 1.0);
	}

	/** Returns the single instance of this unit. */
	public static SqMeters getInstance() { return instance; }
}
