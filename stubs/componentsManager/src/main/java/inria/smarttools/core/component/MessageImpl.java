/* Stand-in for the component platform: a message, its attributes and an optional addressee. */
package inria.smarttools.core.component;

public class MessageImpl {
	private final String name;
	private final PropertyMap attributes;
	private final PropertyMap parameters;
	private final String addressee;

	public MessageImpl(String name, PropertyMap attributes, PropertyMap parameters) {
		this(name, attributes, parameters, null);
	}

	public MessageImpl(String name, PropertyMap attributes, PropertyMap parameters, String addressee) {
		this.name = name;
		this.attributes = attributes == null ? new PropertyMap() : attributes;
		this.parameters = parameters;
		this.addressee = addressee;
	}

	public String getName() {
		return name;
	}

	public PropertyMap getAttributes() {
		return attributes;
	}

	public String getAddressee() {
		return addressee;
	}
}
