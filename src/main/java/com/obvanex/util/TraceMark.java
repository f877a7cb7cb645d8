/*
 * Marks which time the Tracer constructor records; it switches on START_TIME.
 */
package com.obvanex.util;

@SuppressWarnings("javadoc")
public enum TraceMark
{

	START_TIME, END_TIME

}
