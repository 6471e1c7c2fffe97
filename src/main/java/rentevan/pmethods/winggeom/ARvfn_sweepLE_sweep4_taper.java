package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the segment aspect ratio from the leading edge and quarter
 * chord sweeps and the taper ratio. Inputs and result are in reference units (meters, square
 * meters, radians).
 */
public class ARvfn_sweepLE_sweep4_taper extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param sweepLE	Label for the leading edge sweep angle.
	 * @param sweep4	Label for the quarter chord sweep angle.
	 * @param taper	Label for the taper ratio.
	 */
	public ARvfn_sweepLE_sweep4_taper(String sweepLE, String sweep4, String taper) {
		inputLabels = new String[3];
		inputLabels[0] = sweepLE;
		inputLabels[1] = sweep4;
		inputLabels[2] = taper;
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
		float taper = inputs[2];
		// tan(sweep4) = tan(sweepLE) - (1/(2 AR))(1 - taper)/(1 + taper), solved for AR. Equal sweeps
		// give an infinite AR (or NaN for an untapered segment).
		float AR = (1 - taper)/(2*(1 + taper)*(float)(Math.tan(sweepLE) - Math.tan(sweep4)));

		return AR;
	}
}
