// Stand-in for InstallAnywhere's proxy of a custom panel: installer variables and the panels' resource strings.
package com.zerog.ia.api.pub;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class CustomCodePanelProxy extends InstallerProxy {

	private static final String RESOURCES = "/installer-panels.properties";

	private final Properties m_resources = new Properties();

	public CustomCodePanelProxy(CustomCodePanel panel, Map<String, String> variables) throws IOException {
		super(variables);
		InputStream in = CustomCodePanelProxy.class.getResourceAsStream(RESOURCES);
		if (in == null) {
			throw new IOException(RESOURCES + " is not on the class path");
		}
		try {
			m_resources.load(in);
		} finally {
			in.close();
		}
		panel.customCodePanelProxy = this;
	}

	public String getValue(String key) {
		return m_resources.getProperty(key);
	}
}
