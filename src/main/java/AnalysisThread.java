import rentevan.aero.AeroReference;
import rentevan.swing.AppUtilities;
import rentevan.swing.ProgressBarHandler;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.tables.FTableDatabase;

import javax.swing.SwingUtilities;

/**
*  Runs the vortex-lattice analysis of a project on its own thread, with a progress
*  window over the project's window, and opens a window listing the result tables
*  when it is done.
*/
public class AnalysisThread extends Thread {

	//	Tolerance for the downwash calculation: a point nearer a vortex leg's line than
	//	this fraction of the leg's length takes no velocity from it.
	private static final float kTol = 1.0e-5f;

	//	Length of the wake behind the trailing edge as a multiple of the geometry's
	//	largest dimension: long enough to act as semi-infinite.
	private static final float kWakeTE = 100f;

	private final AeroLS app;
	private final ProjectData data;
	private final AppWindow window;

	/**
	*  Create an analysis thread for the specified project.
	*
	*  @param  app     The application, which keeps track of the results window.
	*  @param  data    The project to analyse.
	*  @param  window  The project's window, which the progress window is shown over.
	*/
	public AnalysisThread(AeroLS app, ProjectData data, AppWindow window) {
		super("Analysis");
		this.app = app;
		this.data = data;
		this.window = window;
	}

	/**
	*  Run the analysis.
	*/
	public void run() {
		ProgressBarHandler progBar = null;
		try {
			//	The geometry is a half model mirrored about y = 0.
			ParamDatabase pdb = data.pdb;
			float cp = pdb.get("C.P.").getValue();
			VLGeometry geom = new VLGeometry(data.geometry, cp, true);

			AeroReference ref = new AeroReference(pdb.get("Sref").getValueRU(),
					pdb.get("cref").getValueRU(), pdb.get("bref").getValueRU(),
					pdb.get("Xmrc").getValueRU(), pdb.get("Ymrc").getValueRU(),
					pdb.get("Zmrc").getValueRU());

			float[] mach = (float[])data.testConditions.get("Mach");
			float[] aoa = (float[])data.testConditions.get("AOA");

			//	Show the progress window.
			final ProgressBarHandler[] holder = new ProgressBarHandler[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					holder[0] = new ProgressBarHandler(window, "Analysis Progress",
									"Analyzing " + data.modelName + "...");
				}
			});
			progBar = holder[0];

			VLAnalysis analysis = new VLAnalysis(geom, ref, mach, aoa, data.beta, kTol, kWakeTE);
			final FTableDatabase tdb = analysis.run(progBar, 1f);
			progBar.close();

			//	Show the results.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						TableWindow results = new TableWindow(app, data.modelName + " results", tdb);
						results.pack();
						AppUtilities.positionWindow(results, results.getWidth(), results.getHeight());
						results.setVisible(true);
						app.addWindow(results);
					} catch (Exception e) {
						AppUtilities.showException(window, "Analysis Error",
								"Could not show the analysis results.", e);
					}
				}
			});

		} catch (InterruptedException e) {
			//	Canceled by the user.
			if (progBar != null) progBar.close();

		} catch (Throwable e) {
			if (progBar != null) progBar.close();
			AppUtilities.showException(window, "Analysis Error", "The analysis failed.", e);
		}
	}

}
