import rentevan.aero.panelgeom.GGPGeomReader;
import rentevan.aero.panelgeom.GeomConfig;
import rentevan.aero.panelgeom.GeomElementList;
import rentevan.aero.panelgeom.GeomReader;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.units.LengthUnit;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

/**
* Class used to read configurations in a GGP configuration file type.
*/

public class GGPReader implements ParamNames {

	//	Set to true to turn on debugging out put.
	private static final boolean DEBUG = false;

	/**
	*  This method reads in the GGP file and returns a new ProjectData object
	*  that uses the given ParamDatabase.
	*/
    public static ProjectData read ( InputStream inStream, ParamDatabase pdb )
    										throws IOException, Exception {

        //	Create the new ProjectData...
    	ProjectData pdata = new ProjectData(pdb);

    	//	Ask for the units used by the file...
		LengthUnit units = askForUnits();

    	//	Create a GGPGeomReader to read in the network...
    	GeomReader reader = new GGPGeomReader();
    	// Units must be set before reading so coordinates are read in the chosen units.
    	reader.setFileUnits(units);
    	// Cancelling the units dialog throws InterruptedException before any reading. Only the
    	// first item of the first element list is kept below.
    	GeomConfig config = reader.read(inStream, "GGP Geometry");

    	//	Get the Panel network and add it to the geometry...
    	pdata.geometry.add( ((GeomElementList)config.get(0)).get(0) );

    	//	Return the loaded ProjectData...
        return pdata;
    }

	/**
	*	A method that brings up a dialog asking which units are used in the
	*	file to be read in.
	*/
	private static LengthUnit askForUnits () throws InterruptedException {

		//	Build a list of unit strings to choose from...
		int numUnits = lengthUnits.length;
		// Names share indices with lengthUnits so the choice maps back to a unit.
		String[] names = new String[numUnits];
		for (int i = 0; i < numUnits; i++) names[i] = lengthUnits[i].getName();

		//	Ask the user to choose units...
		String selectedValue = (String) JOptionPane.showInputDialog(null,
			"Choose the units used in the file", "Input Units",
			JOptionPane.INFORMATION_MESSAGE, null, names, names[0]);

		//	Check if the user canceled...
		if (selectedValue == null) throw new InterruptedException("User canceled.");

		//	Find the selected value in the array...
		int idx = 0;
		// Index stays 0 if nothing matches; with duplicate names the first match wins.
		for (int i = 0; i < numUnits; i++) {
			if (selectedValue.equals(names[i])) {
				idx = i;
				break;
			}
		}

		return (LengthUnit) lengthUnits[idx];
	}

}
