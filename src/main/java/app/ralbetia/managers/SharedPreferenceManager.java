package app.ralbetia.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * class used for store name and value pair in to shared preference.
 */
public class SharedPreferenceManager {
	SharedPreferences moSharedPreferences;
	Context moContext;

	public SharedPreferenceManager(Context foContext) {
		moContext = foContext;
		// Uses the application's default preference file, so every manager shares one key space.
		// Profile, social network and TabId keys all live together.
		moSharedPreferences = PreferenceManager.getDefaultSharedPreferences(moContext.getApplicationContext());
	}

	/**
	 * Method to store Tab updated value
	 * 
	 * @param fsTabId
	 *            - Tab Id
	 * @param fsUpdatedFlag
	 *            - updated flag
	 */
	public void saveTabUpdated(String fsTabId, String fsUpdatedFlag) {
		if (moSharedPreferences!=null) {
			SharedPreferences.Editor loEditor = moSharedPreferences.edit();
			// The key is the prefix plus the id, for example tab "7" gives "TabId7". commit writes
			// synchronously on the calling thread.
			loEditor.putString("TabId" + fsTabId, fsUpdatedFlag);
			loEditor.commit();
		}
	}

	/**
	 * Method to get Tab updated value
	 * 
	 * @param fsTabId
	 *            - Tab Id
	 */
	public boolean isTabUpdated(String fsTabId) {
		if (moSharedPreferences!=null) {
			// True only when the stored string is "true", ignoring case. A missing key yields
			// null, which parses as false.
			return Boolean.parseBoolean(moSharedPreferences.getString("TabId"+ fsTabId, null));
		} 
		return false;
	}

	/**
	 * Method to store data in shared preference
	 * 
	 * @param fsKey
	 *            - key to store data
	 * @param fsValue
	 *            - value to store data
	 */
	public void setInSharedPreference(String fsKey, String fsValue) {
		if (moSharedPreferences!=null) {
			SharedPreferences.Editor loEditor = moSharedPreferences.edit();
			loEditor.putString(fsKey, fsValue);
			loEditor.commit();
		}
	}

	/**
	 * Method to get data from shared preference
	 * 
	 * @param fsKey
	 *            - key to get data
	 */
	public String getFromSharedPreference(String fsKey) {
		if (moSharedPreferences!=null) {
			return moSharedPreferences.getString(fsKey, null);
		} 
		return null;
	}
}
