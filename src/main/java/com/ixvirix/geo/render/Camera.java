package com.ixvirix.geo.render;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * The visible box of the spherical Mercator projection (EPSG:3785), in metres. It starts on the
 * whole projected world, a square of the sphere's circumference.
 */
public class Camera {
  static final double R = 6378137;
  static final double MAX_LAT = Math.toDegrees(Math.atan(Math.sinh(Math.PI)));
  static final double HALF_WORLD = Math.PI * R;

  private final Envelope box = new Envelope(-HALF_WORLD, HALF_WORLD, -HALF_WORLD, HALF_WORLD);

  public Envelope getBoundingBox() {
    return box;
  }

  public void translate(double dx, double dy) {
    box.translate(dx, dy);
  }

  /** Halves the visible box about its centre. */
  public void zoomIn() {
    box.expandBy(-box.getWidth() / 4, -box.getHeight() / 4);
  }

  /** Doubles the visible box about its centre. */
  public void zoomOut() {
    box.expandBy(box.getWidth() / 2, box.getHeight() / 2);
  }

  /**
   * Maps the box into a window of the given size, keeping its aspect, centred, north up.
   */
  public AffineTransform getTransform(int width, int height) {
    double scale = Math.min(width / box.getWidth(), height / box.getHeight());
    AffineTransform tx = AffineTransform.getTranslateInstance(width / 2.0, height / 2.0);
    tx.scale(scale, -scale);
    tx.translate(-(box.getMinX() + box.getMaxX()) / 2, -(box.getMinY() + box.getMaxY()) / 2);
    return tx;
  }

  /** The window's pixels mapped back to projection space; empty when tx can't be inverted. */
  public Envelope computeExtent(AffineTransform tx, int width, int height) {
    Point2D.Double p1 = new Point2D.Double(0, 0);
    Point2D.Double p2 = new Point2D.Double(width, height);
    try {
      tx.inverseTransform(p1, p1);
      tx.inverseTransform(p2, p2);
    }
    catch (NoninvertibleTransformException e) {
      return new Envelope();
    }
    return new Envelope(p1.x, p2.x, p1.y, p2.y);
  }

  public Envelope getBoundingBoxLL() {
    Point2D.Double p1 = new Point2D.Double(box.getMinX(), box.getMinY());
    Point2D.Double p2 = new Point2D.Double(box.getMaxX(), box.getMaxY());
    unproject(p1, p1);
    unproject(p2, p2);
    return new Envelope(p1.x, p2.x, p1.y, p2.y);
  }

  /** 0 where the whole world spans 256 pixels, one more at each halving. */
  public double getZoomLevel(Dimension window) {
    double scale = getTransform(window.width, window.height).getScaleX();
    return Math.log(2 * HALF_WORLD * scale / 256) / Math.log(2);
  }

  public Envelope getProjectionExtentLL() {
    return new Envelope(-180, 180, -MAX_LAT, MAX_LAT);
  }

  /** Longitude and latitude in degrees to projection space. */
  public void project(double lon, double lat, Point2D.Double dst) {
    dst.x = R * Math.toRadians(lon);
    dst.y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
  }

  /** Projection space to longitude and latitude in degrees; src and dst may be the same. */
  public void unproject(Point2D src, Point2D dst) {
    double lon = Math.toDegrees(src.getX() / R);
    double lat = Math.toDegrees(2 * Math.atan(Math.exp(src.getY() / R)) - Math.PI / 2);
    dst.setLocation(lon, lat);
  }
}
