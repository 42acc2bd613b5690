// Stand-in for InstallAnywhere's uninstaller proxy: handed to an action's uninstall, which uses none of it here.
package com.zerog.ia.api.pub;

public class UninstallerProxy {
}
