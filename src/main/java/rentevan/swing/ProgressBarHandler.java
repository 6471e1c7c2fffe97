package rentevan.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
*  A small window with a progress bar and a Cancel button for a long task that runs
*  on its own thread.  The task reports its progress (0 to 1) with setProgress and
*  asks isCanceled to learn whether the user pressed Cancel.  Construct it on the
*  event thread; setProgress and close may be called from any thread.
*/
public class ProgressBarHandler extends JDialog {

	//	Number of steps of the progress bar for the range 0 to 1.
	private static final int kSteps = 1000;

	private final JProgressBar bar = new JProgressBar(0, kSteps);

	//	The progress, 0 to 1, as last set by the task.
	private volatile float progress = 0;

	//	True once the user canceled.
	private volatile boolean canceled = false;

	/**
	*  Create and show a progress window over the specified window.
	*
	*  @param  owner    The window the progress window belongs to.
	*  @param  title    The title of the progress window.
	*  @param  message  A line of text shown above the bar.
	*/
	public ProgressBarHandler(Frame owner, String title, String message) {
		super(owner, title, false);

		JPanel panel = new JPanel(new BorderLayout(6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add("North", new JLabel(message));
		bar.setStringPainted(true);
		//	Wide enough for the window's title to show whole.
		bar.setPreferredSize(new Dimension(280, bar.getPreferredSize().height));
		panel.add("Center", bar);

		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		JPanel btnPanel = new JPanel();
		btnPanel.add(cancelBtn);
		panel.add("South", btnPanel);
		getContentPane().add(panel);

		//	Closing the window is the same as pressing Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});

		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	//	Record the user's request to stop.
	private void cancel() {
		canceled = true;
	}

	/**  Return the progress, 0 to 1.  */
	public float getProgress() {
		return progress;
	}

	/**
	*  Set the progress shown by the bar.
	*
	*  @param  value  The progress, 0 (nothing done) to 1 (all done).
	*/
	public void setProgress(float value) {
		progress = value;
		final int steps = Math.max(0, Math.min(kSteps, Math.round(value*kSteps)));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bar.setValue(steps);
			}
		});
	}

	/**  Return true once the user has pressed Cancel (or closed the window).  */
	public boolean isCanceled() {
		return canceled;
	}

	/**  Close and dispose of the progress window.  */
	public void close() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
		});
	}

}
