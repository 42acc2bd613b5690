// Plays the InstallAnywhere installer for one custom code class, in place of the installer itself:
//   InstallerRunner <class> [NAME=value ...]
// A panel is shown in a window whose Next button calls okToContinue(); a console action runs on
// stdin/stdout; an install action is installed. Then the installer variables are printed.
package installer;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InstallerRunner {

	public static void main(String[] args) throws Exception {
		Map<String, String> variables = new TreeMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			variables.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		Object code = Class.forName(args[0]).newInstance();
		if (code instanceof CustomCodePanel) {
			showPanel((CustomCodePanel) code, variables);
		} else if (code instanceof CustomCodeConsoleAction) {
			CustomCodeConsoleAction action = (CustomCodeConsoleAction) code;
			new CustomCodeConsoleProxy(action, variables, new ConsoleUtils(System.in, System.out));
			if (action.setup()) {
				System.out.println("===== " + action.getTitle() + " =====");
				try {
					action.executeConsoleAction();
				} catch (PreviousRequestException e) {
					System.out.println("Back to the previous step.");
				}
			}
			printVariables(variables);
		} else {
			CustomCodeAction action = (CustomCodeAction) code;
			System.out.println(action.getInstallStatusMessage());
			try {
				action.install(new InstallerProxy(variables));
			} catch (InstallException e) {
				System.out.println("Install failed: " + e.getMessage());
			}
			printVariables(variables);
		}
	}

	// The panel in a window with a Next button; the variables are printed once okToContinue() lets it go on
	private static void showPanel(final CustomCodePanel panel, final Map<String, String> variables) throws Exception {
		final CustomCodePanelProxy proxy = new CustomCodePanelProxy(panel, variables);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The result of setupUI is ignored here and the panel is always shown, whereas
				// InstallAnywhere skips a panel whose setupUI returns false.
				panel.setupUI(proxy);
				final JFrame frame = new JFrame(panel.getTitle());
				// Only a Next button is offered, unlike the installer, which also has a Previous
				// button, so okToContinue is the only way on besides closing the window.
				JButton next = new JButton("Next");
				next.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						if (panel.okToContinue()) {
							frame.dispose();
							printVariables(variables);
						}
					}
				});
				frame.addWindowListener(new WindowAdapter() {
					public void windowOpened(WindowEvent evt) {
						panel.panelIsDisplayed();
					}
				});
				JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				buttons.add(next);
				frame.add(panel, BorderLayout.CENTER);
				frame.add(buttons, BorderLayout.SOUTH);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.setSize(560, 480);
				frame.setVisible(true);
			}
		});
	}

	private static void printVariables(Map<String, String> variables) {
		for (Map.Entry<String, String> variable : variables.entrySet()) {
			System.out.println(variable.getKey() + "=" + variable.getValue());
		}
	}
}
