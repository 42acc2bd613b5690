// Stand-in for InstallAnywhere's proxy of a custom console action: installer variables and the console service.
package com.zerog.ia.api.pub;

import java.util.Map;

public class CustomCodeConsoleProxy extends InstallerProxy {

	private final ConsoleUtils m_console;

	public CustomCodeConsoleProxy(CustomCodeConsoleAction action, Map<String, String> variables, ConsoleUtils console) {
		super(variables);
		m_console = console;
		action.cccp = this;
	}

	public Object getService(Class<?> service) {
		return service.isInstance(m_console) ? m_console : null;
	}
}
