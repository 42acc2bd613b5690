// Stand-in for InstallAnywhere's installer proxy: the installer variables seen by custom code.
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy {

	private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");

	private final Map<String, String> m_variables;

	public InstallerProxy(Map<String, String> variables) {
		m_variables = variables;
	}

	// Replaces every $NAME$ in the text by the variable's value; an unset variable gives "".
	public String substitute(String text) {
		Matcher m = VARIABLE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = m_variables.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public void setVariable(String name, Object value) {
		m_variables.put(name.replace("$", ""), String.valueOf(value));
	}
}
