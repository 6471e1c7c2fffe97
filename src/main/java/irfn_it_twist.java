import rentevan.tools.ParamTools.ParamMethod;

/**
 *  A method class for computing the inboard incidence angle as a function
 *  of the outboard incidence angle and the twist angle.
 *
 **/
public class irfn_it_twist extends ParamMethod {

    /**
     *  The class constructor method for this class. Initializes the list of
     *  input parameter labels.
     *
     * @param it    Label for the tip incidence angle parameter.
     * @param twist The twist angle.
     */
    public irfn_it_twist(String it, String twist) {

        // calc reads the inputs in this order.
        inputLabels = new String[2];
        inputLabels[0] = it;
        inputLabels[1] = twist;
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

        float it = inputs[0];
        float twist = inputs[1];
        // This is the inverse of twistfn_ir_it, which defines twist as ir minus it. For example,
        // it 1 and twist 2 give 3.
        float ir = it + twist;

        return ir;
    }

}
