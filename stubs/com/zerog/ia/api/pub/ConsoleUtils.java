// Stand-in for InstallAnywhere's console service: prints to and reads answers from the console.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class ConsoleUtils {

	private static final int WIDTH = 79;

	private final BufferedReader m_in;
	private final PrintStream m_out;

	public ConsoleUtils(InputStream in, PrintStream out) {
		m_in = new BufferedReader(new InputStreamReader(in));
		m_out = out;
	}

	// Prints the text wrapped at word boundaries
	public void wprintln(String text) {
		StringBuilder line = new StringBuilder();
		for (String word : text.split(" ")) {
			if (line.length() > 0 && line.length() + 1 + word.length() > WIDTH) {
				m_out.println(line);
				line.setLength(0);
			} else if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
		}
		m_out.println(line);
	}

	public String promptAndGetValue(String prompt) throws PreviousRequestException {
		m_out.print(prompt + ": ");
		return readAnswer();
	}

	// An empty answer takes the default value
	public String promptAndGetValueWithDefaultValue(String prompt, String defaultValue) throws PreviousRequestException {
		m_out.print(prompt + " (DEFAULT: " + defaultValue + "): ");
		String answer = readAnswer();
		return answer.length() == 0 ? defaultValue : answer;
	}

	// Lists the choices numbered from 1 and returns the 0-based index of the one chosen; an empty answer takes the default
	public int createChoiceListAndGetValue(String prompt, String[] choices, int defaultIndex) throws PreviousRequestException {
		for (int i = 0; i < choices.length; i++) {
			m_out.println((i == defaultIndex ? "  ->" : "    ") + (i + 1) + "- " + choices[i]);
		}
		while (true) {
			m_out.println();
			m_out.print(prompt + ": ");
			String answer = readAnswer();
			if (answer.length() == 0) {
				return defaultIndex;
			}
			try {
				int choice = Integer.parseInt(answer);
				if (choice >= 1 && choice <= choices.length) {
					return choice - 1;
				}
			} catch (NumberFormatException e) {
				// asked again below
			}
		}
	}

	// "back" (or the end of the input) goes back to the previous step
	private String readAnswer() throws PreviousRequestException {
		String line;
		try {
			line = m_in.readLine();
		} catch (IOException e) {
			line = null;
		}
		if (line == null || line.trim().equalsIgnoreCase("back")) {
			throw new PreviousRequestException();
		}
		return line.trim();
	}
}
