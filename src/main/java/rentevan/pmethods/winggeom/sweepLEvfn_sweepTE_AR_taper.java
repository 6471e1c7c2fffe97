package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the leading edge sweep angle from the trailing edge sweep,
 * aspect ratio and taper ratio. Inputs and result are in reference units (meters, square
 * meters, radians).
 */
public class sweepLEvfn_sweepTE_AR_taper extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param sweepTE	Label for the trailing edge sweep angle.
	 * @param AR	Label for the segment aspect ratio.
	 * @param taper	Label for the taper ratio.
	 */
	public sweepLEvfn_sweepTE_AR_taper(String sweepTE, String AR, String taper) {
		inputLabels = new String[3];
		inputLabels[0] = sweepTE;
		inputLabels[1] = AR;
		inputLabels[2] = taper;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float sweepTE = inputs[0];
		float AR = inputs[1];
		float taper = inputs[2];
		// tan(sweepLE) = tan(sweepTE) + (2/AR)(1 - t)/(1 + t), the trailing edge (n = 1) of
		// tan(sweep n) = tan(sweepLE) - (2n/AR)(1 - t)/(1 + t). The result is in radians.
		float sweepLE = (float) Math.atan(Math.tan(sweepTE) + 2*(1 - taper)/(AR*(1 + taper)));

		return sweepLE;
	}
}
