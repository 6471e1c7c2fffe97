package rentevan.tools.units;

/**
 * The square inch.
 */
public final class SqInches extends AreaUnit {

	private static final SqInches instance = new SqInches();

	private SqInches() {
		super("square inches", "in²", 0.0254*0.0254);
	}

	/** Returns the single instance of this unit. */
	public static SqInches getInstance() { return instance; }
}
