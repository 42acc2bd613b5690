// Stand-in for the D3 client API and server: the delimiters of D3 dynamic arrays.
package com.bramemex.mvapi;

public final class MVConstants
{
	/** attribute mark, character 254 */
	public static final String AM = "\u00FE";

	private MVConstants()
	{
	}
}
