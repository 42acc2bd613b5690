// Stand-in for InstallAnywhere's base class of a custom installer panel.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// Set by the installer (a CustomCodePanelProxy made for this panel) before setupUI is called
	protected CustomCodePanelProxy customCodePanelProxy;

	public abstract boolean setupUI(CustomCodePanelProxy ccpp);

	public abstract void panelIsDisplayed();

	public abstract boolean okToContinue();

	public abstract String getTitle();
}
