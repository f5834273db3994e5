package app.ralbetia.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

public class DoneOnEditorActionListener implements TextView.OnEditorActionListener 
{
	Button moBtnDone;
    
	public DoneOnEditorActionListener (Button foBtnDone)
	{
		moBtnDone = foBtnDone;
	}
	
    @Override
    public boolean onEditorAction(TextView foTextView, int fiActionId, KeyEvent foEvent) 
    {
    	boolean lbConsumed = false;
    	
        if (foEvent == null || foEvent.getAction() == KeyEvent.ACTION_DOWN ) 
        {
            if (fiActionId == EditorInfo.IME_ACTION_DONE || (foEvent != null && foEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
            {
            	InputMethodManager imm = (InputMethodManager)foTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            	
                imm.hideSoftInputFromWindow(foTextView.getWindowToken(), 0);
                if(moBtnDone != null)
                {
                	moBtnDone.performClick();
                }
                lbConsumed = true;
            }
        }
        return lbConsumed;
    }
}
