package rentevan.tools.ParamTools;

/**
 * A formula that computes the value of an AutoParam from the values of other parameters. A
 * subclass names its inputs in inputLabels, in the order that calc reads them; the inputs and the
 * result are in reference units.
 */
public abstract class ParamMethod {

	/** The labels of the input parameters, in the order calc reads them. */
	protected String[] inputLabels;

	/**
	 * Calculates the value of the parameter this method belongs to.
	 *
	 * @param inputs	The values of the input parameters, in reference units.
	 * @return The value of the parameter, in reference units.
	 */
	public abstract float calc(float[] inputs);
}
