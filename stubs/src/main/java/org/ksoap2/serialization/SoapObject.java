// Stand-in for the SoapObject class of the ksoap2 library, with the members the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP element: namespace, name and its child properties in order (a String leaf or a nested SoapObject). */
public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** The property of that name; throws when there is none. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	/** The property at that index. */
	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append("{");
		for (int i = 0; i < names.size(); i++) {
			text.append(names.get(i)).append("=").append(values.get(i)).append("; ");
		}
		return text.append("}").toString();
	}
}
