package org.telmevik.bob.description;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

import org.telmevik.bob.BobException;
import org.telmevik.bob.Environment;
import org.telmevik.bob.document.Document;
import org.telmevik.bob.document.DocumentFactory;
import org.telmevik.io.stream.StreamSource;
import org.telmevik.reflect.ClassAdapter;
import org.telmevik.reflect.MethodProperty;
import org.telmevik.reflect.Property;
import org.telmevik.reflect.ReflectionException;
import org.telmevik.reflect.StringableObjectAdapter;
import org.telmevik.reflect.Utilities;
import org.telmevik.text.TextUtilities;

/**
 * Description of object components. It can model any object about it has
 * enough introspection data to be manipulated in an abstract way (@see
 * org.telmevik.reflect.ClassAdapter)
 *
 */
public class DefaultObjectDescription extends AbstractDescription implements ObjectDescription {

    /** true iff the object has been built : it garantees getObject() performs only once */
    private boolean objectBuilt = false;

    /** temporary object used to beautified existing object description */
    private Object object;

    private Class objectClass;

    private ClassAdapter objectClassAdapter;

    private ConstructorParameterListDescription constructorParameterListDescription;

    public DefaultObjectDescription() {
	setName("Object");
    }

    /**
     * @return the description of the constructor parameter list, or null if
     *         this list is unspecified
     */
    public Description getConstructorParameterListDescription() {
	return constructorParameterListDescription;
    }

    /**
     * Override to remember the constructor parameter list description, which
     * may be defined only once
     */
    public void addChildDescription(Description d) {
	if (d instanceof ConstructorParameterListDescription) {
	    if (constructorParameterListDescription != null) {
		throw new IllegalArgumentException("constructor description is already defined");
	    }

	    constructorParameterListDescription = (ConstructorParameterListDescription) d;
	}
	super.addChildDescription(d);
    }

    /**
     * The class comes first from the assigned object, then the "class" attribute, then the
     * description name, and finally String. It is cached, so later attribute changes are ignored.
     */
    public Class getObjectClass() {
	if (objectClass == null) {
	    if (object == null) {
		String classname = getAttributeValue("class");
		if (classname == null) {
		    classname = getName();
		    if (classname == null) {
			objectClass = String.class;
		    } else {
			objectClass = getEnvironment().getClass(classname);
		    }
		} else {
		    objectClass = getEnvironment().getClass(classname);
		}
	    } else {
		objectClass = object.getClass();
	    }
	}
	return objectClass;
    }

    public ClassAdapter getObjectClassAdapter() {
	if (objectClassAdapter == null) {
	    Class c = getObjectClass();
	    objectClassAdapter = getEnvironment().getAdapterTable().getAdapter(c);
	}
	return objectClassAdapter;
    }

    /* @inheritDoc */
    public Object getObject() throws BobException, IOException {
	// The flag is used instead of a null test, so a description whose object is null is not
	// rebuilt on each call.
	if (!objectBuilt) {
	    object=buildObject();
	    objectBuilt = true;
	}
	return object;
    }

    private Object buildObject() throws BobException, IOException {
	evaluateDescriptionStrings();

	object = getOrCreateObject();

	if (object != null) {
	    ClassAdapter objectClassAdapter = getObjectClassAdapter();

	    // Children are applied in declaration order. The index passed to setChild counts every
	    // child, including property and constructor parameter descriptions.
	    for (int i = 0; i < getChildDescriptionCount(); i++) {
		Description d = getChildDescriptionAt(i);

		if (d instanceof PropertyDescription) {
		    setProperty((PropertyDescription) d);
		} else if (d instanceof ListenerDescription) {
		    setListener((ListenerDescription) d);
		} else if (d instanceof MethodInvocationDescription) {
		    invokeMethod((MethodInvocationDescription) d);
		} else if (d instanceof ObjectDescription) {
		    Description constructorParameters = getConstructorParameterListDescription();

		    // to avoid stringable objects which have no constructor
		    // parameters to try to build their child and call addChild
		    // anyway (why? this erases the constructor set string
		    // parameters)
		    if (!(objectClassAdapter instanceof StringableObjectAdapter)
			    || (getAttributeValue("value") != null)
			    || ((constructorParameters != null) && (constructorParameters.getChildDescriptionCount() != 0))) {
			// For a stringable class built from its children's strings, those children were
			// already used as the value, so they are not added again. addChild's result replaces
			// the object, so the following children work on what it returns.
			object = setChild(i, (ObjectDescription) d);
		    }
		} else if (d instanceof ConstructorParameterListDescription) {
		    // ignore
		} else {
		    throw new IllegalStateException("description type is unknown: " + d.getClass().getName());
		}
	    }
	} else {
	    // Only a null object can get here, for example from the id "null". Such a description may
	    // not have children.
	    if (getChildDescriptionCount() > 0) {
		throw new BobException("null object description cannot declare child descriptions", this);
	    }
	}
	return object;
    }

