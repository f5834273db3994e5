package app.ralbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends AppTestBase
{
	@Test
	public void firstRunShowsThePushPrompt()
	{
		Robolectric.buildActivity(Startup.class).setup();
		AlertDialog loDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(loDialog.isShowing());
		TextView loMessage = loDialog.findViewById(android.R.id.message);
		assertTrue(loMessage.getText().toString().startsWith("Notification may"));
		assertEquals("OK", loDialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void firstRunReachesTheExpirationScreen()
	{
		Expiration loExpiration = firstRun();
		assertTrue(loExpiration != null);
	}
}
