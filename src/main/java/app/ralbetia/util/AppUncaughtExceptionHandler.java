package app.ralbetia.util;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	Thread.UncaughtExceptionHandler moDefaultUncaughtExceptionHandler;
	public AppUncaughtExceptionHandler()
	{
		moDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();		
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		Log.logException(ex);
		moDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
	}
}
