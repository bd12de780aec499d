/*
 * Draws a grid of evenly spaced horizontal and vertical lines across an extent, which by default
 * runs from -170 to 170 in x and from -85 to 85 in y. render sets the colour, then draws
 * rowCount+1 horizontal and columnCount+1 vertical lines. Each line's ends are projected through
 * the context's camera and then mapped to pixels by the context's transform. A line is dropped
 * whole when either end falls outside the camera's projection extent, so lines are never clipped.
 */
package com.ixvirix.geo.viewer;

import com.ixvirix.geo.render.Camera;
import com.ixvirix.geo.render.RenderContext;
import com.ixvirix.geo.render.Renderable;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Graticule implements Renderable {
  /**
   * With the default extent, 340/68 and 170/34 both give a spacing of 5 units.
   */
  int columnCount = 68;
  int rowCount = 34;
  Color color = Color.LIGHT_GRAY;
  private Envelope extent = new Envelope(-170, 170, -85, 85);

  public void render(RenderContext context) {
    Graphics2D g = context.getGraphics();
    g.setColor(color);
    // True sends the horizontal lines through the camera projection and the extent check.
    drawHorizontalLines(context, extent, rowCount, true);
    drawVerticalLines(context, extent, columnCount);

  }

  public int getColumnCount() {
    return columnCount;
  }

  public void setExtent(Envelope extent) {
    this.extent = extent;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public int getRowCount() {
    return rowCount;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public static void drawVerticalLines(RenderContext ctx, Envelope extent, int count) {
    AffineTransform tx = ctx.getTransform();
    Camera camera = ctx.getCamera();
    Envelope worldExtent = camera.getProjectionExtentLL();

    Graphics2D g = ctx.getGraphics();
    Point2D.Double p1 = new Point2D.Double();
    Point2D.Double p2 = new Point2D.Double();
    // A count of zero makes dx infinite, and 0 × infinity is NaN, so the only x fails the
    // containment test and nothing is drawn.
    double dx = extent.getWidth() / count;
    double y1 = extent.getMinY();
    double y2 = extent.getMaxY();
    Line2D.Double line = new Line2D.Double();
    // The loop is inclusive, so both edges of the extent get a line.
    for (int i = 0; i <= count; i++) {
      double x = extent.getMinX() + i * dx;
      if (worldExtent.contains(x, y1) && worldExtent.contains(x, y2)) {
        // p1 and p2 are reused: project writes into them, then transform overwrites them in place.
        camera.project(x, y1, p1);
        camera.project(x, y2, p2);
        tx.transform(p1, p1);
        tx.transform(p2, p2);
        line.setLine(p1, p2);
        g.draw(line);
      }
    }
  }

  public static void drawHorizontalLines(RenderContext ctx, Envelope extent, int count, boolean project) {
    AffineTransform tx = ctx.getTransform();
    Camera camera = ctx.getCamera();
    Envelope worldExtent = camera.getProjectionExtentLL();

    Graphics2D g = ctx.getGraphics();
    Point2D.Double p1 = new Point2D.Double();
    Point2D.Double p2 = new Point2D.Double();
    double dy = extent.getHeight() / count;
    double x1 = extent.getMinX();
    double x2 = extent.getMaxX();
    Line2D.Double line = new Line2D.Double();
    for (int i = 0; i <= count; i++) {
      // With the default extent and 34 rows, dy = 5, so lines fall at y = -85, -80, ... up to 85.
      double y = extent.getMinY() + i * dy;

      if (project) {
        if (worldExtent.contains(x1, y) && worldExtent.contains(x2, y)) {
          camera.project(x1, y, p1);
          camera.project(x2, y, p2);
          tx.transform(p1, p1);
          tx.transform(p2, p2);
          line.setLine(p1, p2);
          g.draw(line);
        }
      }
      else {
        // Without projection, raw coordinates go straight through the affine transform and skip
        // the extent check.
        p1.x = x1;
        p1.y = y;
        p2.x = x2;
        p2.y = y;
        tx.transform(p1, p1);
        tx.transform(p2, p2);
        line.setLine(p1, p2);
        g.draw(line);

      }
    }
  }

}