    /**
     * Same fallback as getObjectClass, but it returns the name and ignores the object and the
     * cache.
     */
    private String getClassName() {
	String className = getAttributeValue("class");
	if (className == null) {
	    String aName = getName();
	    if (aName == null) {
		return String.class.getName();
	    }
	    return aName;
	}
	return className;
    }

    private Object getOrCreateObject() throws BobException, IOException {
	Object object = null;
	String objectID = getAttributeValue("id");
	String objectLocation = getAttributeValue("location");

	if (objectID == null) {
	    if (objectLocation == null) {
		object = createObject();
	    } else {
		object = buildExternallyDescribedObject();
	    }
	} else {
	    // If the id is "null" and the environment has no entry for it, the object stays null and
	    // nothing is registered.
	    object = getEnvironment().getObject(objectID);

	    // 1 - the object is not currently known in the environment (below
	    // 'this', and what 'this' inherits from is considered)
	    if (object == null) {

		// 1.1 - the object is to be created; if the id is 'null', the
		// object stays null (no association in the environment)
		if (!objectID.equals("null")) {
		    // 1.1.1 - the object is internally described
		    if (objectLocation == null) {
			object = createObject();
			// The object is registered before buildObject applies its children. A child that
			// refers to the same id therefore gets this instance and does not build a second one.
			getEnvironment().addObject(objectID, object);
		    } else {
			// 1.1.2 - the object built from a location is given to
			// the
			// environment under the id value given
			object = buildExternallyDescribedObject();
			getEnvironment().addObject(objectID, object);
		    }
		}
	    } else {
		// 2 - the object is already known in the environment : just
		// return it
		if (objectLocation != null) {
		    // An id that is already known cannot be combined with a location.
		    throw new BobException("an object with the '" + objectID
			    + "' id already exists, you cannot set a location", this);
		}
		// A reused object must still fit the declared class, or a subclass of it.
		ensureClassCompliance(getClassName(), object.getClass());
	    }
	}

	return object;
    }

