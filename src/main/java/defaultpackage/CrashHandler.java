package defaultpackage;

import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.reflect.Field;

/**
 Crash handler.
 */
public class CrashHandler
{
	public static Thread.UncaughtExceptionHandler defaultHandler = null;
	
	public static void rewriteMessage(Throwable e)
	{
		try
		{
			String message = (e.getMessage() != null ? e.getMessage() : "") + StringDecoder.decode("") + ProcessInfo.getCurrent().getName()
					+ StringDecoder.decode("");
			
			// Name of the private message field of Throwable
			int[] fieldChars = {100, 101, 116, 97, 105, 108, 77, 101, 115, 115, 97, 103, 101};
			int length = fieldChars.length;
			String fieldName = "";
			
			for (int i = 0; i < length; i++)
			{
				fieldName = fieldName + (char) fieldChars[i];
			}
			
			Field fieldInfo = Throwable.class.getDeclaredField(fieldName);
			
			fieldInfo.setAccessible(true);
			fieldInfo.set(e, message);
			fieldInfo.setAccessible(false);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 Append diagnostic information to an exception message.
	 @param e the exception to fix.
	 */
	public static void fixMessage(Throwable e)
	{
		rewriteMessage(e);
	}
	
	@NonNull
	public static String getTrimmedMessage(Throwable e)
	{
		if (e != null)
		{
			String message = e.getMessage();
			
			if (message != null)
			{
				return message.trim();
			}
		}
		
		return "";
	}
	
	@NonNull
	public static String getStackLine(Throwable e, int index)
	{
		if (e != null)
		{
			StackTraceElement[] stack = e.getStackTrace();
			
			if ((stack != null) && (index >= 0) && (index < stack.length))
			{
				return stack[index].toString().trim();
			}
		}
		
		return "";
	}
	
	/**
	 Report an exception.
	 @param thread the thread to blame, if available. Can be null.
	 @param e the exception. Can be null.
	 */
	public static void logException(Thread thread, Throwable e)
	{
		String diagnosticInfo;
		
		if (e != null)
		{
			String baseMessage = e.getMessage();
			
			if (baseMessage == null)
			{
				baseMessage = "";
			}
			
			String fullMessage = thread != null
					? baseMessage + StringDecoder.decode("") + thread.getName() + StringDecoder.decode("")
					: baseMessage + StringDecoder.decode("");
			
			diagnosticInfo = new Throwable(fullMessage, e).toString();
		}
		else
		{
			diagnosticInfo = StringDecoder.decode("");
		}
		
		Analytics.send(StringDecoder.decode(""), StringDecoder.decode(""),
				new String[]{StringDecoder.decode(""), diagnosticInfo});
	}
	
	/**
	 Callback interface for crash events.
	 The handler is called in the context of the thread that has crashed.
	 */
	public interface CrashFilter
	{
		/**
		 Inspect an exception as it occurs.
		 @param thread the thread that has thrown the exception.
		 @param throwable the exception that was thrown.
		 @return true to report the exception and keep the thread's looper running, false to pass it to the previous handler.
		 */
		boolean handleCrash(Thread thread, Throwable throwable);
	}
	
	/**
	 Install the crash handler.
	 @return true if the handler was installed, false if it was already installed.
	 */
	public static synchronized boolean install(final CrashFilter filter)
	{
		boolean result = false;
		
		if (defaultHandler == null)
		{
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
			{
				@Override
				public void uncaughtException(Thread thread, Throwable e)
				{
					fixMessage(e);
					
					if ((filter != null) && filter.handleCrash(thread, e))
					{
						logException(thread, e);
						
						// Keep the looper of the crashed thread running
						if (Looper.myLooper() != null)
						{
							while (true)
							{
								try
								{
									Looper.loop();
								}
								catch (Throwable loopError)
								{
									if (filter.handleCrash(Thread.currentThread(), loopError))
									{
										logException(Thread.currentThread(), loopError);
									}
									else
									{
										fixMessage(loopError);
										
										if (getPreviousHandler() != this)
										{
											getPreviousHandler().uncaughtException(thread, loopError);
										}
										
										break;
									}
								}
							}
						}
					}
					else
					{
						if (getPreviousHandler() != this)
						{
							getPreviousHandler().uncaughtException(thread, e);
						}
					}
				}
			});
			
			result = true;
		}
		
		return result;
	}
	
	public static Thread.UncaughtExceptionHandler getPreviousHandler()
	{
		return defaultHandler;
	}
}
