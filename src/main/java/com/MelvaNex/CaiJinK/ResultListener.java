/*
 * Marker interface with no methods; the result page keeps one as its extra listener.
 */
package com.MelvaNex.CaiJinK;

public interface ResultListener {
}
