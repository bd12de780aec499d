/*
 * Checks that GML text becomes the expected JTS geometry, box or circle along three read paths,
 * chosen by the way index in read. Way 0 goes through a Configuration with GMLStaxModule, while
 * ways 1 and 2 hand a stream reader straight to the two GMLStaxParser classes. Most tests loop way
 * over 0 to 2, so every path must give the same result. A MarshalContext carries settings such as
 * an srsName or a coordinate transform into a read, and the tests fix how axis order follows the
 * srsName attribute, the context and srsDimension. Malformed input is expected to raise
 * MarshalException.
 */
package com.ixvirix.geo.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvirix.geo.xform.CoordinateTransform;
import com.ixvirix.jts.Circle;
import com.ixvirix.jts.Envelope;
import com.ixvirix.util.stax.ExtendedXMLStreamReader;
import com.ixvirix.xmf.Configuration;
import com.ixvirix.xmf.MarshalContext;
import com.ixvirix.xmf.MarshalException;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;

import org.junit.Test;

/**
 * Reads GML the three ways the library offers: through a Configuration, and directly with the
 * xml and the gml GMLStaxParser.
 */
public class GMLReadTest {
	/**
	 * Only each root element declares the gml prefix; nested members rely on the root's
	 * declaration.
	 */
	static final String NS = " xmlns:gml='http://www.opengis.net/gml'";

