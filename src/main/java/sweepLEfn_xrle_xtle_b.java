import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the leading edge sweep angle via the arc tangent function.
 *
 **/
public class sweepLEfn_xrle_xtle_b extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param xrle  Label for the X-displacement of the inboard leading edge.
     * @param xtle  Label for the X-displacement of the outboard leading edge.
     * @param b The wing span.
     */
    public sweepLEfn_xrle_xtle_b(String xrle, String xtle, String b) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = xrle;
        inputLabels[1] = xtle;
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

        float xrle = inputs[0];
        float xtle = inputs[1];
        float b = inputs[2];
        // The result is in radians, within (-pi/2, pi/2), and is positive when the outboard edge
        // lies at larger X. For xrle 0, xtle 5 and b 5, it is atan(1), about 0.785.
        float sweepLE = (float) Math.atan((xtle-xrle) / b);

        return sweepLE;
    }

}
