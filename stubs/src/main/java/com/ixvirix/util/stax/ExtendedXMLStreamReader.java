// Stand-in for the maker's com.ixvirix.util library, which can't be had: only the members that
// this project calls.
package com.ixvirix.util.stax;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;

/**
 * An XMLStreamReader that counts the open elements: an element counts from its START_ELEMENT on
 * and no longer at its END_ELEMENT.
 */
public class ExtendedXMLStreamReader extends StreamReaderDelegate {
	private int depth;

	public ExtendedXMLStreamReader(XMLStreamReader reader) {
		super(reader);
		depth = reader.isStartElement() ? 1 : 0;
	}

	@Override
	public int next() throws XMLStreamException {
		int event = super.next();
		if (event == START_ELEMENT) {
			depth++;
		} else if (event == END_ELEMENT) {
			depth--;
		}
		return event;
	}

	public int getDepth() {
		return depth;
	}

	public boolean isStartElement(String localName) {
		return isStartElement() && getLocalName().equals(localName);
	}

	/**
	 * The first attribute of that local name, whatever its namespace.
	 */
	public String getAttributeValue(String localName) {
		for (int i = 0; i < getAttributeCount(); i++) {
			if (getAttributeLocalName(i).equals(localName)) {
				return getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * The attribute of that name or, with none, the unqualified attribute of its local part, which
	 * belongs to the element's own vocabulary.
	 */
	public String getAttributeValue(QName name) {
		String value = getAttributeValue(name.getNamespaceURI(), name.getLocalPart());
		return value != null ? value : getAttributeValue("", name.getLocalPart());
	}
}
