/*
 * Keeps one shared map of OSGi bundles keyed by bundle id, created lazily on first use and dropped
 * by clear; registering a second bundle with the same id replaces the first.
 */
package inria.smarttools.dynamic;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.Bundle;

public class STBundleRegistry {

	private static Map<Long, Bundle>	bundles;
	
	public static void clear() {
		getBundles().clear();
		bundles = null;
	}
	
	private static Map<Long, Bundle> getBundles() {
		if( bundles == null ) {
			bundles = new HashMap<Long, Bundle>();
		}
		return bundles;
	}
	
	public static void registerBundle(final Bundle b) {
		getBundles().put(b.getBundleId(), b);
	}	
	
	public static void removeBundle(final Bundle b) {
		getBundles().remove(Long.valueOf(b.getBundleId()));
	}
	
	public static Collection<Bundle> values() {
		// The returned collection is a view of the live map, so later register or remove calls
		// show through it.
		return getBundles().values();
	}
}
