import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the outboard leading edge X-coordinate via
 *  the inverse of the arc tangent function.
 *
 **/
public class xtlefn_sweepLE_xrle_b extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param sweepLE  Label for the leading edge sweep angle.
     * @param xrle  Label for the X-displacement of the inboard leading edge.
     * @param b The wing span.
     */
    public xtlefn_sweepLE_xrle_b(String sweepLE, String xrle, String b) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = sweepLE;
        inputLabels[1] = xrle;
        inputLabels[2] = b;
    }

    /**
     *  The abstract method from the ParamMethod class that must be overwritten in order to
     *  calculate the values of the parameter this method is associated with.
     *
     * @param   inputs  A array of the values of the input parameters to this method.
     *
     * @return  The value of the parameter.
     */
    public float calc(float[] inputs) {

        float sweepLE = inputs[0];
        float xrle = inputs[1];
        float b = inputs[2];
        // This is the inverse of sweepLEfn_xrle_xtle_b, solved for the outboard end, and sweepLE
        // is in radians. For xrle 0, b 5 and sweepLE 0.785, the result is about 5, since tan is
        // about 1.
        float xtle = xrle + b*(float) Math.tan(sweepLE);

        return xtle;
    }

}
