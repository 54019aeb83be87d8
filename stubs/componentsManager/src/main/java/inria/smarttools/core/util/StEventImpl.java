/* Stand-in for the component platform: an outgoing event and the attributes it is sent with. */
package inria.smarttools.core.util;

import inria.smarttools.core.component.PropertyMap;

public class StEventImpl {
	private PropertyMap attributes = new PropertyMap();
	private final String adressee;

	public StEventImpl() {
		this(null);
	}

	public StEventImpl(String adressee) {
		this.adressee = adressee;
	}

	public PropertyMap getAttributes() {
		return attributes;
	}

	public void setAttributes(PropertyMap attributes) {
		this.attributes = attributes;
	}

	public String getAdressee() {
		return adressee;
	}
}
