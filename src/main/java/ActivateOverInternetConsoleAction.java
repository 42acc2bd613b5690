/*
 * Console-mode step that asks for the product key, then asks whether to activate over the internet
 * or by phone. It sets $PRODUCT_KEY$ and $ACTIVATION_METHOD$ ("internet" or "phone") for later
 * installer steps. Once both answers are in, it caches the product key through ActivationUtil. A
 * key cached earlier is offered as the default.
 */
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ActivateOverInternetConsoleAction extends CustomCodeConsoleAction {

	public boolean setup() {
		return true;
	}
	
	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
		cu.wprintln("Please enter the product key that was emailed to you " +
				"when you downloaded this software. If your firewall won't allow you to register online, " +
				"please call to activate by phone at 1-555-010-0199.");
		
		cu.wprintln(" ");
		
		String productKey = "";
		
		// Null when the cache file was not loaded or lacks this entry, so the prompt then has no
		// default.
		String cachedKey = ActivationUtil.getInstance().getProperty("product.key");
		
		while (true) {
			if (cachedKey == null) {
				productKey = cu.promptAndGetValue("Product Key (#####-#####-#####-#####-#####)");
			} else {
				productKey = cu.promptAndGetValueWithDefaultValue("Product Key (#####-#####-#####-#####-#####)", cachedKey);
			}
			
			// Only the length of the key is checked here
			if (productKey.length() != 29) {
				// 29 is five groups of five plus four dashes; "ABCDE-12345-ABCDE-12345-ABCDE"
				// passes, while the same key typed without dashes (25 characters) is rejected and
				// the prompt repeats.
				cu.wprintln("Invalid product key length.");
				continue;
			}
			break;
		}
		
		cccp.setVariable("$PRODUCT_KEY$", productKey);
		
		cu.wprintln(" ");
		cu.wprintln("Please choose how you want to activate the product.");
		cu.wprintln(" ");
		// The result is the zero-based index into the option array, and the default index 0 means
		// pressing Enter picks internet activation.
		int result = cu.createChoiceListAndGetValue("ENTER THE NUMBER FOR YOUR CHOICE, OR PRESS <ENTER> TO ACCEPT THE DEFAULT", new String[] {"Activate over the Internet (recommended)", "Activate by phone"}, 0);
		// Any other result leaves $ACTIVATION_METHOD$ untouched.
		if (result == 0) {
			cccp.setVariable("$ACTIVATION_METHOD$", "internet");
		} else if (result == 1) {
			cccp.setVariable("$ACTIVATION_METHOD$", "phone");
		}
		
		ActivationUtil.getInstance().setProperty("product.key", productKey);
		ActivationUtil.getInstance().cacheProperties();
		
	}

	public String getTitle() {
		return "License Activation";
	}

}
