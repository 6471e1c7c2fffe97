import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.swing.AppUtilities;
import rentevan.swing.EscapeJDialog;
import rentevan.tools.ParamTools.AutoParam;
import rentevan.tools.ParamTools.AutoParamInput;
import rentevan.tools.ParamTools.Param;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.ParamTools.ParamInput;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
* This dialog is for creating new wing segments.
*/
public class NewWingSegDialog extends EscapeJDialog implements ParamNames
{

	//	Private data members.
	private AppWindow mainWindow;
	private GeomComponent compRef;
	private JTextField nameTField;
	private static final int kNumGeomParams = 20;
	// Parameter db containing the inputs from this dialog.
	private ParamDatabase pdb = new ParamDatabase();
	// Combo Box selected indexes.
	private int rowDistSelection = kLinear;
	/**
	 * Linear matches the combo boxes' initial selection.
	 */
	private int colDistSelection = kLinear;
	/**
	 * These match the item order in the distribution combo boxes, whose selected index is compared
	 * against them.
	 */
	private static final int kLinear = 0;
	private static final int k1mCosine = 1;
	private static final int kSine = 2;
	private static final int kACosine = 3;

	/**
	* Creates a new "new wing segment" dialog window for the specified
	* parent frame and input parameter database.
	*
	* @param	parent		The parent app window from which this dialog will pull it's strength.
	* @param	title		The title for this dialog window.
	* @param	comp		The component in which the new segment will be added.
	* @param	params	Database containing parameters.
	*/
	public NewWingSegDialog(AppWindow parent, String title, GeomComponent comp, ParamDatabase params) throws java.net.MalformedURLException
	{
		super(parent, title);
		mainWindow = parent;
		compRef = comp;

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());

		// The main panel.
		JPanel inputs = new JPanel(new BorderLayout());
		cp.add("Center", inputs);

