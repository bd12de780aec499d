/*
 * Turns events on the viewer's frame into camera moves and repaints. The arrow keys pan the
 * camera, minus zooms out and equals zooms in. Every key press, mouse press and mouse move
 * repaints the viewer. Moving, resizing or showing the frame repaints the component that fired the
 * event.
 */
package com.ixvirix.geo.viewer;

import com.ixvirix.geo.render.Camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ViewInteractor implements ActionListener, KeyListener, ComponentListener, MouseListener, MouseMotionListener {
  /**
   * The camera is fetched from here on every key press, so a camera swapped in with setCamera
   * takes effect at once.
   */
  Viewer viewer;

  public ViewInteractor(Viewer viewer) {
    this.viewer = viewer;
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void componentHidden(ComponentEvent e) {
  }

  /**
   * Viewer registers this listener on the frame, so the frame is what repaints here.
   */
  public void componentMoved(ComponentEvent e) {
    e.getComponent().repaint();
  }

  public void componentResized(ComponentEvent e) {
    e.getComponent().repaint();
  }

  public void componentShown(ComponentEvent e) {
    e.getComponent().repaint();
  }

  public void keyPressed(KeyEvent e) {
    Camera camera = viewer.getCamera();

    // Steps scale with the visible box: a box 360 wide pans 360/18 = 20 per press, and one 180
    // high pans 180/36 = 5.
    double dx = camera.getBoundingBox().getWidth() / 18;
    double dy = camera.getBoundingBox().getHeight() / 36;
    if (e.getKeyCode() == KeyEvent.VK_UP) {
      camera.translate(0, dy);

    }
    else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
      camera.translate(0, -dy);

    }
    else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
      camera.translate(-dx, 0);

    }
    else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
      camera.translate(dx, 0);

    }
    else if (e.getKeyCode() == KeyEvent.VK_MINUS) {
      camera.zoomOut();

    }
    else if (e.getKeyCode() == KeyEvent.VK_EQUALS) {
      camera.zoomIn();

    }
    // Runs after any key, including ones that leave the camera unchanged.
    viewer.repaint();
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {

  }

  public void mouseClicked(MouseEvent e) {

  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {

  }

  public void mousePressed(MouseEvent e) {

    viewer.repaint();
  }

  public void mouseReleased(MouseEvent e) {

  }

  public void mouseDragged(MouseEvent e) {

  }

  public void mouseMoved(MouseEvent e) {
    // Repainting on each move lets MousePosition redraw the current pointer location.
    viewer.repaint();
  }
}
