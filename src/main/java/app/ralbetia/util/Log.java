package app.ralbetia.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Log
{
	private static final String APP_NAME = "PhoneApps4Salons";
	private static final Build BUILD = Build.Release;
	private static final String LOG_FILE_NAME = "ralbetia.log";		
	private static final int BUFFER_SIZE = 8168;
	
	public static BufferedWriter getBufferedWriter() throws  IOException
	{
		return new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory() + "/" + LOG_FILE_NAME, true), BUFFER_SIZE);			
	}

	public static void logException(Throwable foTr) 
	{
		if (BUILD.equals(Build.Debug)) 
		{
			foTr.printStackTrace();

			try 
			{
				BufferedWriter loBufferedWriter = getBufferedWriter();
				loBufferedWriter.append(getCurrentDateString() +"\t"+ APP_NAME+"/Exception"+"\n"+android.util.Log.getStackTraceString(foTr)+"\n");
				loBufferedWriter.close();

			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

	public static void i (String fsTag, String fsMessage) 
	{
		if (BUILD.equals(Build.Debug)) 
		{
			android.util.Log.i(fsTag, fsMessage);	

			try 
			{
				BufferedWriter loBufferedWriter = getBufferedWriter();
				loBufferedWriter.append(getCurrentDateString() +"\t"+ APP_NAME+"/"+fsTag+"\t"+fsMessage+"\n");
				loBufferedWriter.close();

			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}			
		}
	}
	
	public static void csv(String fsMessage) {
		if (BUILD.equals(Build.Debug)) 
		{
			try 
			{
				BufferedWriter loBufferedWriter = new BufferedWriter(new FileWriter(Environment.getExternalStorageDirectory() + "/EasyLogger.csv", true), BUFFER_SIZE);
				
				loBufferedWriter.append(getCurrentDateString() + "," + fsMessage+"\n");
				loBufferedWriter.close();

			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}					
		}
	}
	
	public static String getCurrentDateString() {
		Date loToday = new Date(System.currentTimeMillis());
	
		String lsDate;
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy'T'hh:mm:ss.SSS", Locale.ENGLISH);
			lsDate = format.format(loToday);
		} 
		catch (Exception e) 
		{
			lsDate = loToday.toString();
		}
		return lsDate;
	}	
		
	private enum Build
	{
		Debug,
		Release;
	}

}
