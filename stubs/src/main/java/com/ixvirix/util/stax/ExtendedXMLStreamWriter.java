// Stand-in for the maker's com.ixvirix.util library, which can't be had: only the members that
// this project calls.
package com.ixvirix.util.stax;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Wraps an XMLStreamWriter with shorthands for whole elements. element() opens an element in the
 * default namespace set with setDefaultNamespace, or in none.
 */
public class ExtendedXMLStreamWriter {
	private final XMLStreamWriter out;

	public ExtendedXMLStreamWriter(XMLStreamWriter out) {
		this.out = out;
	}

	public void writeStartElement(QName name) throws XMLStreamException {
		out.writeStartElement(name.getPrefix(), name.getLocalPart(), name.getNamespaceURI());
	}

	public ExtendedXMLStreamWriter element(String name) throws XMLStreamException {
		String namespace = out.getNamespaceContext().getNamespaceURI(XMLConstants.DEFAULT_NS_PREFIX);
		if (namespace == null || namespace.isEmpty()) {
			out.writeStartElement(name);
		} else {
			out.writeStartElement(XMLConstants.DEFAULT_NS_PREFIX, name, namespace);
		}
		return this;
	}

	public ExtendedXMLStreamWriter element(String name, Object value) throws XMLStreamException {
		element(name);
		if (value != null) {
			out.writeCharacters(value.toString());
		}
		return end();
	}

	public ExtendedXMLStreamWriter end() throws XMLStreamException {
		out.writeEndElement();
		return this;
	}

	public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		out.writeStartElement(prefix, localName, namespaceURI);
	}

	public void writeEndElement() throws XMLStreamException {
		out.writeEndElement();
	}

	public void flush() throws XMLStreamException {
		out.flush();
	}

	public void writeAttribute(String localName, String value) throws XMLStreamException {
		out.writeAttribute(localName, value);
	}

	public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
		out.writeNamespace(prefix, namespaceURI);
	}

	public void writeCharacters(String text) throws XMLStreamException {
		out.writeCharacters(text);
	}

	public void setDefaultNamespace(String uri) throws XMLStreamException {
		out.setDefaultNamespace(uri);
	}
}
