import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;
import rentevan.tools.ParamTools.AutoParam;
import rentevan.tools.ParamTools.Param;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.units.Unit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 *  This class contains static methods used to save data to and read data from an
 *  XML file.
 *
 **/
public class XMLInterface {

    /**
     *  Take project data and write it to an XML output stream.
     */
    public static void outputToXML(OutputStream outStream, ProjectData data) throws IOException {

        // Deconstruct project data.
        String modelName = data.modelName;
        // Geometry and test conditions are written only when they are non-empty. On read, a
        // missing section leaves the new ProjectData as it was created.
        GeomVehicle geometry = data.geometry;

        // Create the root element.
        Element rootElement = new Element("document");
        Document document = new Document(rootElement);

        // Add model name info.
        Element projNameElement = new Element("modelName");
        projNameElement.setText(modelName);
        rootElement.addContent(projNameElement);

        // Add parameters
        Element paramsElement = new Element("parameters");
        addParamDatabase(paramsElement, data.pdb);
        rootElement.addContent(paramsElement);

        // Add geometry, if any.
        if (geometry.size() > 0) {
            Element geomElement = new Element("geometry");
            Element vehElement = new Element("vehicle");
            vehElement.setAttribute("name", geometry.getName());
            addComponents(vehElement, geometry);
            geomElement.addContent(vehElement);
            rootElement.addContent(geomElement);
        }

        // Add the test conditions, if any.
        if (data.testConditions.size() > 0) {
            // Beta is stored only inside this section, so it is written only when at least one
            // test-condition table exists.
            Element testCondElement = new Element("testConditions");
            addTestConditions(testCondElement, data.testConditions, data.beta);
            rootElement.addContent(testCondElement);
        }

        // Indents nested elements by two spaces and puts each one on its own line.
        XMLOutputter outputter = new XMLOutputter("  ", true);
        outputter.output(document, outStream);

        return;
    }

    /**
     *  Read project data from an XML input stream into a ProjectData object.
     */
    public static ProjectData read(InputStream inStream, ParamDatabase pdb) throws IOException, Exception {

        // Sections missing from the file keep whatever this new ProjectData starts with.
        ProjectData data = new ProjectData(pdb);

        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities or DTDs.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = builder.build(inStream);
        Element root = doc.getRootElement();

        // The model name is optional. Without it, data.modelName is left unchanged.
        Element projNameElement = root.getChild("modelName");
        if (projNameElement != null) data.modelName = projNameElement.getText();

        // Parameters are loaded first, and each one's dependents are updated as it is read.
        // Geometry and test conditions are read afterwards, independently of the parameters.
        inputParameters(root, data.pdb);
        inputGeometry(root, data.geometry);
        inputTestConditions(root, data);

        return data;
    }

    /**
     *  Add all of the parameters in the parameter database to the specified
     *  XML element.
     */
    private static void addParamDatabase(Element parameters, ParamDatabase pdb) {

        Enumeration enumeration = pdb.elements();
        while (enumeration.hasMoreElements()) {
            Param param = (Param) enumeration.nextElement();
            // Plain Params are always candidates. An AutoParam is written only when it was
            // manually input, so values it computes itself are not stored.
            boolean isManual = true;
            if (param instanceof AutoParam) isManual = ((AutoParam) param).isManuallyInput();
            if (isManual) {
                float value = param.getValue();
                // Only output parameters with valid values.
                if (!Float.isNaN(value)) {
                    Unit unit = param.getUnits();
                    // Only the simple class name is stored. The reader prepends the
                    // rentevan.tools.units package and calls a static no-argument getInstance, so
                    // any unit written here must live in that package and provide that method.
                    String unitName = getUnqualifiedClassName(unit);
                    Element paramElement = new Element("param");
                    paramElement.setAttribute("name", param.getLabel());
                    Element valueElement = new Element("value");
                    // Float.parseFloat on the reading side accepts every string Float.toString
                    // produces.
                    valueElement.setText(Float.toString(value));
                    paramElement.addContent(valueElement);
                    // A parameter without units gets no unit element, and the reader then sets its
                    // units to null.
                    if (unitName != null) {
                        Element unitElement = new Element("unit");
                        unitElement.setText(unitName);
                        paramElement.addContent(unitElement);
                    }
                    parameters.addContent(paramElement);
                }
            }
        }
        return;
    }