    protected Object createObject() throws BobException, IOException {
	Object object = null;

	try {
	    String objectValue = getAttributeValue("value");
	    String objectClassname = getClassName();

	    // is it an array class?
	    if (objectClassname.matches("[a-zA-Z.]+(\\s*\\[\\s*\\]\\s*)+")) {
		if (objectValue == null) {
		    ArrayClassDeclaration ad = new ArrayClassDeclaration(objectClassname);

		    Class componentType = getEnvironment().getClass(ad.getComponentTypeName());
		    // the elements of an array of n dimensions are arrays of n - 1
		    for (int i = 1; i < ad.getSize(); i++) {
			componentType = Array.newInstance(componentType, 0).getClass();
		    }
		    // The length is the count of all child descriptions, not only the object children.
		    object = Array.newInstance(componentType, getChildDescriptionCount());

		} else {
		    // TODO manage array values in assigned to an array
		    throw new BobException("string values of arrays is not supported", this);
		}
	    } else {
		Class objectClass = getEnvironment().getClass(objectClassname);
		if (objectClass.isArray()) {
		    // TODO manage array assignment
		    throw new IllegalStateException();
		}
		if (objectClass.isPrimitive()) {
		    // TODO manage primitive values assignment
		    throw new IllegalStateException();
		}

		ClassAdapter objectClassAdapter = getObjectClassAdapter();
		Description constructorParameters = getConstructorParameterListDescription();

		// case of an object specified with
		// the value property
		if (objectClassAdapter instanceof StringableObjectAdapter) {
		    if (objectValue == null) {
			// and its child contain the value (string input stream
			// case) or maybe
			// the object has no string value and its children are
			// object description parameter
			// of a constructor
			if ((constructorParameters != null) && (constructorParameters.getChildDescriptionCount() != 0)) {
			    int sz = constructorParameters.getChildDescriptionCount();
			    Object[] parameters = new Object[sz];

			    for (int i = 0; i < sz; i++) {
				ObjectDescription pd = (ObjectDescription) constructorParameters.getChildDescriptionAt(i);
				parameters[i] = pd.getObject();
			    }
			    object = objectClassAdapter.makeInstance(parameters);
			} else {
			    // With no value and no constructor parameters, the child objects' strings are
			    // joined in order to form the value. For children "ab", null and "cd" the value is
			    // "abcd". A null child adds nothing but still counts.
			    int childObjectDescriptionCount = 0;
			    StringBuffer buf = new StringBuffer();
			    for (int i = 0; i < getChildDescriptionCount(); i++) {
				Description d = getChildDescriptionAt(i);

				if (d instanceof ObjectDescription) {
				    ObjectDescription cod = (ObjectDescription) d;
				    Object o = cod.getObject();
				    if (o != null) {
					buf.append(o.toString());
				    }
				    childObjectDescriptionCount++;
				}
			    }

			    // must not consume a value for a nullity
			    if (childObjectDescriptionCount == 0) {
				object = objectClassAdapter.makeInstance(null);
			    } else {
				object = ((StringableObjectAdapter) objectClassAdapter).makeInstance(buf.toString());
			    }
			}
		    } else {
			// A stringable object is built either from its "value" attribute or from constructor
			// parameters, never from both.
			if ((constructorParameters != null) && (constructorParameters.getChildDescriptionCount() != 0)) {
			    throw new BobException(
				    "the instantiation can be done with the string value OR using the construction parameters",
				    this);
			}
			object = ((StringableObjectAdapter) objectClassAdapter).makeInstance(objectValue);
		    }
		} // is it an interface case
		else if (objectClass.isInterface()) {
		    throw new BobException(objectClassname + " is an interface, it cannot be instantiated", this);
		} // we have a constructor with parameters
		else if ((constructorParameters != null) && (constructorParameters.getChildDescriptionCount() != 0)) {
		    int sz = constructorParameters.getChildDescriptionCount();
		    Object[] parameters = new Object[sz];

		    for (int i = 0; i < sz; i++) {
			ObjectDescription pd = (ObjectDescription) constructorParameters.getChildDescriptionAt(i);
			parameters[i] = pd.getObject();
		    }
		    object = objectClassAdapter.makeInstance(parameters);
		} // we have a constructor without any parameters
		else {
		    object = objectClassAdapter.makeInstance(null);
		}

	    }
	} catch (NoClassDefFoundError ex) {
	    throw new BobException("cannot find class " + ex.getMessage(), this);
	} catch (ReflectionException ex) {
	    throw new BobException(ex.getMessage(), this);
	}
	return object;
    }

    private void setProperty(Property property, String stringValue) throws ReflectionException, BobException {
	Class valueClass = property.getValueClass();

	if (valueClass.isPrimitive()) {
	    // Adapters are looked up by class, so a primitive property type is replaced by its
	    // envelope class first.
	    valueClass = Utilities.getEnveloppeClass(valueClass);
	}

	ClassAdapter valueClassAdapter = getEnvironment().getAdapterTable().getAdapter(valueClass);

	if (valueClassAdapter instanceof StringableObjectAdapter) {
	    Object value = ((StringableObjectAdapter) valueClassAdapter).makeInstance(stringValue);
	    property.setValue(object, value);
	} else {
	    throw new BobException("for the '" + property.getName() + "' property" + " (class "
		    + valueClass.getName() + "), the value cannot be described as a string (with value '"
		    + stringValue + "')", this);
	}
    }

