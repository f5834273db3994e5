/*
 * Shows an AlertMessageDialog for the AlertMessage extra of its launching intent, passing "GCM"
 * and an empty string as its other two arguments.
 */
package app.ralbetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class GCM_PushAlertDialog extends Activity {

	AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		String lsJobAlertMessage = getIntent().getExtras().getString("AlertMessage");
		
		AlertMessageDialog loMessageDialog = new AlertMessageDialog(GCM_PushAlertDialog.this, lsJobAlertMessage, "GCM", "");
	    loMessageDialog.show();

	}
	
}
