// Stand-in for InstallAnywhere's base class of a custom console installer step.
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction {

	// Set by the installer (a CustomCodeConsoleProxy made for this action) before setup is called
	protected CustomCodeConsoleProxy cccp;

	public abstract boolean setup();

	public abstract void executeConsoleAction() throws PreviousRequestException;

	public abstract String getTitle();
}
