/*
 * Draws the pointer's position in map coordinates near the lower-left of the window. Each render
 * reads the on-screen pointer location, converts it to component pixels, inverts the context's
 * transform and unprojects the result through the camera.
 */
package com.ixvirix.geo.viewer;

import com.ixvirix.geo.render.RenderContext;
import com.ixvirix.geo.render.Renderable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public class MousePosition implements Renderable {
  int columnCount = 36;
  int rowCount = 18;
  Color color = Color.WHITE;

  public void render(RenderContext context) {
    Graphics2D g = context.getGraphics();
    g.setColor(color);
    double height = context.getWindow().getHeight();

    PointerInfo pi = MouseInfo.getPointerInfo();
    Point mouseLocation = pi.getLocation();
    SwingUtilities.convertPointFromScreen(mouseLocation, context.getComponent());
    Point2D.Double xy = new Point2D.Double(mouseLocation.getX(), mouseLocation.getY());
    // If the transform cannot be inverted, the stack trace is printed and xy is drawn still
    // holding pixel coordinates.
    try {
      context.getTransform().inverseTransform(xy, xy);
      context.getCamera().unproject(xy, xy);
    }
    catch (NoninvertibleTransformException e) {
      e.printStackTrace();
    }
    // The text sits 50 pixels from the left edge and 50 above the bottom.
    g.drawString(xy.getX() + " , " + xy.getY(), 50, (int) (height - 50));
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }
}
