/*
 * Tests that drive the two console actions through the installer's console proxy. Each test feeds
 * its answers as newline-separated input and reads back the printed text, the installer variables
 * and the activation cache file. The cache file comes from a test home set up once for the class.
 * Each test instance gets its own variables map and output buffer, so nothing carries over between
 * tests except the cache file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;

public class ActivationConsoleActionsTest {

	/**
	 * Shared by every test in the class and set once by home(), which points user.home at the test
	 * home before any action runs.
	 */
	private static File cache;
	private final Map<String, String> variables = new HashMap<String, String>();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeClass
	public static void home() throws Exception {
		cache = ActivationUtilTest.useTestHome();
	}

	// Runs the action as the console installer does, its answers read from the given input
	private void run(CustomCodeConsoleAction action, String input) throws Exception {
		// The answers are consumed in order, one line per prompt; the PrintStream auto-flushes
		// into out, so the tests can search everything printed.
		new CustomCodeConsoleProxy(action, variables, new ConsoleUtils(new ByteArrayInputStream(input.getBytes()), new PrintStream(out, true)));
		// setup() must report true before executeConsoleAction() is called; otherwise the test
		// fails here.
		assertTrue(action.setup());
		action.executeConsoleAction();
	}

	@Test
	public void productKeyIsAskedUntilFullLengthThenTheMethod() throws Exception {
		// The first answer has only two groups and is rejected, so the key is asked again; the
		// full five-group key is accepted, and the answer "2" is stored as the method "phone".
		run(new ActivateOverInternetConsoleAction(), "ABCDE-12345\nABCDE-12345-FGHIJ-67890-KLMNO\n2\n");

		assertTrue(out.toString().contains("Invalid product key length."));
		assertEquals("ABCDE-12345-FGHIJ-67890-KLMNO", variables.get("PRODUCT_KEY"));
		assertEquals("phone", variables.get("ACTIVATION_METHOD"));
		assertEquals("ABCDE-12345-FGHIJ-67890-KLMNO", ActivationUtilTest.cached(cache).getProperty("product.key"));
	}

	@Test
	public void activationKeyIsAskedUntilFullLength() throws Exception {
		variables.put("PRODUCT_KEY", "ABCDE-12345-FGHIJ-67890-KLMNO");
		variables.put("INSTALLATION_ID", "7341-0022");
		// The accepted key is 42 digits; the first answer of 20 digits is rejected with the length
		// error before this one is read.
		String key = "123456789012345678901234567890123456789012";
		run(new ActivateByPhoneConsoleAction(), "12345678901234567890\n" + key + "\n");

		assertTrue(out.toString().contains("Product Key: ABCDE-12345-FGHIJ-67890-KLMNO"));
		assertTrue(out.toString().contains("Installation ID: 7341-0022"));
		assertTrue(out.toString().contains("Invalid activation key length."));
		assertEquals(key, variables.get("ACTIVATION_KEY"));
		assertEquals(key, ActivationUtilTest.cached(cache).getProperty("activation.key"));
	}
}