    /**
     *  Return the name of the class of an object without the fully qualified
     *  pathname.
     */
    private static String getUnqualifiedClassName(Object object) {
        String name = null;
        if (object != null) {
            name = object.getClass().getName();
            // lastIndexOf returns -1 when the name has no dot, so the +1 keeps the whole name. For
            // example, a.b.Meter gives Meter.
            name = name.substring(name.lastIndexOf(".") + 1, name.length());
        }
        return name;
    }

    /**
     *  Add all of the components of a GeomVehicle to the specified
     *  XML element.
     */
    private static void addComponents(Element parent, GeomVehicle vehicle) {

        Iterator i = vehicle.components();
        while (i.hasNext()) {
            GeomComponent comp = (GeomComponent) i.next();
            String name = comp.getName();
            Element element = new Element("component");
            element.setAttribute("name", name);
            addNetworks(element, comp);
            parent.addContent(element);
        }
        return;
    }

    /**
     *  Add all of the networks of a GeomComponent to the specified
     *  XML element.
     */
    private static void addNetworks(Element parent, GeomComponent component) {

        Iterator i = component.networks();
        while (i.hasNext()) {
            GeomNetwork net = (GeomNetwork) i.next();
            int numStrings = net.getNumStrings();
            int pntsPerString = net.getNumPointsPerString();
            String name = net.getName();
            Element element = new Element("network");
            element.setAttribute("name", name);
            element.setAttribute("strings", Integer.toString(numStrings));
            element.setAttribute("points", Integer.toString(pntsPerString));
            // The strings and points attributes record the array shape, so the reader can rebuild
            // X, Y and Z from their flat text.
            addArray(element, net.getAllX(), "X");
            addArray(element, net.getAllY(), "Y");
            addArray(element, net.getAllZ(), "Z");
            parent.addContent(element);
        }
        return;
    }

    /**
     *  Add an array of points to the specified element.
     */
    private static void addArray(Element parent, float[][] array, String name) {
        if (array != null) {
            Element element = new Element("array");
            element.setAttribute("name", name);
            StringBuffer buffer = new StringBuffer();
            int cols = array.length;
            // Every column is taken to have the length of the first, and the array must have at
            // least one column.
            int rows = array[0].length;
            // Values go out column by column, each followed by a comma, including the last. A 2 by
            // 2 array {{1,2},{3,4}} becomes "1.0,2.0,3.0,4.0,", and parseArrayData reads them back
            // in the same order.
            for (int i=0; i<cols; i++) {
                for (int j=0; j<rows; j++) {
                    buffer.append(array[i][j]);
                    buffer.append(",");
                }
            }
            element.setText(buffer.toString());
            parent.addContent(element);
        }
        return;
    }

    /**
     *  Add all of the test conditions to the specified XML element.
     */
    private static void addTestConditions(Element parent, Hashtable tc, float beta) {

        // Hashtable enumeration order is unspecified, so table order in the file may differ
        // between saves. The reader looks tables up only by name.
        Enumeration e = tc.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            float[] bp = (float[]) tc.get(key);
            int size = bp.length;
            Element element = new Element("table");
            element.setAttribute("name", key);
            element.setAttribute("length", String.valueOf(size));
            StringBuffer buffer = new StringBuffer();
            for (int i=0; i<size; i++) {
                buffer.append(bp[i]);
                buffer.append(",");
            }
            element.setText(buffer.toString());
            parent.addContent(element);
        }
        // Beta is saved as one more table named Beta, holding a single value with no trailing
        // comma. inputTestConditions routes a table with that name back to projData.beta instead
        // of into the Hashtable.
        Element element = new Element("table");
        element.setAttribute("name", "Beta");
        element.setAttribute("length", "1");
        element.setText(String.valueOf(beta));
        parent.addContent(element);

