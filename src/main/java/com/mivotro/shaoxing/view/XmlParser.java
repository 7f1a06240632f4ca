/*
 * Reads XML in one pull-parser pass, creating a bean for each tag element, or a single bean for
 * the whole document when tag is null. Each start element names a String field, searched up the
 * class hierarchy, and that field receives the trimmed text at the matching end element. The
 * filled set keeps the first value when a name repeats within one bean.
 */
package com.mivotro.shaoxing.view;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 把XML应答读入实体类：元素名（忽略命名空间前缀）与类的String字段同名时，以元素文本为字段值
 */
public class XmlParser {

	/** 读出一个实体，没有任何字段被赋值时返回null */
	public static Object parse(InputStream in, Class<?> c) throws Exception {
		List<Object> list = read(in, c, null);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 每个tag元素读出一个实体 */
	public static List<Object> parseList(InputStream in, Class<?> c, String tag) throws Exception {
		return read(in, c, tag);
	}

	private static List<Object> read(InputStream in, Class<?> c, String tag) throws Exception {
		List<Object> list = new ArrayList<Object>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		// With no tag, one bean collects fields from anywhere in the document; with a tag,
		// elements outside tag elements are skipped because bean is null.
		Object bean = tag == null ? c.newInstance() : null;
		Set<String> filled = new HashSet<String>();
		Field pending = null;
		StringBuilder text = new StringBuilder();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = localName(parser.getName());
				pending = null;
				if (name.equals(tag)) {
					bean = c.newInstance();
					filled.clear();
				} else if (bean != null && !filled.contains(name)) {
					pending = field(c, name);
					text.setLength(0);
				}
			} else if (event == XmlPullParser.TEXT && pending != null) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				String name = localName(parser.getName());
				// Nested start elements reset pending, so an element that has child elements sets
				// nothing; for <a><b>x</b></a>, b is filled but a is not.
				if (pending != null && pending.getName().equals(name)) {
					pending.set(bean, text.toString().trim());
					filled.add(name);
				} else if (name.equals(tag) && bean != null) {
					list.add(bean);
					bean = null;
				}
				pending = null;
			}
		}
		if (tag == null && !filled.isEmpty()) {
			list.add(bean);
		}
		return list;
	}

	private static String localName(String name) {
		// With no colon, indexOf gives -1 and substring(0) keeps the whole name.
		return name.substring(name.indexOf(':') + 1);
	}

	private static Field field(Class<?> c, String name) {
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			try {
				Field field = k.getDeclaredField(name);
				if (field.getType() == String.class) {
					field.setAccessible(true);
					return field;
				}
				return null;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}
}
