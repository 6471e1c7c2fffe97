import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the twist angle as a function
 *  of the inboard and outboard incidence angles.
 *
 **/
public class twistfn_ir_it extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     * input parameter labels.
     *
     * @param ir    Label for the root incidence angle parameter.
     * @param it    Label for the tip incidence angle parameter.
     */
    public twistfn_ir_it(String ir, String it) {

        // calc reads the inputs in this order.
        inputLabels = new String[2];
        inputLabels[0] = ir;
        inputLabels[1] = it;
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

        float ir = inputs[0];
        float it = inputs[1];
        // Twist is positive when the root incidence exceeds the tip incidence. For example, ir 3
        // and it 1 give 2. irfn_it_twist and itfn_ir_twist invert it with this same sign
        // convention.
        float twist = ir - it;

        return twist;
    }

}
