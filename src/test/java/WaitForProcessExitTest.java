/*
 * Tests of WaitForProcessExit, run through its install method with the process name and timeout
 * given as installer variables. A name that no process has must return; a real sleep process
 * outlasting a timeout of "2" must end in a NonfatalInstallException with a timeout message; a
 * non-numeric timeout must be rejected with its own message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;

// tasklist is the stand-in script in stubs/bin, put first on the PATH by the build
public class WaitForProcessExitTest {

	private static void waitFor(String name, String timeout) throws Exception {
		Map<String, String> variables = new HashMap<String, String>();
		variables.put("WFPE_NAME", name);
		variables.put("WFPE_TIMEOUT", timeout);
		new WaitForProcessExit().install(new InstallerProxy(variables));
	}

	@Test
	public void returnsWhenTheProcessIsNotRunning() throws Exception {
		// The nanoTime suffix makes a name that no running process has.
		waitFor("no-such-process-" + System.nanoTime(), "3");
	}

	@Test
	public void failsWhenTheProcessOutlastsTheTimeout() throws Exception {
		// A real process, running for 30 seconds, that must still be running when the timeout
		// ends.
		Process sleep = new ProcessBuilder("sleep", "30").start();
		try {
			assertEquals("Timeout exceeded.", assertThrows(NonfatalInstallException.class, () -> waitFor("sleep", "2")).getMessage());
		} finally {
			// Destroyed in finally so the sleep process does not outlive a failed assertion.
			sleep.destroy();
		}
	}

	@Test
	public void rejectsATimeoutThatIsNoNumber() {
		assertEquals("Invalid timeout specified.", assertThrows(NonfatalInstallException.class, () -> waitFor("sleep", "soon")).getMessage());
	}
}
