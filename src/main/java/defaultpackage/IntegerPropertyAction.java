package defaultpackage;

import java.security.PrivilegedAction;

/**
 * A single integer property access with a default integer value.
 */
public final class IntegerPropertyAction implements PrivilegedAction {

	public final String propertyName;

	/**
	 * The default value which will be returned if the property is
	 * not set.
	 */
	public final int defaultValue;

	public IntegerPropertyAction(String propertyName, int defaultValue) {
		this.propertyName = propertyName;
		this.defaultValue = defaultValue;
	}

	/**
	 * Returns the system property parsed as an Integer, or defaultValue when it is unset or not a
	 * decimal integer.
	 */
	@Override
	public Object run() {
		// The Integer is boxed as the Object result.
		return Integer.getInteger(propertyName, defaultValue);
	}

}
