import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.tools.ParamTools.Param;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.units.AreaUnit;
import rentevan.tools.units.LengthUnit;
import rentevan.tools.units.Unit;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * This class reads VL0 panel geometry files made up of trapezoidal panels. The 
 * file is read line-by-line.
 * <br>
 * This class will create a new ProjectData instance to receive the values read from the file.
 * <br>
 */
public class VL0Reader implements ParamNames {
	
	// Set this to true to enable some debugging code.
	private static final boolean DEBUG = false;

	/**
	 * Read from the InputStream parameter and return the read data within a
	 * ProjectData instance.
	 * 
	 * @param inStream An InputStream from which a VL0 file can be read.
	 * @param pdb A ParamDatabase from which the global parameters should be intialized.
	 * @return ProjectData A ProjectData instance containing the data from the file.
	 */
	static public ProjectData read(InputStream inStream, ParamDatabase pdb) 
				throws IOException, Exception {
        
		// Create a new ProjectData object...
        ProjectData pdata = new ProjectData(pdb);
        GeomComponent comp = new GeomComponent("VL0 Geometry");
        pdata.geometry.add(comp);
        
        // Create the LineNumberReader for reading the data...
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(inStream));
        
        // Get the units to use from the user...
        LengthUnit lengthUnit = askForUnits();
        AreaUnit areaUnit = (AreaUnit) getAreaUnits(lengthUnit);
        
        // Do it...
        try {
        
			// Create a parsable number format, with US rules since files use period decimals.
			DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance(Locale.US);
	
			// String which buffers data from the input file.
            String data = null;
			// One position is shared by all parses and reset to 0 at the start of each new line.
			ParsePosition position = new ParsePosition(0);
            float value;
            Param param;
            
			// Read Total Reference Area...
			data = reader.readLine();
			if(DEBUG) System.out.println("Data on line "+reader.getLineNumber());
			value = parseFloat(data, position, nf);
			param = pdb.get("Sref");
			param.setUnits(areaUnit);
			param.setValue(value);
			
			// Read Mean Chord Length...
			value = parseFloat(data, position, nf);
			param = pdb.get("cref");
			param.setUnits(lengthUnit);
			param.setValue(value);
			
			// Read semi-span...(not needed - we'll get this from networks);
			value = parseFloat(data, position, nf);

			// Read Wing reference span...
			value = parseFloat(data, position, nf);
			param = pdb.get("bref");
			param.setUnits(lengthUnit);
			param.setValue(value);
			
			// Read X coordinate of Center of Pressure...
			value = parseFloat(data, position, nf);
			param = pdb.get("C.P.");
			// No units are set for C.P., and its value is not converted.
			param.setValue(value);

			// Read Number of trapezoidal panels in the wing...
			int ntrap = parseInt(data, position, nf);

			for(int i = 0; i < ntrap; i++) {

			    // Read the trapezoidal panel definition...
				data = reader.readLine();
				position.setIndex(0);
			    if(DEBUG) System.out.println("Data on line "+reader.getLineNumber());
			    float BT = parseFloat(data, position, nf);
			    float CR = parseFloat(data, position, nf);
			    float CT = parseFloat(data, position, nf);
			    float sweepLE = parseFloat(data, position, nf);
			    float dihed = parseFloat(data, position, nf);
			    float x0 = parseFloat(data, position, nf);
			    float y0 = parseFloat(data, position, nf);
			    float z0 = parseFloat(data, position, nf);
			    
			    // Convert length units to the reference units...
				BT = (float) lengthUnit.convertToRef(BT);
				CR = (float) lengthUnit.convertToRef(CR);
				CT = (float) lengthUnit.convertToRef(CT);
				x0 = (float) lengthUnit.convertToRef(x0);
				y0 = (float) lengthUnit.convertToRef(y0);
				z0 = (float) lengthUnit.convertToRef(z0);
				
				// Read in the panel breakpoint data...
				data = reader.readLine();
				position.setIndex(0);
				if(DEBUG) System.out.println("Data on line "+reader.getLineNumber());
				// Interval counts. The next two lines must hold nc+1 chordwise and nb+1 spanwise
				// values.
				int nc = parseInt(data, position, nf);
				int nb = parseInt(data, position, nf);

				// Create the arrays to hold the breakpoint data.
				float[] cdist = new float[nc + 1];
				float[] bdist = new float[nb + 1];
				
				data = reader.readLine();
				position.setIndex(0);
				if(DEBUG) System.out.println("Data on line "+reader.getLineNumber());
				for (int j = 0; j <= nc; j++) {
					value = parseFloat(data, position, nf);
					// Percent of chord, 0 to 100, as divided by 100 in createNetwork.
					cdist[j] = value;
				}

				data = reader.readLine();
				position.setIndex(0);
				if(DEBUG) System.out.println("Data on line "+reader.getLineNumber());
				for (int j = 0; j <= nb; j++) {
					value = parseFloat(data, position, nf);
					bdist[j] = value;
				}		
				
				// Create this network...
				GeomNetwork net = createNetwork(BT, CR, CT, sweepLE, dihed, x0, y0, z0, cdist, bdist, i+1);
				comp.add(net);								
			}
			
	        // Return the project data instance back to the caller...
			return pdata;
		} // End try.

