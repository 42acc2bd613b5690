/*
 * Console-mode step that shows the product key and installation ID, then prompts until the reply
 * is exactly 42 characters long. The accepted key goes into the installer variable
 * $ACTIVATION_KEY$ and to the ActivationUtil singleton, which writes it to its cache file. A key
 * cached earlier is offered as the default answer.
 */
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ActivateByPhoneConsoleAction extends CustomCodeConsoleAction {

	public boolean setup() {
		return true;
	}
	
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
		cu.wprintln("Please call the Example Software support center at 1-" +
				"555-010-0199 to obtain an activation key.  You will need " +
				"to provide the following:");

		// substitute resolves installer variables; $PRODUCT_KEY$ is the one
		// ActivateOverInternetConsoleAction sets.
		cu.wprintln("Product Key: " + cccp.substitute("$PRODUCT_KEY$"));
		cu.wprintln("Installation ID: " + cccp.substitute("$INSTALLATION_ID$"));
		
		cu.wprintln(" ");
		
		String activationKey = "";
		
		// Null when the cache file was not loaded or holds no such entry, and then the prompt
		// offers no default.
		String cachedKey = ActivationUtil.getInstance().getProperty("activation.key");
		
		while (true) {
			if (cachedKey == null) {
				activationKey = cu.promptAndGetValue("Activation Key (42-digit code)");
			} else {
				activationKey = cu.promptAndGetValueWithDefaultValue("Activation Key (42-digit code)", cachedKey);
			}
			
			// Only the length of the key is checked here
			if (activationKey.length() != 42) {
				// A key typed with dashes, as the panel's mask shows it (42 digits plus 10 dashes
				// = 52 characters), is rejected here and the prompt repeats.
				cu.wprintln("Invalid activation key length.");
				continue;
			}
			break;
		}
		
		cccp.setVariable("$ACTIVATION_KEY$", activationKey);
		
		// These calls take effect only if the cache file existed when ActivationUtil was created.
		ActivationUtil.getInstance().setProperty("activation.key", activationKey);
		ActivationUtil.getInstance().cacheProperties();
		
	}

	public String getTitle() {
		return "License Activation";
	}

}
