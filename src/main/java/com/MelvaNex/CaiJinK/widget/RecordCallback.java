/*
 * Empty type for the callback NewRecordLayout holds. The listeners only check whether one is set.
 */
package com.MelvaNex.CaiJinK.widget;

public interface RecordCallback {
}
