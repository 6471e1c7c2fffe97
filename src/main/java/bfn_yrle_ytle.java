import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the wing span parameter as a function of inboard and
 *  outboard leading edge displacements.
 *
 **/
public class bfn_yrle_ytle extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param yrle  Label for the Y-displacement of the inboard leading edge.
     * @param ytle  Label for the Y-displacement of the outboard leading edge.
     */
    public bfn_yrle_ytle(String yrle, String ytle) {

        // calc reads the inputs in this order.
        inputLabels = new String[2];
        inputLabels[0] = yrle;
        inputLabels[1] = ytle;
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

        float yrle = inputs[0];
        float ytle = inputs[1];
        // The span is outboard minus inboard Y displacement. For example, yrle 2 and ytle 12 give
        // 10, and a smaller ytle gives a negative span.
        float b = (ytle - yrle);

        return b;
    }

}
