// Stand-in for the SOAP object class of the ksoap2 library, under the (obfuscated) name the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP element: namespace, name and its child properties in order (a String leaf or a nested f). */
public class f {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public f(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public f b(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** The property of that name; throws when there is none. */
	public Object d(String name) {
		int i = names.indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return values.get(i);
	}

	/** The property at that index. */
	public Object c_(int index) {
		return values.get(index);
	}

	public int count() {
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
