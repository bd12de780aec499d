// Stand-in for the maker's com.ixvirix.functor library, which can't be had: only the members that
// this project calls.
package com.ixvirix.functor;

/**
 * A test over the variables and functions of a context; the library's caller writes these.
 */
public interface Expression {

	boolean test(FunctorContext ctx) throws Exception;
}
