// Stand-in for InstallAnywhere's exception that reports a failed install action without ending the install.
package com.zerog.ia.api.pub;

public class NonfatalInstallException extends InstallException {

	private static final long serialVersionUID = 1L;

	public NonfatalInstallException(String message) {
		super(message);
	}
}
