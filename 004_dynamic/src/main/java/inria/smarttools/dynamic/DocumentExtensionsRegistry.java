package inria.smarttools.dynamic;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a singleton which doesn't depend on eclipse-specific stuff
 * it's more or less like a struct for handling pair extension->componentType
 *
 */
public class DocumentExtensionsRegistry {
	private static DocumentExtensionsRegistry	instance		= null;
	
	/**
	 * Requires a prior getInstance call; the next getInstance then builds a fresh, empty registry.
	 */
	public static void dispose() {
		instance.extensions.clear();
		instance = null;
	}
	
	public static synchronized DocumentExtensionsRegistry getInstance() {
		if (instance == null) {
			instance = new DocumentExtensionsRegistry();
		}
		return instance;
	}
	
	
	private final Map<String, String>	extensions		= new HashMap<String, String>();
	
	private DocumentExtensionsRegistry() {}
	
	private String extractExtension(String filename) {
		// With no dot the index becomes 0, so the whole name is the key; "a.b.txt" yields "txt".
		// Matching is case-sensitive.
		return filename.substring(filename.lastIndexOf('.') + 1, filename.length());
	}	
	
	public String getComponentType(String filename) {
		if (filename != null) {
			return extensions.get(extractExtension(filename));
		}
		return null;
	}

	public void registerExtension(String extension, String type) {
		extensions.put(extension, type);
	}

	public void removeExtension(String extension) {
		extensions.remove(extension);
	}
}
