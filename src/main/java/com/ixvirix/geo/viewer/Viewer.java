/*
 * A Swing component that opens its own frame and paints a Scene through a Camera. The constructor
 * shows the frame and then attaches a ViewInteractor for input. Each paint clears to the
 * background colour, then hands every scene node a fresh render context built from the current
 * size and camera. render reads the scene without a null check, so a scene has to be set before
 * any paint.
 */
package com.ixvirix.geo.viewer;

import com.ixvirix.geo.render.Camera;
import com.ixvirix.geo.render.DefaultRenderContext;
import com.ixvirix.geo.render.RenderContext;
import com.ixvirix.geo.render.Renderable;
import com.ixvirix.geo.render.Scene;
import com.ixvirix.geo.style.StyleEngine;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Viewer extends JComponent {
  private static final Logger logger = LoggerFactory.getLogger(Viewer.class);
  private static final long serialVersionUID = 1L;
  Camera camera = new Camera();

  ViewInteractor interactor;
  private Scene scene;

  /**
   * Shows the graticule and the pointer's position. The scene is set in the same event-thread task
   * that opens the window, so no paint comes before it.
   */
  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      Scene scene = new Scene();
      scene.getNodes().add(new Graticule());
      scene.getNodes().add(new MousePosition());
      new Viewer().setScene(scene);
    });
  }

  public Viewer() {
    this(512, 512);
  }

  public Viewer(int width, int height) {
    setBackground(Color.BLACK);
    setPreferredSize(new Dimension(width, height));

    // The frame becomes visible inside the constructor, before the listeners are attached and
    // before a scene is set.
    JFrame frame = new JFrame();
    frame.setSize(width, height);
    frame.getContentPane().add(this);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);

    interactor = new ViewInteractor(this);

    // Listeners are attached to the frame rather than to this component.
    frame.addKeyListener(interactor);
    frame.addComponentListener(interactor);
    frame.addMouseListener(interactor);
    frame.addMouseMotionListener(interactor);
  }

  public Scene getScene() {
    return scene;
  }

  @Override
  public void paint(Graphics g) {
    super.paint(g);
    // The aspect ratio is only logged.
    double aspect = (double) getWidth() / getHeight();
    logger.info("aspect = " + aspect);

    Graphics2D g2d = (Graphics2D) g;

    clearBackground(g2d);
    render(g2d);
  }

  public Camera getCamera() {
    return camera;
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
  }

  /**
   * Filling with the component's own background colour erases the previous frame before the nodes
   * draw.
   */
  protected void clearBackground(Graphics2D g) {
    g.setBackground(getBackground());
    g.clearRect(0, 0, getWidth(), getHeight());
  }

  protected void render(Graphics2D g) {
    logger.info("Rendering scene");

    List<Renderable> nodes = scene.getNodes();
    Dimension window = new Dimension(getWidth(), getHeight());
    // The render context is given a null style engine.
    StyleEngine styleEngine = null;

    String srs = "EPSG:3785";
    // The transform is rebuilt from the current size on each paint, so resizes and camera moves
    // show on the next repaint; the extent and the zoom level below are only logged.
    AffineTransform tx = camera.getTransform(getWidth(), getHeight());
    Envelope extent = camera.computeExtent(tx, getWidth(), getHeight());
    logger.info("Visible extent: " + extent);
    logger.info("Visible box LL: " + camera.getBoundingBoxLL());

    double zoomLevel = camera.getZoomLevel(window);

    logger.info("Zoom Level = " + zoomLevel);

    RenderContext ctx = new DefaultRenderContext(g, window, styleEngine, srs, camera, this);
    // Nodes render in list order, so later nodes draw over earlier ones; in main the pointer text
    // lands on top of the graticule.
    for (Renderable node : nodes) {
      node.render(ctx);
    }
  }

  public void setScene(Scene inputScene) {
    scene = inputScene;
  }
}
