import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

import info.clearthought.layout.TableLayout;

/**
 * This panel shows the activation by phone information.
 *
 */
public class ActivateByPhonePanel extends CustomCodePanel {
	
	// Rules for bold font only at startup
	private final Font BOLD_FONT = new Font(getFont().getName(), Font.BOLD, getFont().getSize());
	// Rules for non-Bold font only at startup
	private final Font PLAIN_FONT = new Font(getFont().getName(), Font.PLAIN, getFont().getSize());
	// Rules for non-Bold font only at startup
	private final Font FIXED_FONT = new Font("Courier New", Font.PLAIN, getFont().getSize());
	
	private JTextField m_activationByPhoneProductKey;
	private JTextField m_installationId;
	private JFormattedTextField m_activationKey;
	private JLabel m_errorMessageLabel;
	
	private boolean isSetup = false;
	
    /**
     * Rows from top to bottom: 48 px intro text, 16 px gap, product key label and field, 16 px
     * gap, installation ID label and field, a filling gap, activation key label and field, 16 px
     * error line, 48 px bottom margin. A cell "0,n" in init is row n of the only column.
     */
    private final double TABLE_SIZE[][] = {
            {TableLayout.FILL},
            {48, 16, 16, 24, 16, 16, 24, TableLayout.FILL, 16, 24, 16, 48}
	};		
    
	/** Default constructor. */
	public ActivateByPhonePanel() {
		
	}
	
	/**
     * This method builds the user interface.  For this panel
     * it executes only once when this custom panel is loaded.
     */
	public void init()
	{
		setLayout(new TableLayout(TABLE_SIZE));
		
		// Wrapping the text in html lets the label break over several lines in its row.
		JLabel label = new JLabel("<html>" + customCodePanelProxy.getValue("ActivateByPhonePanel.label") + "</html>");
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setFont(PLAIN_FONT);

		JLabel productKeyLabel = new JLabel(customCodePanelProxy.getValue("ActivateByPhonePanel.productKeyLabel"));
		productKeyLabel.setFont(PLAIN_FONT);
		
		m_activationByPhoneProductKey = new JTextField();
		m_activationByPhoneProductKey.setFont(FIXED_FONT);
		// Read-only: the value comes from $PRODUCT_KEY$ each time the panel is shown, and
		// okToContinue writes back whatever is shown here.
		m_activationByPhoneProductKey.setEditable(false);
		m_activationByPhoneProductKey.setBackground(getBackground());
		m_activationByPhoneProductKey.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		
		JLabel installationIdLabel = new JLabel(customCodePanelProxy.getValue("ActivateByPhonePanel.installationIdLabel"));
		installationIdLabel.setFont(PLAIN_FONT);
		
		m_installationId = new JTextField();
		m_installationId.setEditable(false);
		m_installationId.setBackground(getBackground());
		m_installationId.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		
		JLabel activationKeyLabel = new JLabel(customCodePanelProxy.getValue("ActivateByPhonePanel.activationKeyLabel"));
		activationKeyLabel.setFont(BOLD_FONT);

		// Mask is of the format "####-####-####-####-####-####-####-####-####-####-##" for the activation key
		// # = a digit 0-9
		MaskFormatter mask = null;
		try {
			// Ten groups of four and one of two make 42 digits, the count okToContinue requires;
			// with the dashes the text is 52 characters.
			mask = new MaskFormatter("####-####-####-####-####-####-####-####-####-####-##");
		} catch (ParseException e) {
			// This should never occur, but who knows...
			e.printStackTrace();
		}
		
		m_errorMessageLabel = new JLabel();
		m_errorMessageLabel.setForeground(Color.RED);
		m_errorMessageLabel.setVisible(false); // only visible when an error message needs to display

		m_activationKey = new JFormattedTextField(mask);
		m_activationKey.setFont(FIXED_FONT);
		// PERSIST keeps a partly typed key when focus leaves. The default would revert an
		// incomplete edit, and okToContinue could then no longer report that the key is too short.
		m_activationKey.setFocusLostBehavior(JFormattedTextField.PERSIST);
		// Alt+A moves focus here; panelIsDisplayed sends that key stroke through a Robot.
		m_activationKey.setFocusAccelerator('a');
		// Prefills the key stored by an earlier okToContinue.
		m_activationKey.setText(ActivationUtil.getInstance().getProperty("activation.key"));
			
		// Add
		add("0,0",label);
		add("0,2",productKeyLabel);
		add("0,3",m_activationByPhoneProductKey);
		add("0,5",installationIdLabel);
		add("0,6",m_installationId);
		add("0,8",activationKeyLabel);
		add("0,9",m_activationKey);
		add("0,10", m_errorMessageLabel);		
	}
	
