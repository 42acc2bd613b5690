import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

//
// Waits for process to exit by polling at one second intervals.
//
// $WFPE_NAME$ is the name of the process to wait for.
// $WFPE_TIMEOUT$ is a decimal integer count of the number of 1 second
//   iterations we wait for the process to exit before failing the
//   install with a timeout message.
//

public class WaitForProcessExit extends CustomCodeAction {
	static final int sleep_1s = 1000;
	
	public String getInstallStatusMessage(){
		return "Waiting for process to exit...";
	}

    public String getUninstallStatusMessage(){
        return "";
    }

	/**
	 * Runs the Windows tasklist command and reports whether any output line contains name as a
	 * substring, so a longer process name that contains it also matches. Any failure becomes a
	 * NonfatalInstallException.
	 */
	public boolean inTaskList(String name) throws InstallException {
		try {
	  	    Runtime rt = Runtime.getRuntime();
			Process p = rt.exec("tasklist");
			InputStream pis = p.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(pis));
			String outbuf;
			boolean found = false;
			try {
				while ((outbuf = br.readLine()) != null) {
					if (outbuf.indexOf(name) >= 0) { 
						found = true;
						break;
					}
				}
			} finally {
				br.close();
				// Destroying the process ends tasklist even when the loop stopped early with
				// output still unread.
				p.destroy();
			}
			return found;
		} catch (Exception e) {
			throw new NonfatalInstallException("Reading tasklist failed.");
		}
		
	}
	
	public void install(InstallerProxy ip) throws InstallException {
	    String name = ip.substitute("$WFPE_NAME$");
	    String timeout = ip.substitute("$WFPE_TIMEOUT$");
	    int iterations;
		System.out.println("Process: " + name);
		try {
			iterations = Integer.parseInt(timeout);
		} catch (Exception e) {
			throw new NonfatalInstallException("Invalid timeout specified.");
		}
		System.out.println("Iterations: " + Integer.toString(iterations));
	    while (inTaskList(name)) {
			try {
				Thread.sleep(sleep_1s);
			} catch (InterruptedException ie) {
				System.out.println("Exception: " + ie);
			}
			// Example: a timeout of 3 allows three one-second sleeps. A value of 0 or less still
			// allows one. An interrupted sleep counts too.
			iterations--;
	        if (iterations <= 0) {
				throw new NonfatalInstallException("Timeout exceeded.");
			}
		}
		System.out.println("Exited with iterations = " + Integer.toString(iterations));
	}

    public void uninstall(UninstallerProxy up) throws InstallException{}
}
