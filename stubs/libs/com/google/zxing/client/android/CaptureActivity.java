/*
 * Stand-in for the ZXing barcode scanner, which needs a camera (a device) that isn't here. It
 * scans nothing and finishes with RESULT_CANCELED; a scanned text reaches the app as the
 * activity result ("SCAN_RESULT") that the caller is handed.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