    private void setProperty(Description propertyDescription) throws BobException, IOException {
	String[] names = propertyDescription.getAttributeNames();
	String propertyDescriptionName = propertyDescription.getName();
	// The property name comes from the element name, unless that name is the generic "Property".
	// In that case it comes from the "name" attribute. Giving both is an error, and "name" is the
	// only attribute allowed.
	String propertyName = (propertyDescriptionName.equals("Property")) ? null : propertyDescriptionName;

	for (int i = 0; i < names.length; i++) {
	    String name = names[i];

	    if (name.equals("name")) {
		if (propertyName == null) {
		    propertyName = TextUtilities
			    .normalizePropertyName(propertyDescription.getAttributeValue(name));
		} else {
		    throw new BobException("the name of the property '" + propertyName
			    + "' is already defined", propertyDescription);
		}
	    } else {
		throw new BobException("'" + name + "' is not a valid attribute", propertyDescription);
	    }
	}

	if (propertyName == null) {
	    throw new BobException("property name is unknown", propertyDescription);
	} else {
	    Property property = getObjectClassAdapter().getProperty(propertyName);

	    if (property == null) {
		// The object is non-null here, because buildObject only applies children to an object that
		// exists.
		throw new BobException(object.getClass().getName() + "." + propertyName
			+ " property is not featured in class " + getObjectClass().getName(),
			propertyDescription);
	    }

	    int childDescriptionCount = propertyDescription.getChildDescriptionCount();

	    if (childDescriptionCount == 0) {
		throw new BobException("'" + propertyName + "' property has no value", propertyDescription);
	    } else {
		// adding a single value

		if (childDescriptionCount == 1) {
		    ObjectDescription valueDescription = (ObjectDescription) propertyDescription
			    .getChildDescriptionAt(0);
		    Object value = valueDescription.getObject();

		    try {
			if (value instanceof String) {
			    Class valueClass = property.getValueClass();
			    // True for String and its supertypes, such as Object. Any other type has the
			    // string converted by its stringable adapter.
			    if (valueClass.isAssignableFrom(String.class)) {
				property.setValue(object, value);
			    } else {
				setProperty(property, (String) value);
			    }
			} else {
			    property.setValue(object, value);
			}
		    } catch (ReflectionException ex) {
			throw new BobException("cannot set property: " + property.getName() + ". "
				+ ex.getMessage(), this);
		    }

		}

		// adding multiple values
		else {
		    // Several values are accepted only by a MethodProperty, which receives them all
		    // together in child order.
		    if (property instanceof MethodProperty) {
			Object[] values = new Object[childDescriptionCount];

			for (int j = 0; j < childDescriptionCount; j++) {
			    ObjectDescription valueDescription = (ObjectDescription) propertyDescription
				    .getChildDescriptionAt(j);
			    Object value = valueDescription.getObject();
			    values[j] = value;
			}

			try {
			    ((MethodProperty) property).setValues(object, values);
			} catch (ReflectionException ex) {
			    throw new BobException(ex.getMessage(), this);
			}

		    } else {
			throw new BobException("too much value for " + propertyName + " property",
				propertyDescription);
		    }
		}

	    }

	}
    }

