/*
 * Checked error raised when the service import descriptor cannot be read, fixed to code
 * discover-dw-0002 with a null message. Like the deployment configuration error, it takes its
 * English text from a static locale map, is internationalizable, and is user-facing unless the
 * inherited switch turns that off.
 */
package com.drabenix.error.discover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoverWebserviceImportConfigurationException extends
		DwException
{
 
	public DiscoverWebserviceImportConfigurationException()
	{
		super("discover-dw-0002", null, null);
	}

	public DiscoverWebserviceImportConfigurationException(
			Throwable cause)
	{
		super("discover-dw-0002", null, cause);
	}

	@Override
	public String getUnformatedMessage(String locale)
	{
		// Lookup is by exact key, so a locale other than "en_us" gives null.
		return m_localeMap.get(locale);
	}

	@Override
	public boolean isInternationalizable()
	{
		return true;
	}

	@Override
	public boolean isUserFacing()
	{
		if (userFacingHasBeenDisabled())
		{
			return false;
		}
		return true;
	}

	@Override
	public void setArguments()
	{
		// Leaves arguments empty, since the message needs no substitution.
		m_arguments = new ArrayList<Object>(  ).toArray() ;
	}

	@Override
	public Object[] getArguments()
	{
		return m_arguments ;
	}

	private static final long serialVersionUID = -1001396456L;

	private static final Map <String, String> m_localeMap = new HashMap <String, String> () ;
	static
	{
		m_localeMap.put("en_us", "Unable to read service import descriptor.");
	}

    private Object [] m_arguments ;

}
