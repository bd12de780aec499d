package com.ixvirix.geo;

import com.ixvirix.functor.FunctionResolver;
import com.vividsolutions.jts.geom.Geometry;

import javax.xml.namespace.QName;

/**
 * Functions of a JTS geometry for style selectors: "geometryType", "area" and "length".
 */
public class GeoFunctions {

	public static void bindAll(FunctionResolver resolver) {
		resolver.bindFunction(QName.valueOf("geometryType"), g -> ((Geometry) g).getGeometryType());
		resolver.bindFunction(QName.valueOf("area"), g -> ((Geometry) g).getArea());
		resolver.bindFunction(QName.valueOf("length"), g -> ((Geometry) g).getLength());
	}
}
