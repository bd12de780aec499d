// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Matches element names to a parser: by local part and, once namespaces are given, by namespace
 * too. A set of local parts given here stays live.
 */
public class XmlParserFinder {
	private final XmlParser parser;
	private final List<Collection<String>> localParts = new ArrayList<Collection<String>>();
	private final List<String> namespaces = new ArrayList<String>();

	public XmlParserFinder(XmlParser parser) {
		this.parser = parser;
	}

	public XmlParserFinder localPart(String... names) {
		localParts.add(Arrays.asList(names));
		return this;
	}

	public XmlParserFinder localPart(Set<String> names) {
		localParts.add(names);
		return this;
	}

	public XmlParserFinder localPart(QName[] names) {
		for (QName name : names) {
			localPart(name.getLocalPart());
		}
		return this;
	}

	public XmlParserFinder namespace(String[] uris) {
		namespaces.addAll(Arrays.asList(uris));
		return this;
	}

	public XmlParser getParser() {
		return parser;
	}

	public boolean matches(QName name) {
		if (!namespaces.isEmpty() && !namespaces.contains(name.getNamespaceURI())) {
			return false;
		}
		for (Collection<String> names : localParts) {
			if (names.contains(name.getLocalPart())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The last finder of the list that matches the name, or null.
	 */
	static XmlParserFinder find(List<XmlParserFinder> finders, QName name) {
		for (int i = finders.size() - 1; i >= 0; i--) {
			if (finders.get(i).matches(name)) {
				return finders.get(i);
			}
		}
		return null;
	}
}
