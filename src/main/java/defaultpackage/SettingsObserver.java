package defaultpackage;

import android.database.ContentObserver;

/**
 * ContentObserver that reports changes to a ChangeListener together with its id and key
 */
public final class SettingsObserver extends ContentObserver
{
	public ChangeListener callback;
	public int id;
	public String key;
	
	public SettingsObserver(ChangeListener cb, int settingsType, String settingsId)
	{
		super(null);
		callback = cb;
		id = settingsType;
		key = settingsId;
	}
	
	@Override
	public final void onChange(boolean selfChange)
	{
		if(callback != null)
		{
			callback.onChanged(id, key);
		}
	}
}
