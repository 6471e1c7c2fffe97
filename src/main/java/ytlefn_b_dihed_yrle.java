import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the outboard leading edge Y-coordinate via
 *  the cosine function.
 *
 **/
public class ytlefn_b_dihed_yrle extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param b The wing span.
     * @param dihed Label for the dihedral angle parameter.
     * @param yrle  Label for the Y-displacement of the inboard leading edge.
     */
    public ytlefn_b_dihed_yrle(String b, String dihed, String yrle) {

        // calc reads the inputs in this order.
        inputLabels = new String[3];
        inputLabels[0] = b;
        inputLabels[1] = dihed;
        inputLabels[2] = yrle;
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

        float b = inputs[0];
        float dihed = inputs[1];
        float yrle = inputs[2];
        // Adds the Y component of the span to the inboard edge, and dihed is in radians. With
        // dihed 0 this is yrle plus b. For b 10, dihed 1.047 and yrle 2, the result is about 7.
        float ytle = yrle + b* (float) Math.cos(dihed);

        return ytle;
    }

}
