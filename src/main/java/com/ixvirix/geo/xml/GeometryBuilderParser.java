/*
 * Builds a geometry from a GML element tree by streaming events into a GeometryBuilder. The
 * outermost call creates a JTSGeometryBuilder with the context's CoordinateTransform and returns
 * its result; nested calls receive that builder as out, add to it and return null. Elements are
 * matched by local name only, through the static primitives table that subclasses fill and all
 * instances share.
 */
package com.ixvirix.geo.xml;

import com.ixvirix.geo.stream.GeometryBuilder;
import com.ixvirix.geo.stream.JTSGeometryBuilder;
import com.ixvirix.geo.stream.PrimitiveType;
import com.ixvirix.geo.xform.CoordinateTransform;
import com.ixvirix.jts.GeoGeometryFactory;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.ixvirix.xmf.xml.XmlParser;
import com.vividsolutions.jts.geom.Geometry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

public class GeometryBuilderParser extends XmlParser {

	protected static Map<String,PrimitiveType> primitives = new HashMap<String, PrimitiveType>();
	
	public static Map<String, PrimitiveType> getPrimitives() {
		return primitives;
	}
	public static Set<String> getSupportedLocalParts() {
		return primitives.keySet();
	}
	protected GeoGeometryFactory _factory = new GeoGeometryFactory();
	
	public GeometryBuilderParser() {
		parser(this).localPart(primitives.keySet());
	}
	public Object parse(MarshalContext ctx, ExtendedXMLStreamReader in, Object out) throws MarshalException, XMLStreamException {
		Geometry result = null;
		boolean topLevel = false;
		GeometryBuilder<Geometry> builder = null;
		if(out instanceof GeometryBuilder) {
			builder = (GeometryBuilder<Geometry>)out;
		} else {
			builder = new JTSGeometryBuilder((CoordinateTransform)ctx.getProperty(CoordinateTransform.class.getName()));
			topLevel = true;			
		}
		QName name = in.getName();
		String localPart = name.getLocalPart();
		PrimitiveType primitive = primitives.get(localPart);
		// For Polygon, exterior, LinearRing and posList, the Polygon call opens a polygon,
		// exterior opens nothing, LinearRing opens a ring, and the posList coordinates land in
		// that ring; each primitive is closed after its children.
		if(primitive != null) {
			in.next();
			if(primitive != PrimitiveType.None)
				builder.startPrimitive(primitive);
			parseCurrentLevel(ctx, in, builder);
			if(primitive != PrimitiveType.None)
				builder.endPrimitive();
		} else {
			// Elements missing from the table go to parseOrConsume, and no primitive is opened for
			// them.
			parseOrConsume(ctx, in, out);
		}
		if(topLevel)
			result=builder.getResult();
		
		return result;
	}
}
