// Stand-in for the D3 client API and server: dynamic array helpers.
package com.bramemex.mvapi.utility;

import com.bramemex.mvapi.MVConstants;

public final class MVString
{
	/** D3 items hold one byte per character, the marks being characters 252 to 255 */
	public static final String ENCODING = "ISO-8859-1";

	private MVString()
	{
	}

	/** attribute attr (from 1) of a dynamic array, "" past its end */
	public static String extract(String s, int attr)
	{
		String[] attributes = s.split(MVConstants.AM, -1);
		return attr >= 1 && attr <= attributes.length ? attributes[attr - 1] : "";
	}
}
