import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import info.clearthought.layout.TableLayout;

/**
 * This panel will allow user to choose between activate over Internet and activate by phone.
 *
 */
public class ActivateOverInternetPanel extends CustomCodePanel {
	
	// Rules for bold font only at startup
	private final Font BOLD_FONT = new Font(getFont().getName(), Font.BOLD, getFont().getSize());
	// Rules for non-Bold font only at startup
	private final Font PLAIN_FONT = new Font(getFont().getName(), Font.PLAIN, getFont().getSize());
	// Rules for non-Bold font only at startup
	private final Font FIXED_FONT = new Font("Courier New", Font.PLAIN, getFont().getSize());
	private final int FONT_BASED_WIDTH = 10;
	
	private JTextField m_ProductKey[];	
	private JButton m_pasteBtn;
	private JRadioButton m_activateOverInternetRadioButton;
	private JRadioButton m_activateByPhoneRadioButton;

	private JLabel m_errorMessageLabel;
	
	private boolean isSetup = false;
	
    /**
     * Rows: 116 px bordered intro text, a filling gap, the product key label (16), the five key
     * fields (24), the error line (16), the two radio buttons (24 each) and the paste button in a
     * 48 px row.
     */
    private final double TABLE_SIZE[][] = {
            {TableLayout.FILL},
            {116, TableLayout.FILL, 16, 24, 16, 24, 24, 48}
	};		
    // Space between each product key section in the UI is 15
    private final double PRODUCTKEY_LAYOUT[][] = {
    		{50, 15, 50, 15, 50, 15, 50, 15, 50},
    		{24}
    };
    
	/** Default constructor. */
	public ActivateOverInternetPanel() {
		
	}
	
