/*
 * Tests two static registries of the dynamic module. DocumentExtensionsRegistry maps file
 * extensions to component types, and STBundleRegistry keys bundles by id. Both keep state across
 * tests, so tearDown resets them after each one.
 */
package inria.smarttools.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class RegistriesTest {

	@After
	public void tearDown() {
		// Makes sure an instance exists before dispose is called.
		DocumentExtensionsRegistry.getInstance();
		DocumentExtensionsRegistry.dispose();
		STBundleRegistry.clear();
	}

	@Test
	public void extensionIsTakenAfterTheLastDotCaseSensitive() {
		DocumentExtensionsRegistry r = DocumentExtensionsRegistry.getInstance();
		r.registerExtension("txt", "text-editor");
		r.registerExtension("README", "readme-viewer");
		// notes.v2.txt yields txt because only the part after the last dot counts. A name with no
		// dot, like README, is matched whole.
		assertEquals("text-editor", r.getComponentType("notes.v2.txt"));
		assertEquals("readme-viewer", r.getComponentType("README"));
		// Matching is case sensitive, so TXT finds nothing. A null name gives null instead of
		// throwing.
		assertNull(r.getComponentType("NOTES.TXT"));
		assertNull(r.getComponentType(null));
		r.removeExtension("txt");
		assertNull(r.getComponentType("a.txt"));
	}

	@Test
	public void disposeGivesAFreshRegistry() {
		DocumentExtensionsRegistry.getInstance().registerExtension("xml", "xml-editor");
		DocumentExtensionsRegistry.dispose();
		assertNull(DocumentExtensionsRegistry.getInstance().getComponentType("a.xml"));
	}

	@Test
	public void aBundleRegisteredTwiceUnderOneIdIsKeptOnce() {
		// Two distinct mocks share id 7, so the registry must key on getBundleId, not on the
		// object.
		Bundle first = bundle(7), second = bundle(7), other = bundle(8);
		STBundleRegistry.registerBundle(first);
		STBundleRegistry.registerBundle(other);
		STBundleRegistry.registerBundle(second);
		assertEquals(2, STBundleRegistry.values().size());
		// The later registration replaces the earlier one under id 7.
		assertSame(second, STBundleRegistry.values().stream().filter(b -> b.getBundleId() == 7).findFirst().get());
		// Removing first also removes the stored second, so removal goes by id too.
		STBundleRegistry.removeBundle(first);
		assertEquals(1, STBundleRegistry.values().size());
	}

	private static Bundle bundle(long id) {
		Bundle b = mock(Bundle.class);
		when(b.getBundleId()).thenReturn(id);
		return b;
	}
}
