/*
 * Shows the alert opened by GCM_CommonUtilities.displayMessage, passing its AlertMessage and
 * NewsPublished extras and the app name string to an AlertMessageDialog.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import app.ralbetia.guysgrooming.R;

public class GCM_PushAlertActivity extends Activity {

	AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		// Expects the launching intent to carry extras.
		String lsAlertMessage = getIntent().getExtras().getString("AlertMessage");
		String lsNewsPublished = getIntent().getExtras().getString("NewsPublished");
		
		AlertMessageDialog loMessageDialog = new AlertMessageDialog(GCM_PushAlertActivity.this, lsAlertMessage, getString(R.string.app_name), lsNewsPublished);
	    loMessageDialog.show();

	}
	
}
