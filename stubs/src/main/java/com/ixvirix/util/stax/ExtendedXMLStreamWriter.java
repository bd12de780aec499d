// Stand-in for the maker's com.ixvirix.util library, which can't be had: only the members that
// this project calls.
package com.ixvirix.util.stax;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An XMLStreamWriter with shorthands for whole elements. element() opens an element in the default
 * namespace set with setDefaultNamespace, or in none.
 */
public class ExtendedXMLStreamWriter implements XMLStreamWriter {
	private final XMLStreamWriter out;

	public ExtendedXMLStreamWriter(XMLStreamWriter out) {
		this.out = out;
	}

	public void writeStartElement(QName name) throws XMLStreamException {
		out.writeStartElement(name.getPrefix(), name.getLocalPart(), name.getNamespaceURI());
	}

	public ExtendedXMLStreamWriter element(String name) throws XMLStreamException {
		String namespace = getNamespaceContext().getNamespaceURI(XMLConstants.DEFAULT_NS_PREFIX);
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

	public void writeStartElement(String localName) throws XMLStreamException {
		out.writeStartElement(localName);
	}

	public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
		out.writeStartElement(namespaceURI, localName);
	}

	public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		out.writeStartElement(prefix, localName, namespaceURI);
	}

	public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException {
		out.writeEmptyElement(namespaceURI, localName);
	}

	public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		out.writeEmptyElement(prefix, localName, namespaceURI);
	}

	public void writeEmptyElement(String localName) throws XMLStreamException {
		out.writeEmptyElement(localName);
	}

	public void writeEndElement() throws XMLStreamException {
		out.writeEndElement();
	}

	public void writeEndDocument() throws XMLStreamException {
		out.writeEndDocument();
	}

	public void close() throws XMLStreamException {
		out.close();
	}

	public void flush() throws XMLStreamException {
		out.flush();
	}

	public void writeAttribute(String localName, String value) throws XMLStreamException {
		out.writeAttribute(localName, value);
	}

	public void writeAttribute(String prefix, String namespaceURI, String localName, String value) throws XMLStreamException {
		out.writeAttribute(prefix, namespaceURI, localName, value);
	}

	public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
		out.writeAttribute(namespaceURI, localName, value);
	}

	public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
		out.writeNamespace(prefix, namespaceURI);
	}

	public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
		out.writeDefaultNamespace(namespaceURI);
	}

	public void writeComment(String data) throws XMLStreamException {
		out.writeComment(data);
	}

	public void writeProcessingInstruction(String target) throws XMLStreamException {
		out.writeProcessingInstruction(target);
	}

	public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
		out.writeProcessingInstruction(target, data);
	}

	public void writeCData(String data) throws XMLStreamException {
		out.writeCData(data);
	}

	public void writeDTD(String dtd) throws XMLStreamException {
		out.writeDTD(dtd);
	}

	public void writeEntityRef(String name) throws XMLStreamException {
		out.writeEntityRef(name);
	}

	public void writeStartDocument() throws XMLStreamException {
		out.writeStartDocument();
	}

	public void writeStartDocument(String version) throws XMLStreamException {
		out.writeStartDocument(version);
	}

	public void writeStartDocument(String encoding, String version) throws XMLStreamException {
		out.writeStartDocument(encoding, version);
	}

	public void writeCharacters(String text) throws XMLStreamException {
		out.writeCharacters(text);
	}

	public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
		out.writeCharacters(text, start, len);
	}

	public String getPrefix(String uri) throws XMLStreamException {
		return out.getPrefix(uri);
	}

	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		out.setPrefix(prefix, uri);
	}

	public void setDefaultNamespace(String uri) throws XMLStreamException {
		out.setDefaultNamespace(uri);
	}

	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
		out.setNamespaceContext(context);
	}

	public NamespaceContext getNamespaceContext() {
		return out.getNamespaceContext();
	}

	public Object getProperty(String name) throws IllegalArgumentException {
		return out.getProperty(name);
	}
}