		// The name panel.
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 12));
		Box box = Box.createHorizontalBox();
		namePanel.add("West", box);
		nameTField = new JTextField("Untitled", 20);
		JLabel label = new JLabel("Segment Name = ", SwingConstants.RIGHT);
		label.setLabelFor(nameTField);
		box.add(label);
		box.add(nameTField);
		box.add(Box.createGlue());
		inputs.add("North", namePanel);

		// The Geometry Data panel.
		String[] pLabels = new String[kNumGeomParams];
		int i = 0;
		pLabels[i++] = kXrle;
		pLabels[i++] = kYrle;
		pLabels[i++] = kZrle;
		pLabels[i++] = kXtle;
		pLabels[i++] = kYtle;
		pLabels[i++] = kZtle;
		pLabels[i++] = kbseg;
		pLabels[i++] = kARseg;
		pLabels[i++] = kSseg;
		pLabels[i++] = kCrseg;
		pLabels[i++] = kCtseg;
		pLabels[i++] = kTaperseg;
		pLabels[i++] = kSweepLEseg;
		pLabels[i++] = kSweepc4seg;
		pLabels[i++] = kSweepTEseg;
		pLabels[i++] = kMACseg;
		pLabels[i++] = kGamseg;
		pLabels[i++] = kTwist;
		pLabels[i++] = kiroot;
		// No increment here because this fills the last of the kNumGeomParams slots. Adding a
		// parameter needs kNumGeomParams raised to match.
		pLabels[i] = kitip;

		// Every label must exist in params; layoutOrderedParams throws if one is missing from pdb.
		for (i = 0; i < kNumGeomParams; i++)
			pdb.put(pLabels[i], params.get(pLabels[i]));
		// 20 parameters in 3 columns give 7 rows, with 2 inputs in the last row.
		JPanel paramPanel = layoutOrderedParams(pdb, 3, pLabels);
		paramPanel.setBorder(BorderFactory.createTitledBorder("Segment Geometry"));
		inputs.add("Center", paramPanel);

		// The Panel Distribution panel.
		paramPanel = layoutPanelDistributionPanel(params);
		paramPanel.setBorder(BorderFactory.createTitledBorder("Panel Distribution"));
		inputs.add("South", paramPanel);

		// The top instructional panel.
		box = Box.createHorizontalBox();
		cp.add("North", box);
		JLabel instructions = new JLabel("Define a new wing segment by entering known geometry:");
		instructions.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		box.add(instructions);
		box.add(Box.createGlue());
		JButton clearAllButton = new JButton("Clear All");
		box.add(clearAllButton);
		box.add(Box.createHorizontalStrut(10));
		clearAllButton.setToolTipText("Resets all the parameters in this window.");
		clearAllButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// This acts on this dialog's pdb, which holds the entries copied in by name
					// from params.
					AutoParam.clearAllParams(pdb);
				}
			});

		// The bottom buttons panel.
		box = Box.createHorizontalBox();
		box.add(Box.createGlue());
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){performEscapeAction(null);}});
		box.add(cancelBtn);
		box.add(Box.createHorizontalStrut(40));
		JButton okayBtn = new JButton("Create");
		okayBtn.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){createSegmentAndClose();}});
		// Create becomes the root pane's default button.
		getRootPane().setDefaultButton(okayBtn);
		box.add(okayBtn);
		box.add(Box.createHorizontalStrut(20));
		cp.add("South", box);

		// Closing the window takes the same path as Cancel, so nothing is added.
		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					performEscapeAction(null);
				}
			});
	}


	/**
	* Creates a panel containing the parameter inputs ordered as specified
	* by the supplied ParamDatabase and the indicated number of columns.
	*
	* @param	pdb			The parameter database.
	* @param	columns 	Number of columns to arrange the parameter inputs into.
	* @param	pLabels		The labels for the parameters to be found in pdb.
	* @return	A panel with the parameters ordered in a "columns" number of columns.
	*/
	private static JPanel layoutOrderedParams(ParamDatabase pdb, int columns, String[] pLabels) throws java.net.MalformedURLException
	{
		AutoParamInput thePI = null;
		int xPos = 0;
		int yPos = 0;

		GridBagConstraints constraints = new GridBagConstraints();
		GridBagLayout gridbag = new GridBagLayout();
		JPanel panel = new JPanel(gridbag);

		int length = pLabels.length;
		for (int i = 0; i < length; i++)
		{
			// Columns share the horizontal weight equally, 33 each for 3 columns.
			AppUtilities.buildConstraints(constraints, xPos, yPos, 1, 1,
										  100 / columns, 10);
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.CENTER;
			// pdb entries shown here must be AutoParam, or the cast fails.
			AutoParam theParam = (AutoParam)pdb.get(pLabels[i]);
			if (theParam == null)
				throw new NullPointerException("Parameter " + pLabels[i] + " not found in database.");
			thePI = new AutoParamInput(theParam);
			gridbag.setConstraints(thePI, constraints);
			panel.add(thePI);

			xPos++;
			if (xPos >= columns)
			{
				xPos = 0;
				yPos++;
			}
		}

		return panel;
	}

					 
	/**
	* Creates a panel for inputting and specifying the panel distribution for this
	* wing segment.
	*
	* @param params		The parameter database to get the number of Rows and Columns from.
	* @return A panel containing panel distribution data and inputs.
	*/
	private JPanel layoutPanelDistributionPanel(ParamDatabase params) throws java.net.MalformedURLException
	{

		String[] pLabels = new String[2];
		pLabels[0] = kRows;
		pLabels[1] = kColumns;
		// These go into pdb so that inputsAvailable and createSegment find the panel counts next
		// to the geometry.
		for (int i = 0; i < 2; i++)
			pdb.put(pLabels[i], params.get(pLabels[i]));

		// Five cells: rows input, rows distribution, spacer, columns input, columns distribution.
		JPanel panel = new JPanel(new GridLayout(1, 5));

		Param theParam = pdb.get(pLabels[0]);
		ParamInput thePI = new ParamInput(theParam);
		panel.add(thePI);
		String[] distOptions = {"Linear", "1 - Cosine", "Sine", "Arc Cosine"};
		JComboBox comboBox = new JComboBox(distOptions);
		comboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JComboBox cb = (JComboBox)e.getSource();
					rowDistSelection = cb.getSelectedIndex();
				}
			});
		panel.add(comboBox);
		panel.add(new JLabel(" "));

		theParam = pdb.get(pLabels[1]);
		thePI = new ParamInput(theParam);
		panel.add(thePI);
		comboBox = new JComboBox(distOptions);
		comboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JComboBox cb = (JComboBox)e.getSource();
					colDistSelection = cb.getSelectedIndex();
				}
			});
		panel.add(comboBox);

		return panel;
	}


	/**
	* Invoked when an action occurs.
	*	"Create" - When the create button is pressed, this method is called. It checks whether
	*	there is enough information to create a complete baseline geometry, and if so then
	*	this method generates a new GeomNetwork with the current set of input parameters.
	*/
	private void createSegmentAndClose()
	{
		//	If there is enough info to create a new baseline, then ...
		if (inputsAvailable(pdb))
		{
			//	Get the name from the JTextField.
			String name = nameTField.getText();
			//	If the name is empty then we need to give this new segment a name.
			if (name == null || name.equals("")) name = "Untitled";
			//	Create a new segment.
			GeomNetwork network = createSegment(pdb, name, rowDistSelection, colDistSelection);
			//	Add the new segment to our component.
			compRef.add(network);
			//	Updated the UI view.
			mainWindow.update();

			// The dialog closes only after the network is added and the main window updated. When
			// inputs are insufficient, the warning path leaves it open for more input.
			setVisible(false);
			dispose();
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Not enough information has been entered to\n" +
										  "create a new wing segment.",
										  "Insufficient Information", JOptionPane.WARNING_MESSAGE);
		}
	}


	/**
	* Tests if there is enough input info to create a new wing segment.
	*
	* @param pdb	The parameter database.
	* @return true if there is enough information to create a wing segment.
	*/
	private static boolean inputsAvailable(ParamDatabase pdb)
	{
		boolean result = true;
		// Only these entries are required. Span, area, sweep and the other derived values shown in
		// the dialog are not read by createSegment.
		String[] reqParams = {kXrle, kYrle, kZrle, kXtle, kYtle, kZtle, kCrseg, kCtseg,
			kRows, kColumns, kiroot, kitip};
		int length = reqParams.length;
		for (int i = 0; i < length; i++)
		{
			Param param = pdb.get(reqParams[i]);
			// Stops at the first undefined entry. Every name listed must be present in pdb,
			// including kRows and kColumns added by layoutPanelDistributionPanel.
			if (!param.isDefined())
			{
				result = false;
				break;
			}
		}
		return result;
	}


	/**
	* Creates a wing panel segment using the parameters in the database and the
	* specified panel distribution options.
	*
	* @param pdb 	The database containing the parameters for the new segment.
	* @param name	The name of the new segment.
	* @param rowDistOption	The distribution method option for the number of rows of panels in the segment.
	* @param colDistOption	The distribution method option for the number of columns of panels in the segment.
	* @return The newly created segment as a GeomNetwork.
	*/
	private static GeomNetwork createSegment(ParamDatabase pdb, String name, int rowDistOption, int colDistOption)
	{
		//	Retrieve the values from the parameter database.
		float x0 = pdb.get(kXrle).getValueRU();
		float y0 = pdb.get(kYrle).getValueRU();
		float z0 = pdb.get(kZrle).getValueRU();
		float x1 = pdb.get(kXtle).getValueRU();
		float y1 = pdb.get(kYtle).getValueRU();
		float z1 = pdb.get(kZtle).getValueRU();
		float cr = pdb.get(kCrseg).getValueRU();
		float ct = pdb.get(kCtseg).getValueRU();
		// Incidence goes into Math.tan below, which takes radians.
		float ir = pdb.get(kiroot).getValueRU();
		float it = pdb.get(kitip).getValueRU();
		// Counts are whole panel numbers read with getValue and truncated; one more node than
		// panels is needed, so 4 panels become 5 nodes.
		int rows = (int)pdb.get(kRows).getValue() + 1;
		int cols = (int)pdb.get(kColumns).getValue() + 1;

		//	Create the row and column distributions.
		float[] rowDist = createDistribution(rows, rowDistOption);
		float[] colDist = createDistribution(cols, colDistOption);

		//	Now create the array of nodes.
		float[][] xpnts = new float[cols][rows];
		float[][] ypnts = new float[cols][rows];
		float[][] zpnts = new float[cols][rows];
		for (int i = 0; i < cols; i++)
		{
			float dist = colDist[i];
			// Span-wise position, chord, leading edge and incidence are interpolated linearly from
			// root to tip at each station.
			float y = y0 + dist*(y1 - y0);
			float chord = cr + dist*(ct - cr);
			float xle = x0 + dist*(x1 - x0);
			float zle = z0 + dist*(z1 - z0);
			float incidence = ir + dist*(it - ir);
			// Positive incidence drops the trailing edge: with chord 2 and incidence 0.1 rad, dz
			// is about -0.2.
			float dz = -chord*(float)Math.tan(incidence);
			for (int j = 0; j < rows; j++)
			{
				dist = rowDist[j];
				// Each chord-wise node lies on the straight chord line from the leading edge, so
				// the segment has no camber or thickness.
				float x = xle + dist*chord;
				float z = zle + dist*dz;
				xpnts[i][j] = x;
				ypnts[i][j] = y;
				zpnts[i][j] = z;
			}
		}

		GeomNetwork net = new GeomNetwork(xpnts, ypnts, zpnts, name);
		return net;
	}


	/**
	* Creates a vector of distributed values between 0 and 1 .
	*
	* @param numPoints    The number of rows in the vector.
	* @param distOption 	The option for the type of distribution desired.
	* @return The vector of numPoint values.
	*/
	private static float[] createDistribution(int numPoints, int distOption)
	{
		float[] dist = new float[numPoints];
		float d;

		if (distOption == k1mCosine)
		{
			//	Create 1-Cos distribution.
			double inc = (Math.PI/2)/(numPoints - 1);
			double angle = 0.0;
			for (int i = 0; i < numPoints; i++)
			{
				d = 1.0f - (float)Math.cos(angle);
				// These clamps pin rounding noise at the ends so every value stays within 0 to 1.
				if (d < 1.0e-9f) d = 0.0f;
				if (d > 1.0f) d = 1.0f;
				dist[i] = d;
				angle += inc;
			}
		}
		else if (distOption == kSine)
		{
			//	Create Sine distribution.
			double inc = (Math.PI/2)/(numPoints - 1);
			double angle = 0.0;
			for (int i = 0; i < numPoints; i++)
			{
				d = (float)Math.sin(angle);
				if (d < 1.0e-9f) d = 0.0f;
				if (d > 1.0f) d = 1.0f;
				dist[i] = d;
				angle += inc;
			}
		}
		else if (distOption == kACosine)
		{
			//	Create inverse cosine distribution.
			for (int i = 0; i < numPoints; i++)
			{
				// Points cluster near 0, less strongly than 1-Cosine. With 3 points acos gives
				// pi/2, pi/3 and 0, so the values are 0, 0.333, 1.
				double angle = Math.acos((double)i/(numPoints - 1));
				d = 1.0f - (float)(angle/Math.PI*2.0);
				if (d < 1.0e-9f) d = 0.0f;
				if (d > 1.0f) d = 1.0f;
				dist[i] = d;
			}
		}
		else
		{
			//	Create linear distribution.
			for (int i = 0; i < numPoints; i++)
				dist[i] = (float)i/(numPoints - 1);
		}

		return dist;
	}


	/**
	* Called when the enter key is pressed.
	*/
	protected void performEnterAction(KeyEvent e)
	{
		//	Nothing is done for this action.
	}


	/**
	* Called when the escape key is pressed.
	*/
	protected void performEscapeAction(KeyEvent e)
	{
		setVisible(false);
		dispose();
	}


} // End class.