	/**
	 * Way 0 lets the Configuration pick a parser from the root element's name, so a root it has no
	 * finder for ends in MarshalException. Ways 1 and 2 parse whatever the root is.
	 */
	static Object read(int way, MarshalContext ctx, String xml) throws Exception {
		if (way == 0) {
			Configuration cfg = new Configuration();
			cfg.require(GMLStaxModule.class);
			return cfg.parse(ctx, new StringReader(xml));
		}
		ExtendedXMLStreamReader in = new ExtendedXMLStreamReader(
				XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(xml)));
		// Moves past the document start to the root's START_ELEMENT, where the parsers begin, as
		// Configuration.parse does with its own loop.
		in.nextTag();
		return way == 1 ? new GMLStaxParser().parse(ctx, in, null)
				: new com.ixvirix.geo.gml.GMLStaxParser().parse(ctx, in, null);
	}

	static void assertReads(String wkt, String xml) throws Exception {
		for (int way = 0; way < 3; way++) {
			// Each way gets a fresh context, so no property set during one read reaches the next.
			Geometry g = (Geometry) read(way, new MarshalContext(), xml);
			// equalsExact compares vertices in order, so a swapped axis or a reordered ring fails;
			// the message names the way that failed.
			assertTrue("way " + way + ": " + g, new WKTReader().read(wkt).equalsExact(g));
		}
	}

	static String coords(String text) {
		return "<gml:coordinates>" + text + "</gml:coordinates>";
	}

	static String ring(String text) {
		return "<gml:LinearRing>" + coords(text) + "</gml:LinearRing>";
	}

	@Test
	public void everyGeometryReadsEachWay() throws Exception {
		assertReads("POINT (1 2)", "<gml:Point" + NS + ">" + coords("1,2") + "</gml:Point>");
		assertReads("POINT (1 2)", "<gml:Point" + NS + "><gml:coord><gml:X>1</gml:X><gml:Y>2</gml:Y></gml:coord></gml:Point>");
		// The pos text is expected in the opposite axis order: "2 1" reads as x 1, y 2, the same
		// swap that posOrderFollowsSrsNameAndDimension checks.
		assertReads("POINT (1 2)", "<gml:Point" + NS + "><gml:pos>2 1</gml:pos></gml:Point>");
		assertReads("LINESTRING (1 2, 3 4)", "<gml:LineString" + NS + ">" + coords("1,2 3,4") + "</gml:LineString>");
		// The posList pairs (0 0) (0 1) (1 1) (0 0) are each swapped, giving the ring 0 0, 1 0, 1
		// 1, 0 0.
		assertReads("LINEARRING (0 0, 1 0, 1 1, 0 0)",
				"<gml:LinearRing" + NS + "><gml:posList>0 0 0 1 1 1 0 0</gml:posList></gml:LinearRing>");
		String shell = "0,0 10,0 10,10 0,10 0,0", hole = "1,1 2,1 2,2 1,1";
		String polygon = "POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (1 1, 2 1, 2 2, 1 1))";
		// The outerBoundaryIs/innerBoundaryIs naming here and the exterior/interior naming below
		// must both give the same polygon.
		assertReads(polygon, "<gml:Polygon" + NS + "><gml:outerBoundaryIs>" + ring(shell) + "</gml:outerBoundaryIs>"
				+ "<gml:innerBoundaryIs>" + ring(hole) + "</gml:innerBoundaryIs></gml:Polygon>");
		assertReads(polygon, "<gml:Polygon" + NS + "><gml:exterior>" + ring(shell) + "</gml:exterior>"
				+ "<gml:interior>" + ring(hole) + "</gml:interior></gml:Polygon>");
		assertReads("MULTIPOINT ((1 2), (3 4))", "<gml:MultiPoint" + NS + "><gml:pointMember><gml:Point>" + coords("1,2")
				+ "</gml:Point></gml:pointMember><gml:pointMember><gml:Point>" + coords("3,4")
				+ "</gml:Point></gml:pointMember></gml:MultiPoint>");
		assertReads("MULTILINESTRING ((1 2, 3 4), (5 6, 7 8))", "<gml:MultiLineString" + NS + "><gml:lineStringMember>"
				+ "<gml:LineString>" + coords("1,2 3,4") + "</gml:LineString></gml:lineStringMember><gml:lineStringMember>"
				+ "<gml:LineString>" + coords("5,6 7,8") + "</gml:LineString></gml:lineStringMember></gml:MultiLineString>");
		// MultiCurve with curveMember is expected as a MultiLineString, just as MultiSurface below
		// is expected as a MultiPolygon.
		assertReads("MULTILINESTRING ((1 2, 3 4))", "<gml:MultiCurve" + NS + "><gml:curveMember><gml:LineString>"
				+ coords("1,2 3,4") + "</gml:LineString></gml:curveMember></gml:MultiCurve>");
		String member = "<gml:Polygon><gml:exterior>" + ring(shell) + "</gml:exterior></gml:Polygon>";
		String multiPolygon = "MULTIPOLYGON (((0 0, 10 0, 10 10, 0 10, 0 0)), ((0 0, 10 0, 10 10, 0 10, 0 0)))";
		assertReads(multiPolygon, "<gml:MultiPolygon" + NS + "><gml:polygonMember>" + member
				+ "</gml:polygonMember><gml:polygonMember>" + member + "</gml:polygonMember></gml:MultiPolygon>");
		assertReads(multiPolygon, "<gml:MultiSurface" + NS + "><gml:surfaceMember>" + member
				+ "</gml:surfaceMember><gml:surfaceMember>" + member + "</gml:surfaceMember></gml:MultiSurface>");
		assertReads("GEOMETRYCOLLECTION (POINT (1 2), LINESTRING (1 2, 3 4))", "<gml:MultiGeometry" + NS
				+ "><gml:geometryMember><gml:Point>" + coords("1,2") + "</gml:Point></gml:geometryMember>"
				+ "<gml:geometryMember><gml:LineString>" + coords("1,2 3,4") + "</gml:LineString></gml:geometryMember>"
				+ "</gml:MultiGeometry>");
	}

	@Test
	public void boxesAndCirclesEachWay() throws Exception {
		for (int way = 0; way < 3; way++) {
			Object box = read(way, new MarshalContext(), "<gml:Box" + NS + ">" + coords("1,2 3,4") + "</gml:Box>");
			// Box coordinates "1,2 3,4" are two x,y corners; the JTS constructor takes x1, x2, y1,
			// y2, so the expected box spans x 1 to 3 and y 2 to 4.
			assertEquals(new com.vividsolutions.jts.geom.Envelope(1, 3, 2, 4), ((Envelope) box).getEnvelopeInternal());
			// lowerCorner "2 1" and upperCorner "4 3" are swapped like pos, so this Envelope is
			// expected to be the same box as the Box above.
			Object envelope = read(way, new MarshalContext(), "<gml:Envelope" + NS + "><gml:lowerCorner>2 1</gml:lowerCorner>"
					+ "<gml:upperCorner>4 3</gml:upperCorner></gml:Envelope>");
			assertEquals(new com.vividsolutions.jts.geom.Envelope(1, 3, 2, 4), ((Envelope) envelope).getEnvelopeInternal());
			Circle circle = (Circle) read(way, new MarshalContext(),
					"<gml:Circle" + NS + ">" + coords("1,2") + "<gml:radius>5</gml:radius></gml:Circle>");
			assertEquals("POINT (1 2)", circle.getCenter().toText());
			assertEquals(5.0, circle.getRadius(), 0);
		}
	}

	@Test
	public void posOrderFollowsSrsNameAndDimension() throws Exception {
		for (int way = 0; way < 3; way++) {
			// There is one context per pass, so the srsName set below holds only for the remaining
			// reads of that pass.
			MarshalContext ctx = new MarshalContext();
			// With neither an attribute nor a context property, "1 2" is expected swapped to x 2,
			// y 1. CRS:84 keeps the text order, and EPSG:4326 swaps it.
			assertEquals("POINT (2 1)", text(read(way, ctx, pos("", "1 2"))));
			assertEquals("POINT (1 2)", text(read(way, ctx, pos("srsName='CRS:84'", "1 2"))));
			assertEquals("POINT (2 1)", text(read(way, ctx, pos("srsName='EPSG:4326'", "1 2"))));
			// srsDimension 3 reads three numbers per position: x and y are swapped as before, and
			// the third number becomes z.
			Geometry z = (Geometry) read(way, ctx, pos("srsDimension='3'", "1 2 3"));
			assertEquals("POINT (2 1)", z.toText());
			assertEquals(3.0, z.getCoordinate().z, 0);
			// With WGS84 in the context, a pos without srsName keeps its order, but an explicit
			// EPSG:4326 attribute still swaps, so the attribute is expected to outrank the
			// context.
			ctx.setProperty(GML.GML_SRS_NAME, "WGS84");
			assertEquals("POINT (1 2)", text(read(way, ctx, pos("", "1 2"))));
			assertEquals("POINT (2 1)", text(read(way, ctx, pos("srsName='EPSG:4326'", "1 2"))));
		}
	}

	static String pos(String attributes, String text) {
		return "<gml:Point" + NS + "><gml:pos " + attributes + ">" + text + "</gml:pos></gml:Point>";
	}

	static String text(Object geometry) {
		return ((Geometry) geometry).toText();
	}

	@Test
	public void contextTransformAppliesToEveryCoordinate() throws Exception {
		// Shifts x by 100 and doubles y, so 1,2 becomes 101,4 and 3,4 becomes 103,8.
		CoordinateTransform shift = (x, y, dst) -> dst.setLocation(x + 100, y * 2);
		for (int way = 0; way < 3; way++) {
			MarshalContext ctx = new MarshalContext();
			// The transform is looked up under the CoordinateTransform class name as its key, on
			// all three ways.
			ctx.setProperty(CoordinateTransform.class.getName(), shift);
			assertEquals("LINESTRING (101 4, 103 8)", text(read(way, ctx,
					"<gml:LineString" + NS + ">" + coords("1,2 3,4") + "</gml:LineString>")));
		}
	}

	@Test
	public void badInput() throws Exception {
		for (int way = 0; way < 3; way++) {
			assertThrowsMarshal(way, "<gml:Point" + NS + ">" + coords("abc") + "</gml:Point>");
			// A dimension of 4 is expected to be rejected, although 3 is accepted above.
			assertThrowsMarshal(way, pos("srsDimension='4'", "1 2 3 4"));
			assertThrowsMarshal(way, pos("", ""));
			// The middle tuple "3" has no comma and so lacks its y.
			assertThrowsMarshal(way, "<gml:LineString" + NS + ">" + coords("1,2 3 4,5") + "</gml:LineString>");
			// Unlike the cases above, a coord whose X is not a number is expected to be dropped
			// rather than to fail, so the three coords give a line through only the first and
			// third.
			assertEquals("LINESTRING (1 2, 5 6)", text(read(way, new MarshalContext(), "<gml:LineString" + NS + ">"
					+ "<gml:coord><gml:X>1</gml:X><gml:Y>2</gml:Y></gml:coord>"
					+ "<gml:coord><gml:X>x</gml:X><gml:Y>4</gml:Y></gml:coord>"
					+ "<gml:coord><gml:X>5</gml:X><gml:Y>6</gml:Y></gml:coord></gml:LineString>")));
		}
		try {
			// Only way 0 looks the root up among the Configuration's finders, and an unqualified
			// Point matches none of them.
			read(0, new MarshalContext(), "<Point/>");
			fail("no parser for an element outside the GML namespace");
		} catch (MarshalException expected) {
		}
	}

	/**
	 * fail throws AssertionError, not MarshalException, so a read that succeeds still fails the
	 * test; any other exception propagates and fails it too.
	 */
	static void assertThrowsMarshal(int way, String xml) throws Exception {
		try {
			read(way, new MarshalContext(), xml);
			fail("way " + way + " read " + xml);
		} catch (MarshalException expected) {
		}
	}
}
