// Stand-in for the maker's com.ixvirix.xmf library, which can't be had: only the members that
// this project calls.
package com.ixvirix.xmf.xml;

import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.util.stax.StaxUtils;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

/**
 * Reads an element whose children are declared with elem(): each such child's text goes into the
 * context under its variable, cleared when the element starts. Other children go to the child
 * parsers or are skipped. At the element's end, endTag gets the element's own text.
 */
public abstract class ElementParser extends XmlParser {
	private final Map<String, Rule> rules = new HashMap<String, Rule>();
	protected Class<?> type;

	public class Rule {
		private String variable;

		/**
		 * The element's text is its value.
		 */
		public Rule text() {
			return this;
		}

		public Rule variable(String name) {
			this.variable = name;
			return this;
		}
	}

	public ElementParser type(Class<?> type) {
		this.type = type;
		return this;
	}

	public Rule elem(String localName) {
		Rule rule = new Rule();
		rules.put(localName, rule);
		return rule;
	}

	@Override
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out)
			throws MarshalException, XMLStreamException {
		for (Rule rule : rules.values()) {
			ctx.setProperty(rule.variable, null);
		}
		int depth = in.getDepth();
		StringBuilder text = new StringBuilder();
		in.next();
		while (in.getDepth() >= depth) {
			Rule rule = in.isStartElement() ? rules.get(in.getLocalName()) : null;
			if (rule != null) {
				ctx.setProperty(rule.variable, StaxUtils.getText(in));
			} else if (in.isStartElement()) {
				parseOrConsume(ctx, in, out);
			} else if (in.isCharacters()) {
				text.append(in.getText());
			}
			in.next();
		}
		return endTag(ctx, in, out, text.toString());
	}

	protected abstract Object endTag(MarshalContext ctx, ExtendedXMLStreamReader in, Object out, Object value)
			throws MarshalException, XMLStreamException;
}
