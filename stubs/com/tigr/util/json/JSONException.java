// Stand-in for the JSON library's error for text that is not JSON.
package com.tigr.util.json;

public class JSONException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JSONException(String message)
	{
		super(message);
	}
}
