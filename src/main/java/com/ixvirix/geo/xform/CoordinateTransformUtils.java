package com.ixvirix.geo.xform;

import org.apache.sis.referencing.CRS;
import org.apache.sis.referencing.crs.AbstractCRS;
import org.apache.sis.referencing.cs.AxesConvention;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.util.FactoryException;

/**
 * Coordinate reference systems and the transforms between them, computed by Apache SIS.
 */
public class CoordinateTransformUtils {

	public static CoordinateReferenceSystem fromWKT(String wkt) throws FactoryException {
		return CRS.fromWKT(wkt);
	}

	/**
	 * Axes come in right-handed order, as geometries keep them: "EPSG:4326" gives longitude, latitude.
	 */
	public static CoordinateReferenceSystem findCRS(String code) throws FactoryException {
		return AbstractCRS.castOrCopy(CRS.forCode(code)).forConvention(AxesConvention.RIGHT_HANDED);
	}

	public static MathTransform createMathTransform(CoordinateReferenceSystem from, CoordinateReferenceSystem to)
			throws FactoryException {
		return CRS.findOperation(from, to, null).getMathTransform();
	}
}