        return;
    }

    /**
     *  Input the parameter values from the XML file and apply them to the appropriate
     *  parameters in the specified parameter database.
     *
     *  @exception Exception If an unrecoverable error occurs reading or parsing the
     *      data.
     */
    private static void inputParameters(Element root, ParamDatabase pdb) throws Exception {

        List paramList = null;

        Element pElement = root.getChild("parameters");
        if (pElement != null) paramList = pElement.getChildren("param");
        if (paramList != null) {
            int numParams = paramList.size();
            for (int i=0; i<numParams; i++) {
                pElement = (Element)paramList.get(i);
                String name = pElement.getAttribute("name").getValue();
                // Parameters in the file that the database does not know are ignored.
                Param param = pdb.get(name);
                if (param != null) {
                    // A missing value element, or the text NaN, leaves the parameter set to NaN.
                    float value = Float.NaN;
                    Element element = pElement.getChild("value");
                    if (element != null) {
                        String valueText = element.getText();
                        if (!valueText.equals("NaN"))
                            value = Float.parseFloat(valueText);
                    }
                    Unit unit = null;
                    element = pElement.getChild("unit");
                    if (element != null) {
                        String unitName = element.getText();
                        // Reconstruct class name and its method to make a new unit.
                        Class unitClass = Class.forName("rentevan.tools.units." + unitName);
                        Method method = unitClass.getMethod("getInstance", null);
                        unit = (Unit) method.invoke(null, null);
                    }
                    // Make sure that this AutoParam is set to manual input mode.
                    if (param instanceof AutoParam) ((AutoParam) param).makeManuallyInput();
                    param.setUnits(unit);
                    // The value is set after the units and before updateChildren, so dependent
                    // parameters are updated from the loaded value.
                    param.setValue(value);
                    // Now update all of the calculation.
                    if (param instanceof AutoParam) {
                        ((AutoParam) param).updateChildren();
                    }
                }
            }
        }
        return;
    }

    /**
     *  Input a geometry definition from an XML element and add it to the
     *  specified GeomVehicle.
     */
    private static void inputGeometry(Element root, GeomVehicle vehicle) throws Exception {

        List compList = null;

        Element element = root.getChild("geometry");
        // Without a geometry or vehicle element, compList stays null and the vehicle keeps its
        // name and components.
        if (element != null) element = element.getChild("vehicle");
        if (element != null) {
            vehicle.setName(element.getAttribute("name").getValue());
            compList = element.getChildren("component");
        }

        // Now process the components.
        inputComponents(compList, vehicle);

        return;
    }

    /**
     *  Input a set of components from an XML list element and add them to the
     *  specified GeomVehicle.
     */
    private static void inputComponents(List list, GeomVehicle vehicle) throws Exception {

        if (list != null) {
            int numElements = list.size();
            for (int i=0; i<numElements; i++) {
                Element element = (Element)list.get(i);
                String name = element.getAttribute("name").getValue();
                GeomComponent comp = new GeomComponent(name);
                List netList = element.getChildren("network");
                // Now process the networks.
                inputNetworks(netList, comp);
                vehicle.add(comp);
            }
        }
        return;
    }

    /**
     *  Input a set of networks from an XML list element and add them to the
     *  specified GeomComponent.
     */
    private static void inputNetworks(List list, GeomComponent component) throws Exception {

        if (list != null) {
            int numElements = list.size();
            for (int i=0; i<numElements; i++) {
                Element element = (Element)list.get(i);
                String name = element.getAttribute("name").getValue();
                // These give the dimensions passed to parseArrayData for all three coordinate
                // arrays.
                int numStrings = Integer.parseInt(element.getAttribute("strings").getValue());
                int pntsPerString = Integer.parseInt(element.getAttribute("points").getValue());
                List arrList = element.getChildren("array");
                float[][] xArray = inputArray(arrList, "X", numStrings, pntsPerString);
                float[][] yArray = inputArray(arrList, "Y", numStrings, pntsPerString);
                float[][] zArray = inputArray(arrList, "Z", numStrings, pntsPerString);
                // A network missing any of its X, Y or Z arrays is dropped without error.
                if (xArray!=null && yArray!=null && zArray!=null) {
                    GeomNetwork net = new GeomNetwork(xArray, yArray, zArray, name);
                    component.add(net);
                }
            }
        }
        return;
    }

    /**
     *  Input the array of points with the given name from an XML element list
     *  and return it, or null if no such array is found.
     */
    private static float[][] inputArray(List list, String id, int cols, int rows) throws Exception {

        float[][] array = null;

        if (list != null) {
            int numElements = list.size();
            for (int i=0; i<numElements; i++) {
                Element element = (Element)list.get(i);
                String name = element.getAttribute("name").getValue();
                // The first array element with a matching name is used, and later duplicates are
                // ignored.
                if (name.equals(id)) {
                    String data = element.getText();
                    array = parseArrayData(data, cols, rows);
                    break;
                }
            }
        }
        return array;
    }

    /**
     *  Parse a string of comma delimited X, Y, or Z coordinate points into
     *  a two dimensional float array.
     */
    private static float[][] parseArrayData(String data, int cols, int rows) {

        float[][] array = null;

        if (data != null) {
            // Each value takes at least one character, so the product of the dimensions cannot
            // exceed the text length. The product is computed as a long because in int, 65536
            // times 65536 wraps to 0 and would pass the check.
            if (cols < 0 || rows < 0 || (long)cols*rows > data.length())
                throw new IllegalArgumentException("Array dimensions do not match the array data.");
            // Float.toString wrote the values, so they are read with US rules in every locale,
            // and parsing starts at index 0.
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            ParsePosition position = new ParsePosition(0);
            array = new float[cols][rows];
            for (int i=0; i<cols; i++) {
                for (int j=0; j<rows; j++) {
                    array[i][j] = nf.parse(data,position).floatValue();
                    // Skips the single separator character after each number.
                    position.setIndex(position.getIndex()+1);
                }
            }
        }
        return array;
    }

    /**
     *  Input test condition table parameters from an XML element and add them
     *  to the specified test conditions Hashtable.
     */
    private static void inputTestConditions(Element root, ProjectData projData) throws Exception {

        Hashtable tc = projData.testConditions;
        Element element = root.getChild("testConditions");
        if (element != null) {
            List tableList = element.getChildren("table");
            if (tableList != null) {
                int size = tableList.size();
                for (int i=0; i<size; i++) {
                    element = (Element)tableList.get(i);
                    String key = element.getAttribute("name").getValue();
                    int length = Integer.parseInt(element.getAttribute("length").getValue());
                    String data = element.getText();
                    float[] bp = parseTable(data, length);
                    // A table named Beta sets the scalar projData.beta from its first value and is
                    // not put into the Hashtable. Its length must be at least 1.
                    if (key.equals("Beta")) {
                        projData.beta = bp[0];
                    } else
                        tc.put(key, bp);
                }
            }
        }
        return;
    }

    /**
     *  Parse a string of comma delimited table values into a float array.
     */
    private static float[] parseTable(String data, int length) {

        float[] array = null;

        if (data != null) {
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            ParsePosition position = new ParsePosition(0);
            // This is the same bound as in parseArrayData: each value needs at least one character
            // of text. A length of 0 gives an empty array.
            if (length < 0 || length > data.length())
                throw new IllegalArgumentException("Table length does not match the table data.");
            array = new float[length];
            for (int i=0; i<length; i++) {
                array[i] = nf.parse(data,position).floatValue();
                position.setIndex(position.getIndex()+1);
            }
        }
        return array;
    }

}
