/*
 * Turns this app's own components on and off through PackageManager. Each method forms the full
 * class name by prefixing the package name to the given suffix and builds a ComponentName from it.
 * The splash and startup methods are shortcuts for two fixed component names from Constants.
 * Changes persist until set again and do not kill the running process.
 */
package app.ralbetia.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.ralbetia.interfaces.Constants;
import app.ralbetia.util.Log;

public class AppPackageManager {

	static final String TAG = "AppPackageManager";
	Context moContext;
	PackageManager moPackageManager;
	String msPackageName;
	
	public AppPackageManager(Context foContext) {
		this.moContext = foContext;
		this.moPackageManager = this.moContext.getPackageManager();
		this.msPackageName = this.moContext.getPackageName();
	}
	
	//Checks if component (Activity/Service/Receiver/Provider) is enabled
	public boolean isComponentEnabled(String fsClassName) {
		boolean lbStatus = false;
		// No separator is added, so the argument must carry its own leading dot: package
		// "com.example" with ".Splash" gives "com.example.Splash".
		fsClassName = msPackageName + fsClassName;
		ComponentName loComponent = new ComponentName(msPackageName, fsClassName);
		int liComponentStatus = moContext.getPackageManager().getComponentEnabledSetting(loComponent);
		// Only an explicit ENABLED state returns true; the DEFAULT state, where the manifest
		// decides, also returns false, even if the manifest enables the component.
		if(PackageManager.COMPONENT_ENABLED_STATE_DISABLED == liComponentStatus) {
			lbStatus = false;
		}else if(PackageManager.COMPONENT_ENABLED_STATE_ENABLED == liComponentStatus) {
			lbStatus = true;
		}else {
			lbStatus = false;
		}
		return lbStatus;
	}
	
	public void disableComponent(String fsClassName) {
		fsClassName = msPackageName + fsClassName;
		ComponentName loComponent = new ComponentName(msPackageName, fsClassName);
		// DONT_KILL_APP lets the change apply without stopping the app's process.
		moPackageManager.setComponentEnabledSetting(loComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		Log.i(TAG, "Disabled: " + fsClassName);
	}
	
	public void enableComponent(String fsClassName) {
		fsClassName = msPackageName + fsClassName;
		ComponentName loComponent = new ComponentName(msPackageName, fsClassName);
		moPackageManager.setComponentEnabledSetting(loComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Log.i(TAG, "Enabled: " + fsClassName);
	}
	
	/**
	 * Enable and disable come in pairs for the splash and startup activities; callers pick which
	 * one the launcher shows.
	 */
	public void enableSplash() {
		enableComponent(Constants.ApplicationComponents.ACTIVITY_SPLASH);
	}
	
	public void disableSplash() {
		disableComponent(Constants.ApplicationComponents.ACTIVITY_SPLASH);
	}
	
	public void enableStartup() {
		enableComponent(Constants.ApplicationComponents.ACTIVITY_STARTUP);
	}
	
	public void disableStartup() {
		disableComponent(Constants.ApplicationComponents.ACTIVITY_STARTUP);
	}
	
}
