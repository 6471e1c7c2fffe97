package rentevan.tools.units;

/**
 * The family of units for areas, in reference units of square meters.
 */
public abstract class AreaUnit extends Unit {

	protected AreaUnit(String name, String symbol, double factor) {
		super(name, symbol, factor);
	}
}
