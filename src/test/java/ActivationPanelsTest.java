/*
 * Tests that build the two activation panels through a panel proxy over a shared variables map and
 * then drive their Swing controls. find() walks the component tree to collect fields, labels and
 * radio buttons. type() sends keystrokes on the event thread. assertRefused() checks that
 * continuing is refused and that a visible label shows the expected message. display() must run
 * first in each test, because it sets the proxy that assertRefused() and the message lookups read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

// The panels are built and driven as the installer does, without being shown
public class ActivationPanelsTest {

	/**
	 * Set once by home() before any panel is built; the tests read the saved keys back from it.
	 */
	private static File cache;
	private final Map<String, String> variables = new HashMap<String, String>();
	/**
	 * Replaced by each display() call and used afterwards to turn message keys into displayed
	 * text.
	 */
	private CustomCodePanelProxy proxy;

	@BeforeClass
	public static void home() throws Exception {
		cache = ActivationUtilTest.useTestHome();
	}

	private void display(CustomCodePanel panel) throws Exception {
		proxy = new CustomCodePanelProxy(panel, variables);
		// setupUI must succeed before panelIsDisplayed is called, as in the installer's order.
		assertTrue(panel.setupUI(proxy));
		panel.panelIsDisplayed();
	}

	/**
	 * Depth-first search that fills and returns the list it is given; a matching component is not
	 * searched further, so components nested inside a match are not collected.
	 */
	private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container) {
				find((Container) child, type, found);
			}
		}
		return found;
	}

	// Types the text into the field one key at a time
	private static void type(final JTextField field, String text) throws Exception {
		for (final char ch : text.toCharArray()) {
			// invokeAndWait makes each keystroke finish on the event thread before the next one,
			// and replaceSelection inserts at the caret as typing would.
			SwingUtilities.invokeAndWait(() -> field.replaceSelection(String.valueOf(ch)));
		}
	}

	// Next is refused, with the given error message shown
	private void assertRefused(CustomCodePanel panel, String messageKey) {
		assertFalse(panel.okToContinue());
		boolean shown = false;
		for (JLabel label : find(panel, JLabel.class, new ArrayList<JLabel>())) {
			// Only one label needs to match: it must be visible and its text must equal the
			// proxy's value for the message key.
			shown |= label.isVisible() && proxy.getValue(messageKey).equals(label.getText());
		}
		assertTrue(messageKey, shown);
	}

	@Test
	public void productKeyPanel() throws Exception {
		ActivateOverInternetPanel panel = new ActivateOverInternetPanel();
		display(panel);
		List<JTextField> fields = find(panel, JTextField.class, new ArrayList<JTextField>());
		// One field per five-character group of the product key.
		assertEquals(5, fields.size());
		for (JTextField field : fields) {
			// All fields are cleared so the first check sees an entirely empty key.
			field.setText("");
		}
		// An empty key gives the first message; a partly filled key gives the second.
		assertRefused(panel, "ActivateOverInternetPanel.errorMessageLabel1");

		type(fields.get(0), "ab-1");
		// After "ab-1" the field is still short of a full group, so the second message is
		// expected.
		assertRefused(panel, "ActivateOverInternetPanel.errorMessageLabel2");

		// The expected key shows that only AB1CD is kept in the first field: the hyphen is gone,
		// letters are upper-cased, and the extra 9 does not appear.
		type(fields.get(0), "cd9");
		type(fields.get(1), "efghi");
		type(fields.get(2), "23456");
		type(fields.get(3), "jklmn");
		type(fields.get(4), "78901");
		for (JRadioButton method : find(panel, JRadioButton.class, new ArrayList<JRadioButton>())) {
			// Selects only the button whose text is the phone label and deselects every other
			// button.
			method.setSelected(method.getText().equals(proxy.getValue("ActivateOverInternetPanel.activateByPhoneRadioButton")));
		}
		assertTrue(panel.okToContinue());
		assertEquals("AB1CD-EFGHI-23456-JKLMN-78901", variables.get("PRODUCT_KEY"));
		assertEquals("phone", variables.get("ACTIVATION_METHOD"));
		assertEquals("AB1CD-EFGHI-23456-JKLMN-78901", ActivationUtilTest.cached(cache).getProperty("product.key"));

		// a whole key pasted into one field is spread over all of them
		SwingUtilities.invokeAndWait(() -> fields.get(2).replaceSelection("zyxwv-54321-utsrq-09876-ponml"));
		assertTrue(panel.okToContinue());
		assertEquals("ZYXWV-54321-UTSRQ-09876-PONML", variables.get("PRODUCT_KEY"));
	}

	@Test
	public void activationByPhonePanel() throws Exception {
		variables.put("PRODUCT_KEY", "AB1CD-EFGHI-23456-JKLMN-78901");
		// The surrounding spaces are expected to be trimmed when the variable is stored back.
		variables.put("INSTALLATION_ID", " 7341-0022 ");
		ActivateByPhonePanel panel = new ActivateByPhonePanel();
		display(panel);
		List<JTextField> fields = find(panel, JTextField.class, new ArrayList<JTextField>());
		// The third text field found is the one the test uses as the activation key.
		JTextField activationKey = fields.get(2);
		activationKey.setText("");
		assertRefused(panel, "ActivateByPhonePanel.errorMessageLabel1");

		// Eight digits are too short, so the length message is expected.
		type(activationKey, "12345678");
		assertRefused(panel, "ActivateByPhonePanel.errorMessageLabel2");

		// Adds 34 digits to the 8 already typed, making the full 42.
		type(activationKey, "9012345678901234567890123456789012");
		assertTrue(panel.okToContinue());
		assertEquals("123456789012345678901234567890123456789012", variables.get("ACTIVATION_KEY"));
		assertEquals("AB1CD-EFGHI-23456-JKLMN-78901", variables.get("PRODUCT_KEY"));
		assertEquals("7341-0022", variables.get("INSTALLATION_ID"));
		assertEquals("123456789012345678901234567890123456789012", ActivationUtilTest.cached(cache).getProperty("activation.key"));
	}
}
