package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the taper ratio from the leading edge and quarter chord sweeps
 * and the aspect ratio. Inputs and result are in reference units (meters, square meters,
 * radians).
 */
public class taperfn_swpLE_swp4_AR extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param sweepLE	Label for the leading edge sweep angle.
	 * @param sweep4	Label for the quarter chord sweep angle.
	 * @param AR	Label for the segment aspect ratio.
	 */
	public taperfn_swpLE_swp4_AR(String sweepLE, String sweep4, String AR) {
		inputLabels = new String[3];
		inputLabels[0] = sweepLE;
		inputLabels[1] = sweep4;
		inputLabels[2] = AR;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float sweepLE = inputs[0];
		float sweep4 = inputs[1];
		float AR = inputs[2];
		// tan(sweep4) = tan(sweepLE) - (1/(2 AR))(1 - t)/(1 + t), so q = 2 AR (tan(sweepLE) - tan(sweep4))
		// equals (1 - t)/(1 + t) and t = (1 - q)/(1 + q). Equal sweeps give a taper of 1.
		float q = 2*AR*(float)(Math.tan(sweepLE) - Math.tan(sweep4));
		float taper = (1 - q)/(1 + q);

		return taper;
	}
}