	/**
     * This method builds the user interface.  For this panel
     * it executes only once when this custom panel is loaded.
     */
	public void init()
	{
		setLayout(new TableLayout(TABLE_SIZE));
		
		JLabel label = new JLabel("<html>" + customCodePanelProxy.getValue("ActivateOverInternetPanel.label") + "</html>");
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(3,3,3,3)));
		label.setFont(PLAIN_FONT);

		JLabel productKeyLabel = new JLabel(customCodePanelProxy.getValue("ActivateOverInternetPanel.productKeyLabel"));
		productKeyLabel.setFont(BOLD_FONT);
		
		// Filter only alphanumeric characters (A-Z, 0-9) and limit to 5 per text field.
		m_ProductKey = new JTextField[5];
		// Each field gets its own limiting document, which must know its owner field so it can
		// pass focus to the next one.
		for(int i=0; i<m_ProductKey.length; i++) {
			m_ProductKey[i] = new JTextField();
			m_ProductKey[i].setFont(FIXED_FONT);
			m_ProductKey[i].setHorizontalAlignment(SwingConstants.CENTER);
			m_ProductKey[i].setDocument(new JTextFieldLimit(5, m_ProductKey[i]));
		}
		// Alt+K focuses the first field; panelIsDisplayed sends that key stroke through a Robot.
		m_ProductKey[0].setFocusAccelerator('k');
		
		// Group the text fields and dashes into a new panel
		JPanel productKeyPanel = new JPanel();
		// Fields sit in the even 50 px columns 0 to 8, and the dash labels in the odd 15 px
		// columns between them.
		productKeyPanel.setLayout(new TableLayout(PRODUCTKEY_LAYOUT));
		productKeyPanel.setBackground(getBackground());
		productKeyPanel.add("0,0", m_ProductKey[0]);
		productKeyPanel.add("1,0", new JLabel("-", SwingConstants.CENTER));
		productKeyPanel.add("2,0", m_ProductKey[1]);
		productKeyPanel.add("3,0", new JLabel("-", SwingConstants.CENTER));
		productKeyPanel.add("4,0", m_ProductKey[2]);
		productKeyPanel.add("5,0", new JLabel("-", SwingConstants.CENTER));
		productKeyPanel.add("6,0", m_ProductKey[3]);
		productKeyPanel.add("7,0", new JLabel("-", SwingConstants.CENTER));
		productKeyPanel.add("8,0", m_ProductKey[4]);

		// The fields must exist before this call; it shows a key stored by an earlier
		// okToContinue.
		setProductKey(ActivationUtil.getInstance().getProperty("product.key"));

		
		m_errorMessageLabel = new JLabel();
		m_errorMessageLabel.setForeground(Color.RED);
		m_errorMessageLabel.setVisible(false); // only visible when an error message needs to display

		m_pasteBtn = new JButton("Paste from clipboard");
		m_pasteBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				Clipboard  clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable transferableContentData = clipboard.getContents(null);
				 
				// If the clipboard is empty or holds no text, the button does nothing.
				boolean canConvert = (transferableContentData != null) && transferableContentData.isDataFlavorSupported(DataFlavor.stringFlavor);
				if (canConvert) {
					try {
						String data = (String)  transferableContentData.getTransferData(DataFlavor.stringFlavor);
						// An empty clipboard string is ignored, so fields that are already filled
						// are not cleared.
						if (data != null && data.length() > 0) {
							setProductKey(data);
						}
					} catch (UnsupportedFlavorException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		ButtonGroup group = new ButtonGroup();
		// Over the Internet starts out selected, and the group keeps one button selected, so
		// okToContinue always sets $ACTIVATION_METHOD$.
		m_activateOverInternetRadioButton = new JRadioButton(customCodePanelProxy.getValue("ActivateOverInternetPanel.activateOverInternetRadioButton"), true);
		m_activateOverInternetRadioButton.setBackground(getBackground());
		m_activateByPhoneRadioButton = new JRadioButton(customCodePanelProxy.getValue("ActivateOverInternetPanel.activateByPhoneRadioButton"));
		m_activateByPhoneRadioButton.setBackground(getBackground());
		group.add(m_activateOverInternetRadioButton);
		group.add(m_activateByPhoneRadioButton);
					
		// Add
		add("0,0",label);
		add("0,2",productKeyLabel);
		add("0,3",productKeyPanel);
		add("0,4",m_errorMessageLabel);
		add("0,5",m_activateOverInternetRadioButton);
		add("0,6",m_activateByPhoneRadioButton);
		// "l,c" places the button at the left of its cell and centres it vertically, instead of
		// stretching it over the row.
		add("0,7,l,c",m_pasteBtn);
	}
	
	/**
	 * Joins the five fields with dashes. All empty gives "----"; all full gives 25 characters plus
	 * 4 dashes, 29 in all.
	 */
	private String getFormattedProductKey() {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<m_ProductKey.length; i++) {
			if (i>0) {
				sb.append("-");
			}
			sb.append(m_ProductKey[i].getText());
		}
		return sb.toString();
	}
	
	/**
	 * Spreads a key over the five fields, five letters or digits each, and skips every other
	 * character. Example: "abcde fghij-klmno" fills the first three fields with ABCDE, FGHIJ and
	 * KLMNO, because the field documents upper-case it. A trailing group of fewer than five is
	 * dropped.
	 */
	private void setProductKey(String key) {
		// Clear previous content
		for(int i=0; i<m_ProductKey.length; i++) {
			m_ProductKey[i].setText("");
		}
		
		if (key == null || key.length() == 0) {
			return;
		}
		
		int currentBlock = 0;
		StringBuffer segment = new StringBuffer();
		// Copy all letters and digits
		for(int i=0; i<key.length(); i++) {
			if (Character.isLetterOrDigit(key.charAt(i))) {
				segment.append(key.charAt(i));
			}
			if (segment.length() == 5) {
				m_ProductKey[currentBlock].setText(segment.toString());
				segment = new StringBuffer();
				currentBlock++;
				// Stopping after the fifth block keeps the index inside the array and ignores
				// anything past 25 characters.
				if (currentBlock >= m_ProductKey.length) {
					return;
				}
			}
		}
	}
	
	// Document that limits the length of a product key field and upper-cases its input
	class JTextFieldLimit extends PlainDocument {
	  private JTextField m_ownerComponent;
	  private int m_limit;
	  /**
	   * Upper-casing is on unless the three-argument constructor turns it off.
	   */
	  private boolean toUppercase = true;
	
	  JTextFieldLimit(int limit, JTextField ownerObject) {
	    super();
	    m_ownerComponent = ownerObject;
	    m_limit = limit;
	  }
	 
	  JTextFieldLimit(int limit, JTextField ownerObject, boolean upper) {
	    super();
	    m_ownerComponent = ownerObject;
	    m_limit = limit;
	    toUppercase = upper;
	  }

	  // insertString(...) gets called when:
	  //	User types a character.
	  //	User paste a string with control-V
	  //  User selects some text, then types a character (will override the selected text.)
	  //		- Note: the string argument that gets passed is the character that is typed.
	  public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
	    if (str == null) {
	      return;
	    }
	    
	    // A whole product key was pasted, spread it over all fields
	    if (str.length() >= 25) {
	    	// setProductKey clears and refills every field, this one included, so the pasted text
	    	// is not inserted here as well. 25 is five fields of five characters; a key with
	    	// dashes, 29 characters long, also qualifies.
	    	setProductKey(str);
	    	return;
	    }
	    
	    // Nothing to insert
	    if (str.length() == 0) {
	    	return;
	    }
	    
	    // Prevent dash, spaces, etc. from getting inserted
	    if (str.length() == 1 && !Character.isLetterOrDigit(str.charAt(0))) {
	    	return;
	    }

	    // An insert that would exceed the limit is dropped whole, not cut to fit. Example: pasting
	    // "ABCDE-FGH" (9 characters) into an empty field inserts nothing.
	    if ((getLength() + str.length()) <= m_limit) {
	    	if (toUppercase) {
	    		str = str.toUpperCase();
	    	}
			super.insertString(offset, str, attr);

			// If 5 characters entered, move to the next field
			if (getLength() >= 5) {
				// Focus moves forward after the fifth character. The last field has no successor,
				// so focus stays there.
				if (m_ownerComponent.equals(m_ProductKey[0])) {
					m_ProductKey[1].requestFocus();
				} else if (m_ownerComponent.equals(m_ProductKey[1])) {
					m_ProductKey[2].requestFocus();
				} else if (m_ownerComponent.equals(m_ProductKey[2])) {
					m_ProductKey[3].requestFocus();
				} else if (m_ownerComponent.equals(m_ProductKey[3])) {
					m_ProductKey[4].requestFocus();
				}
			}
	    }

	  }
	}
	
	public boolean setupUI(CustomCodePanelProxy ccpp)
    {
		boolean success = true;

		// init builds and adds the components, so it runs only once however often setupUI is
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
		
		try {
            // "----" means all five fields are empty.
            if (getFormattedProductKey().equals("----"))
            {
            	// A Robot key stroke goes to whichever window has focus, so it is sent only while
            	// the panel is on screen.
            	if (isShowing()) {
                    Robot robot = new Robot();
                    // alt-k to enter Product Key field
                    robot.keyPress(KeyEvent.VK_ALT);
                    robot.keyPress(KeyEvent.VK_K);
                    robot.keyRelease(KeyEvent.VK_K);
                    robot.keyRelease(KeyEvent.VK_ALT);    		
            	}
            }
        }
        catch (AWTException e) {
            // Without a Robot the user just clicks into the field.
            e.printStackTrace();    
        }

	}
	
    //
    // Provide a panel title.
	//
	public String getTitle() {
	    return customCodePanelProxy.getValue("ActivateOverInternetPanel.title");
	}
	
    //
    // Do the work for this panel.  With this custom panel, its purpose
    // is to get access to a product key and the activation method.
    //
	public boolean okToContinue() {
				
		// Determine if an Product Key has been entered...
		if (getFormattedProductKey().equals("----")) {
			// Product Key not entered, show error message and return false to stay on panel
			m_errorMessageLabel.setText(customCodePanelProxy.getValue("ActivateOverInternetPanel.errorMessageLabel1"));
			m_errorMessageLabel.setVisible(true);
			return false;
		}
		
		// Each field holds at most five characters, so anything shorter than 29 means at least one
		// field is not full.
		if (getFormattedProductKey().length() < 29) {
			// Product Key is not the full length, show error message and return false to stay on panel
			m_errorMessageLabel.setText(customCodePanelProxy.getValue("ActivateOverInternetPanel.errorMessageLabel2"));
			m_errorMessageLabel.setVisible(true);
			return false;
		}

		// Insert the Product Key into the $VARIABLE$
		customCodePanelProxy.setVariable("$PRODUCT_KEY$", getFormattedProductKey());
		
		// Insert the activation type into the $VARIABLE$
		if (m_activateOverInternetRadioButton.isSelected()) {
			customCodePanelProxy.setVariable("$ACTIVATION_METHOD$", "internet");
		} else if (m_activateByPhoneRadioButton.isSelected()) {
			customCodePanelProxy.setVariable("$ACTIVATION_METHOD$", "phone");
		}
		
		// Stored with dashes; setProductKey reads it back in init.
		ActivationUtil.getInstance().setProperty("product.key", getFormattedProductKey());
		ActivationUtil.getInstance().cacheProperties();
		
		return true;
	}
}
