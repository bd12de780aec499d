package com.ixvirix.geo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvirix.geo.viewer.Graticule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SceneRenderTest {

  /** Draws the way Viewer.render does and returns the light-grey pixels in column x. */
  static int greyInColumn(Camera camera, int x) {
    Scene scene = new Scene();
    scene.getNodes().add(new Graticule());
    BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    RenderContext ctx = new DefaultRenderContext(g, new Dimension(256, 256), null, "EPSG:3785",
        camera, null);
    for (Renderable node : scene.getNodes()) {
      node.render(ctx);
    }
    g.dispose();
    int count = 0;
    for (int y = 0; y < 256; y++) {
      count += image.getRGB(x, y) == Color.LIGHT_GRAY.getRGB() ? 1 : 0;
    }
    return count;
  }

  @Test
  public void drawsGraticuleThroughCamera() {
    Camera camera = new Camera();
    // The whole world spans 256 px: the meridians from -170 to 170 fall 7 px inside each edge.
    assertEquals(0, greyInColumn(camera, 3));
    assertTrue(greyInColumn(camera, 7) > 200);
    camera.zoomOut();
    assertEquals(0, greyInColumn(camera, 7));
  }
}
