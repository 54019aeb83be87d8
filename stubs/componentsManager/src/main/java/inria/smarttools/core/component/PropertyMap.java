/* Stand-in for the component platform: the attributes of a message. */
package inria.smarttools.core.component;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
