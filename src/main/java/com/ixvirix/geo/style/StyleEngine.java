/*
 * Picks the symbolizers for one object by binding it as the variable "subject" in a fresh context
 * that has the geo functions, then testing every rule's selectors against that context.
 */
package com.ixvirix.geo.style;

import com.ixvirix.functor.Expression;
import com.ixvirix.functor.FunctorContext;
import com.ixvirix.geo.GeoFunctions;

import java.util.List;

import javax.xml.namespace.QName;

public class StyleEngine {

  public List<Symbolizer> selectStyle(StyleSheet styles, Object object) throws Exception {
    List<Symbolizer> symbolizers = null;

    FunctorContext ctx = new FunctorContext();
    GeoFunctions.bindAll(ctx.getFunctionResolver());

    ctx.getVariableResolver().bindVariable(QName.valueOf("subject"), object);

    // The break only leaves the selector loop, so the last matching rule wins; with no match the
    // result is null, and a selector that throws ends the search.
    for (Rule rule : styles.getRules()) {
      for (Expression selector : rule.getSelectors()) {
        if (selector.test(ctx)) {
          symbolizers = rule.getSymbolizers();
          break;
        }
      }
    }

    return symbolizers;
  }
}
