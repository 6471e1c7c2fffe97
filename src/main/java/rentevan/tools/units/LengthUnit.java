package rentevan.tools.units;

/**
 * The family of units for lengths, in reference units of meters.
 */
public abstract class LengthUnit extends Unit {

	protected LengthUnit(String name, String symbol, double factor) {
		super(name, symbol, factor);
	}
}