	public boolean setupUI(CustomCodePanelProxy ccpp)
    {
		boolean success = true;

		// init adds the components to the panel, so it must run only once however often setupUI is
		// called.
		if (isSetup) {
		    return success;
		}

		init();
		isSetup = true;
		
		return success;
	}

	public void panelIsDisplayed() 
	{
		// Error message is hidden until we get an error.
		m_errorMessageLabel.setVisible(false);
		
		// Always get the product key from the store when the panel is loaded.
		String productKey = customCodePanelProxy.substitute("$PRODUCT_KEY$");
		m_activationByPhoneProductKey.setText(productKey);

		// Always get the installation code from the store when the panel is loaded.
		String installationId = customCodePanelProxy.substitute("$INSTALLATION_ID$");
		m_installationId.setText(installationId.trim());
				
		try {
            // Removing the dashes and trimming the mask's placeholder spaces leaves only the typed
            // digits, so an untouched field gives length zero.
            if (m_activationKey.getText().replaceAll("-","").trim().length() == 0)
            {
            	// A Robot key stroke goes to whichever window has focus, so it is sent only while
            	// this panel is on screen.
            	if (isShowing()) {
                    Robot robot = new Robot();
                    // alt-a to enter Activation Key field
                    robot.keyPress(KeyEvent.VK_ALT);
                    robot.keyPress(KeyEvent.VK_A);
                    robot.keyRelease(KeyEvent.VK_A);
                    robot.keyRelease(KeyEvent.VK_ALT);
            	}
            }
        }
        catch (AWTException e) {
            // Without a Robot the panel still works; the user just has to click into the field.
            e.printStackTrace();    
        }

	}
	
    //
    // Provide a panel title.
	//
	public String getTitle() {
	    return customCodePanelProxy.getValue("ActivateByPhonePanel.title");
	}
	
    //
    // Do the work for this panel.  With this custom panel, its purpose
    // is to get access to an activation key.
    //
	public boolean okToContinue() {
				
		// Determine if an activation key has been entered...
		if (m_activationKey.getText().replaceAll("-","").trim().length() == 0) {
			// Activation Key not entered, show error message and return false to stay on panel
			m_errorMessageLabel.setText(customCodePanelProxy.getValue("ActivateByPhonePanel.errorMessageLabel1"));
			m_errorMessageLabel.setVisible(true);
			return false;
		}
		
		// Example: 30 typed digits leave 12 trailing placeholders, which trim removes, so the
		// length is 30 and this error shows.
		if (m_activationKey.getText().replaceAll("-","").trim().length() < 42) {
			// Activation Key is not the full length, show error message and return false to stay on panel
			m_errorMessageLabel.setText(customCodePanelProxy.getValue("ActivateByPhonePanel.errorMessageLabel2"));
			m_errorMessageLabel.setVisible(true);
			return false;
		}

		// Insert the Activation Key into the $VARIABLE$
		customCodePanelProxy.setVariable("$ACTIVATION_KEY$", m_activationKey.getText().replaceAll("-","").trim());
		
		// Also set the product key
		customCodePanelProxy.setVariable("$PRODUCT_KEY$", m_activationByPhoneProductKey.getText());

		// Also set the installation id
		customCodePanelProxy.setVariable("$INSTALLATION_ID$", m_installationId.getText());

		
		// The key is stored without dashes.
		ActivationUtil.getInstance().setProperty("activation.key", m_activationKey.getText().replaceAll("-","").trim());
		ActivationUtil.getInstance().cacheProperties();
		
		return true;
	}
}