        catch (ParseException e) {
			System.out.println(e.getMessage());
			// The line number of the last line read, which is the one that failed.
			int lineNumber = reader.getLineNumber();
			reader.close();
			throw new IOException("Parsing error on line #"+lineNumber+".");
		}        
	}
	
	/**
	 * Parse the next floating point value from the given string
	 * using the given number format.
	 *
	 * @param data The string of data to parse the float value out of.
	 * @param position The current parsing position...
	 * @param nf The number format to use to parse the data with.
	 */
	private static float parseFloat(	final String data, final ParsePosition position,
							final NumberFormat nf) throws ParseException {
    	int oldPos = position.getIndex();
    	Number num = nf.parse(data, position);
    	if (num == null) throw new ParseException(
    			"Null value returned for number in parseFloat().", oldPos);
    	float value = num.floatValue();
    	// Steps over exactly one separator character. With "1.0 2.0", parsing stops at index 3 and
    	// resumes at 4, so two separators in a row make the next parse fail.
    	position.setIndex(position.getIndex()+1);
        return value;
    }
	
	/**
	 * Parse the next integer value from the given string
	 * using the given number format.
	 *
	 * @param data The string of data to parse the integer value out of.
	 * @param position The current parsing position...
	 * @param nf The number format to use to parse the data with.
	 */
	private static int parseInt(	final String data, final ParsePosition position,
							final NumberFormat nf) throws ParseException {
    	int oldPos = position.getIndex();
    	Number num = nf.parse(data, position);
    	if (num == null) throw new ParseException(
    			"Null value returned for number in parseInt().", oldPos);
    	// intValue truncates, so "3.7" reads as 3.
    	int value = num.intValue();
    	position.setIndex(position.getIndex()+1);
        return value;
    }

	private static GeomNetwork createNetwork(float b, float cr, float ct, double sweepLE, float dihed, 
				float x0, float y0, float z0, float[] cdist, float[] bdist, int idx) {
		
		int rows = cdist.length;
		int cols = bdist.length;
		// Indexed [spanwise][chordwise], matching the column and row order of the network views.
		float[][] xpnts = new float[cols][rows];
		float[][] ypnts = new float[cols][rows];
		float[][] zpnts = new float[cols][rows];
		
		// The panel runs in +y from y0 to y0 + b. With b = 10 and a 45 degree sweep, the tip
		// leading edge sits at x0 + 10.
		float x1 = x0 + (float) (b * Math.tan(sweepLE * Math.PI / 180) );
		float y1 = y0 + b;
		float z1 = z0 + (float) (b * Math.tan(dihed * Math.PI / 180) );
		
		for (int i = 0; i < cols; i++) {
			// Linear blend from root to tip. bdist = 50 gives a chord of cr + 0.5(ct - cr).
			float dist = bdist[i] / 100f;
			float y = y0 + dist * (y1-y0);
			float chord = cr + dist * (ct-cr);
			float xle = x0 + dist * (x1-x0);
			float z = z0 + dist * (z1-z0);
			for (int j = 0; j < rows; j++) {
				dist = cdist[j] / 100f;
				float x = xle + dist * chord;
				xpnts[i][j] = x;
				ypnts[i][j] = y;
				zpnts[i][j] = z;
			}			
		}
		
		GeomNetwork net = new GeomNetwork(xpnts, ypnts, zpnts, "Network #"+idx);
		
		return net;
	}
	
	
	private static LengthUnit askForUnits() throws InterruptedException {        
		// Now get the unit to work with...
        int numUnits = lengthUnits.length;
        String[] names = new String[numUnits];
        for(int i = 0; i < numUnits; i++) { names[i] = lengthUnits[i].getName(); }
        
        String selectedValue = (String) JOptionPane.showInputDialog(null, 
				"Choose the units used in the file", "Input Units", 
				JOptionPane.INFORMATION_MESSAGE, null, names, names[0]);

		// Cancelling aborts read() with this exception.
		if (selectedValue == null) throw new InterruptedException("User canceled.");
		// Falls back to the first unit if no name matches.
		int idx = 0;
		for (int i = 0; i < numUnits; i++) {
			if (selectedValue.equals(names[i])) {
				idx = i;
				break;
			}
		}
		
        return (LengthUnit) lengthUnits[idx];
	}
	
	private static Unit getAreaUnits(LengthUnit lengthUnit) {
        
		int numUnits = lengthUnits.length;
		int idx = 0;
		for (int i = 0; i < numUnits; i++) {
			if (lengthUnit == lengthUnits[i]) {
				idx = i;
				break;
			}
		}
		
        // areaUnits must line up with lengthUnits by index. The cast in read() requires this entry
        // to be an AreaUnit.
        return areaUnits[idx];
	}
	
}