    /**
     * "eventType" is required. "value" names a listener already in the environment and is added
     * before the child listeners. Either one may be left out.
     */
    private void setListener(Description listenerDescription) throws BobException, IOException {
	String[] names = listenerDescription.getAttributeNames();
	String eventType = null;
	String id = null;

	for (int i = 0; i < names.length; i++) {
	    String name = names[i];

	    if (name.equals("eventType")) {
		eventType = TextUtilities
			.normalizePropertyName(listenerDescription.getAttributeValue(name));
	    } else if (name.equals("value")) {
		// The id is normalized like a property name before the environment lookup.
		id = TextUtilities.normalizePropertyName(listenerDescription.getAttributeValue(name));
	    } else {
		throw new BobException("'" + name + "' is not a valid attribute", listenerDescription);
	    }
	}

	if (eventType == null) {
	    throw new BobException("event type is not specified", listenerDescription);
	}

	if (id != null) {
	    Object listener = getEnvironment().getObject(id);

	    if (listener == null) {
		throw new BobException("object '" + id + "' cannot be found in environment", listenerDescription);
	    } else {
		try {
		    getObjectClassAdapter().addListener(object, eventType, listener);
		} catch (ReflectionException ex) {
		    throw new BobException("cannot add listener of type " + eventType + ". " + ex.getMessage(),
			    listenerDescription);
		}
	    }
	}

	for (int i = 0; i < listenerDescription.getChildDescriptionCount(); i++) {
	    ObjectDescription childDescription = (ObjectDescription) listenerDescription.getChildDescriptionAt(i);
	    Object listener = childDescription.getObject();

	    try {
		getObjectClassAdapter().addListener(object, eventType, listener);

	    } catch (ReflectionException ex) {
		throw new BobException(ex.getMessage(), listenerDescription);
	    }
	}
    }

    private Object setChild(int index, ObjectDescription objectDescription) throws BobException, IOException {
	Object child = objectDescription.getObject();

	try {
	    object = getObjectClassAdapter().addChild(object, index, child);
	} catch (ReflectionException ex) {
	    throw new BobException(ex.getMessage(), objectDescription);
	}

	return object;
    }

    private void invokeMethod(Description methodInvocationDescription) throws BobException, IOException {
	String methodName = methodInvocationDescription.getAttributeValue("name");

	if (methodName == null) {
	    throw new BobException("method name is unspecified", methodInvocationDescription);
	} else {
	    int parameterDescriptionCount = methodInvocationDescription.getChildDescriptionCount();
	    Object[] parameters = new Object[parameterDescriptionCount];

	    // Parameters are built in child order, and every child must be an ObjectDescription.
	    for (int i = 0; i < parameterDescriptionCount; i++) {
		ObjectDescription parameterDescription = (ObjectDescription) methodInvocationDescription
			.getChildDescriptionAt(i);
		parameters[i] = parameterDescription.getObject();
	    }

	    try {
		getObjectClassAdapter().invokeMethod(object, methodName, parameters);
	    } catch (ReflectionException ex) {
		throw new BobException("cannot invoke method " + methodName + ". " + ex.getMessage(),
			methodInvocationDescription);
	    }
	}
    }

