// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf;

import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.ExtendedXMLStreamWriter;
import com.ixvirix.xmf.xml.XmlFormatterFinder;
import com.ixvirix.xmf.xml.XmlParserFinder;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * The modules in use and the parsers and formatters they register. Where two registrations match
 * one element or object, the later one wins.
 */
public class Configuration {
	private final Set<String> modules = new HashSet<String>();
	private final List<XmlParserFinder> parsers = new ArrayList<XmlParserFinder>();
	private final List<XmlFormatterFinder> formatters = new ArrayList<XmlFormatterFinder>();

	/**
	 * Installs the module unless one of its identifier is installed already.
	 */
	public void require(Class<? extends Module> type) {
		Module module;
		try {
			module = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Can't create module " + type.getName(), e);
		}
		if (modules.add(module.getIdentifier())) {
			module.configure(this);
		}
	}

	public void registerFinder(XmlParserFinder finder) {
		parsers.add(finder);
	}

	public void registerFinder(XmlFormatterFinder finder) {
		formatters.add(finder);
	}

	/**
	 * Reads a document and returns what the parser registered for its root element returns.
	 */
	public Object parse(MarshalContext ctx, Reader reader) throws MarshalException, XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		ExtendedXMLStreamReader in = new ExtendedXMLStreamReader(factory.createXMLStreamReader(reader));
		while (!in.isStartElement()) {
			in.next();
		}
		QName name = in.getName();
		for (int i = parsers.size() - 1; i >= 0; i--) {
			if (parsers.get(i).matches(name)) {
				return parsers.get(i).getParser().parse(ctx, in, null);
			}
		}
		throw new MarshalException("No parser for " + name);
	}

	/**
	 * Writes the object with the formatter registered for its class.
	 */
	public void format(MarshalContext ctx, Object object, Writer writer) throws MarshalException, XMLStreamException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, true);
		ExtendedXMLStreamWriter out = new ExtendedXMLStreamWriter(factory.createXMLStreamWriter(writer));
		for (int i = formatters.size() - 1; i >= 0; i--) {
			if (formatters.get(i).matches(object)) {
				formatters.get(i).getFormatter().format(ctx, object, out);
				out.flush();
				return;
			}
		}
		throw new MarshalException("No formatter for " + object.getClass().getName());
	}
}
