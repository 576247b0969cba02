package org.telmevik.bob.description;

/**
 * Special kind of Description : it has the name "Property" and a "name"
 * attribute telling the name of the property. It may be used to hold the
 * description of properties with several values (@see MethodProperty)
 *
 */
public class PropertyDescription extends AbstractDescription {

	public PropertyDescription() {
		setName("Property");
	}

	/**
	 * Actually makes the name being the name of the property
	 */
	public void beautify(boolean recursively) {
		super.beautify(recursively);

		// "Property" with name="x" becomes a description named x.
		if (getName().equals("Property")) {
			setName(getAttributeValue("name"));
			removeAttribute("name");
		}

		// - if the sole child is an object description...
		if (getChildDescriptionCount() == 1) {
			ObjectDescription od = (ObjectDescription) getChildDescriptionAt(0);

			// - and if the later is a lonely anonymous description
			if (od.getChildDescriptionCount() == 1
					&& od.getAttributeValue("id") == null) {
				Description od2 = od.getChildDescriptionAt(0);

				if (od2 instanceof ObjectDescription) {
					if (od2.getName() == null) {
						removeChildDescriptionAt(0);
						addChildDescription(od2);
					}
				}
			}
		}
	}

}