    /**
     * Replaces its default name ('Object') by a name for the described class:
     * the classname alias of its class if one is known in the environment,
     * otherwise the short class name if its package is imported, or else the
     * full class name. The class attribute is then deleted, and a string
     * value attribute may be turned into an anonymous child description.
     */
    public void beautify(boolean recursive) {
	super.beautify(recursive);

	String descriptionName = getName();

	if ((descriptionName != null) && descriptionName.equals("Object")) {
	    String classname = getAttributeValue("class");

	    // Class names containing '$' keep their "class" attribute and default name.
	    if ((classname != null) && (classname.indexOf('$') < 0)) {
		Class clazz = getEnvironment().getClass(classname);

		if (clazz != null) {
		    // 1 - the alias classname is looked for in this
		    // description environment (and inherited environments)
		    String alias = (String) getEnvironment().getClassnameAliasRelation().getValue(clazz.getName());

		    if (alias == null) {
			Package pkg = clazz.getPackage();

			// For a class without a package the name stays as written in the attribute.
			if (pkg != null) {
			    String pkgName = pkg.getName();

			    if (getEnvironment().getImportedPackageList().contains(pkgName)) {
				// For example, "java.util.Date" becomes "Date" when java.util is imported.
				classname = clazz.getName().substring(pkgName.length() + 1);
			    } else {
				classname = clazz.getName();
			    }
			}
		    } else {
			classname = alias;
		    }

		    setName(classname);
		    removeAttribute("class");

		    // adds the value
		    // attribute as a child if necessary
		    if (getChildDescriptionCount() == 0) {
			ClassAdapter adapter = getEnvironment().getAdapterTable().getAdapter(clazz);

			// make the value to be a child object
			if (adapter instanceof StringableObjectAdapter) {
			    String value = getAttributeValue("value");

			    if (value != null) {
				ObjectDescription od = new DefaultObjectDescription();
				// A child with a null name and no class falls back to String, so its value comes
				// back as that string.
				od.setName(null);
				od.addAttribute("value", value);
				addChildDescription(od);
				removeAttribute("value");
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Useful to simplify object description : removes the property
     * descriptions whose value description is null
     */
    public void removeNullValuePropertyDescriptions(boolean recursively) {
	if (recursively) {
	    throw new Error("not implemented");
	}

	// - for all child PS
	for (int i = getChildDescriptionCount() - 1; i >= 0; i--) {
	    Description scd = getChildDescriptionAt(i);

	    if (scd instanceof PropertyDescription) {

		// - if it has one child
		if (scd.getChildDescriptionCount() == 1) {
		    ObjectDescription od = (ObjectDescription) scd.getChildDescriptionAt(0);
		    String id = od.getAttributeValue("id");

		    // - and it has a null id TODO compare with a cte
		    if ((id != null) && (id.equals("null"))) {
			// - then remove the PS
			removeChildDescriptionAt(i);
		    }
		}
	    }
	}
    }

    private void evaluateDescriptionStrings() throws BobException {
    }

    private Object buildExternallyDescribedObject() throws BobException, IOException {
	Object object = null;

	Document document = getDocument();
	// The location is resolved against this document's stream source, or against null when there
	// is no document.
	StreamSource ref = (document == null) ? null : document.getStreamSource();
	DocumentFactory documentFactory = new DocumentFactory();
	String location = getAttributeValue("location");
	Document babyDocument = documentFactory.createDocument(ref, location);
	babyDocument.updateObjectDescription();
	ObjectDescription description = babyDocument.getObjectDescription();
	object = description.getObject();

	// - check if classes are compliant
	ensureClassCompliance(getClassName(), object.getClass());

	return object;
    }

    private void ensureClassCompliance(String aDeclaredClassName, Class rightClass) throws BobException {
	try {
	    Class c = getEnvironment().getClass(aDeclaredClassName);

	    if (!c.isAssignableFrom(rightClass)) {
		throw new BobException("class " + aDeclaredClassName + " is not compatible with class "
			+ rightClass.getName(), this);
	    }
	} catch (NoClassDefFoundError ex) {
	    throw new BobException("class " + aDeclaredClassName + " cannot be found", this);
	}
    }

    /**
     * Given an object, build the description. This method calls
     * buildObjectDescription( Object,Environment ) with an empty
     * environment.
     */
    public static ObjectDescription buildObjectDescription(Object object) throws BobException {
	// Each call gets a fresh environment, so ids are not shared between calls.
	return buildObjectDescription(object, new Environment());
    }

    /**
     * Given an object, or an array of objects, return the description which
     * may be used to rebuild the object ( assert
     * <this.getObject().equals(object)> is true).
     *
     * @return the description of the object
     * @throws BobException if a reflection problem occurs
     */
    public static ObjectDescription buildObjectDescription(Object object, Environment environment)
	    throws BobException {
	if (environment == null) {
	    throw new IllegalArgumentException("null environment. you may want to call buildObjectDescription( Object )");
	}

	DefaultObjectDescription description = new DefaultObjectDescription();
	description.setEnvironment(environment);
	// Setting the object directly makes getObjectClass use the object's own class.
	description.object = object;

	if (object == null) {
	    // Null is written as the id "null", which getOrCreateObject reads back as a null object.
	    description.addAttribute("id", "null");
	} else {
	    ClassAdapter adapter = description.getObjectClassAdapter();

	    // - if not stringable and no constructor returns null
	    if (!(adapter instanceof StringableObjectAdapter) && !object.getClass().isArray()) {

		try {
		    // Without a public no-arg constructor the object cannot be rebuilt. Null is returned,
		    // and callers skip it.
		    object.getClass().getConstructor();
		} catch (NoSuchMethodException ex) {
		    return null;
		}
	    }

	    // ----------- env ----------------
	    // - first consults env
	    String objectID = description.getEnvironment().getId(object);

	    // --------------------------

	    // - not in env
	    if (objectID == null) {
		// - is such case allowed (no multiple description)
		if (!description.getEnvironment().isMultipleDescriptionAllowed(object)) {
		    // - create an id for next times
		    objectID = environment.createId(object);
		}

		// - adds in environment with this id (if not null)
		if (objectID != null) {
		    environment.addObject(objectID, object);
		}

		// - add class attr
		String className = TextUtilities.getNiceClassName(description.getObjectClass());
		description.addAttribute("class", className);

		// - if is object : buildObjectDescription for each property (adds
		// ps description to obj descr)
		if (!(adapter instanceof StringableObjectAdapter)) {
		    Iterator pi = adapter.getProperties().iterator();

		    while (pi.hasNext()) {
			Property p = (Property) pi.next();

			// Only properties that can be both read and written are described.
			if (p.isGettable() && p.isSettable()) {
			    Description propertyDescription = buildPropertyDescription(p, object, environment);

			    // - skip values that could not be described
			    if (propertyDescription != null) {
				description.addChildDescription(propertyDescription);
			    }
			}
		    }

		    // - for all childs builds description (and adds them to object
		    // descr)
		    Iterator chi = adapter.getChildren(object).iterator();

		    while (chi.hasNext()) {
			Object o = chi.next();
			Description childDescription = buildObjectDescription(o, environment);

			// - skip children that could not be described
			if (childDescription != null) {
			    description.addChildDescription(childDescription);
			}
		    }
		} else {
		    description.addAttribute("value", ((StringableObjectAdapter) adapter).getValue(object));
		}
	    }
	    // - object already known in env : adds an id attribute
	    // TODO use the adapter to setID
	    else {
		// An object already described is referenced by id only. Its earlier descriptions also get
		// the id, so the first one defines it when rebuilt.
		description.addAttribute("id", objectID);

		// - also gives the id to the previous descriptions of this object
		List descriptions = environment.getDescriptions(object);
		if (descriptions != null) {
		    for (int i = 0; i < descriptions.size(); i++) {
			Description d = (Description) descriptions.get(i);
			d.addAttribute("id", objectID);
		    }
		}
	    }
	}

	// - remove all null-id-valued PS
	if (!environment.isNullPropertiesShown()) {
	    description.removeNullValuePropertyDescriptions(false);
	}

	// - beautified?
	if (environment.isBeautifying()) {
	    description.beautify(false);
	}

	// The description is recorded so that a later reference can give it the id.
	environment.getDescriptions(object).add(description);
	return description;
    }

    // given a property, builds it description
    private static Description buildPropertyDescription(Property property, Object object, Environment environment)
	    throws BobException {
	try {
	    Description propertyDescription = new PropertyDescription();
	    Object o = property.getValue(object);

	    ObjectDescription valueDescription = buildObjectDescription(o, environment);

	    // - if null returns immediately
	    if (valueDescription == null) {
		return null;
	    }
	    // - else goes on describing it
	    else {
		propertyDescription.addAttribute("name", property.getName());
		propertyDescription.addChildDescription(valueDescription);

		if (environment.isBeautifying()) {
		    propertyDescription.beautify(false);
		}
	    }

	    return propertyDescription;
	} catch (ReflectionException ex) {
	    throw new BobException(ex.getMessage());
	}
    }

    /**
     * The size is the number of '[' characters, that is, the number of array dimensions.
     */
    private class ArrayClassDeclaration {

	private String componentTypeName;

	private int size = 0;

	public ArrayClassDeclaration(String objectClassName) throws BobException {
	    // pos is at least 0, because createObject only builds this class after the array pattern
	    // has matched.
	    int pos = objectClassName.indexOf('[');
	    componentTypeName = objectClassName.substring(0, pos).trim();

	    String s = objectClassName.substring(pos);

	    for (int i = 0; i < s.length(); i++) {
		if (s.charAt(i) == '[') {
		    size++;
		}
	    }
	}

	public String getComponentTypeName() {
	    return componentTypeName;
	}

	public int getSize() {
	    return size;
	}

    }

}
