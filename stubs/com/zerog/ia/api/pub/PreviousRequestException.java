// Stand-in for InstallAnywhere's exception that takes the console installer back to the previous step.
package com.zerog.ia.api.pub;

public class PreviousRequestException extends Exception {

	private static final long serialVersionUID = 1L;
}
