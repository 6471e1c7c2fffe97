package rentevan.tools.units;

/**
 * The square foot.
 */
public final class SqFeet extends AreaUnit {

	private static final SqFeet instance = new SqFeet();

	private SqFeet() {
		super("square feet", "ft²", 0.3048*0.3048);
	}

	/** Returns the single instance of this unit. */
	public static SqFeet getInstance() { return instance; }
}
