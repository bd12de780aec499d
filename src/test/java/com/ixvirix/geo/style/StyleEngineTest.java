/*
 * Checks rule selection in StyleSheet and StyleEngine, and the typed getters of Symbolizer.
 * Selectors are Expressions over a FunctorContext: they look up bound functions and the subject
 * variable at evaluation time. selectStyle returns a matching rule's symbolizer list or null and
 * lets selector exceptions through, while findRules still collects a rule whose first selector
 * throws.
 */
package com.ixvirix.geo.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ixvirix.functor.Expression;
import com.ixvirix.functor.FunctorContext;
import com.vividsolutions.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.Test;

public class StyleEngineTest {

  /** A selector as a caller writes it: the bound geometry type function of the subject. */
  static Expression typeIs(String type) {
    return ctx -> type.equals(ctx.getFunctionResolver().resolveFunction(QName.valueOf("geometryType"))
        .apply(ctx.getVariableResolver().resolveVariable(QName.valueOf("subject"))));
  }

  /**
   * Each rule gets one Symbolizer, so the list it returns can be told apart with assertSame.
   */
  static Rule rule(Expression... selectors) {
    Rule rule = new Rule();
    rule.getSelectors().addAll(Arrays.asList(selectors));
    rule.getSymbolizers().add(new Symbolizer());
    return rule;
  }

  @Test
  public void selectStyleByGeometryType() throws Exception {
    StyleSheet sheet = new StyleSheet();
    Rule points = rule(typeIs("Point"));
    Rule polygons = rule(typeIs("Polygon"));
    sheet.addRule(points);
    sheet.addRule(polygons);
    StyleEngine engine = new StyleEngine();
    WKTReader wkt = new WKTReader();
    assertSame(points.getSymbolizers(), engine.selectStyle(sheet, wkt.read("POINT (1 2)")));
    assertSame(polygons.getSymbolizers(), engine.selectStyle(sheet, wkt.read("POLYGON ((0 0, 1 0, 1 1, 0 0))")));
    // No rule matches a line string, so selectStyle gives null.
    assertNull(engine.selectStyle(sheet, wkt.read("LINESTRING (0 0, 1 1)")));
    // The triangle used below has area 0.5, so this rule matches the same polygon as the polygon
    // rule.
    Expression area = ctx -> 0.5 == (Double) ctx.getFunctionResolver().resolveFunction(QName.valueOf("area"))
        .apply(ctx.getVariableResolver().resolveVariable(QName.valueOf("subject")));
    sheet.addRule(rule(area));
    assertEquals(3, sheet.getRules().size());
    // Both the polygon rule and the area rule match, and the later-added area rule's symbolizers
    // come back.
    assertSame(sheet.getRules().get(2).getSymbolizers(),
        engine.selectStyle(sheet, wkt.read("POLYGON ((0 0, 1 0, 1 1, 0 0))")));
    // An unchecked exception from a selector passes out of selectStyle, even for a point that an
    // earlier rule matches.
    sheet.addRule(rule(ctx -> {
      throw new IllegalStateException("selector");
    }));
    try {
      engine.selectStyle(sheet, wkt.read("POINT (1 2)"));
      fail("a throwing selector passes its exception on");
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void findRulesSkipsThrowingSelectors() throws Exception {
    StyleSheet sheet = new StyleSheet();
    // The first selector throws a checked Exception; the rule is still collected, in the order
    // added, alongside the always-true rule.
    Rule thrower = rule(ctx -> {
      throw new Exception("selector");
    }, ctx -> true);
    Rule never = rule(ctx -> false);
    Rule always = rule(ctx -> true, ctx -> true);
    sheet.addRule(thrower);
    sheet.addRule(never);
    sheet.addRule(always);
    List<Rule> results = new ArrayList<Rule>();
    sheet.findRules(new FunctorContext(), results);
    assertEquals(Arrays.asList(thrower, always), results);
  }

  @Test
  public void symbolizerConvertsOrDefaults() {
    Symbolizer symbolizer = new Symbolizer();
    symbolizer.put("width", "3");
    symbolizer.put("opacity", 0.5);
    symbolizer.put("label", 7);
    symbolizer.put("bad", "abc");
    assertEquals(3, symbolizer.getInt("width", 1));
    assertEquals(3.0, symbolizer.getDouble("width", 1), 0);
    assertEquals(0.5f, symbolizer.getFloat("opacity", 1f), 0);
    // The Integer 7 comes back as the string "7".
    assertEquals("7", symbolizer.getString("label", "none"));
    assertEquals(1, symbolizer.getInt("bad", 1));
    assertEquals(2.0, symbolizer.getDouble("bad", 2), 0);
    assertEquals(4f, symbolizer.getFloat("missing", 4f), 0);
    assertEquals("none", symbolizer.getString("missing", "none"));
  }
}
