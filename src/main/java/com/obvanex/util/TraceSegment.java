/*
 * Holds one label, its creation time in milliseconds and the Tracer that added it.
 */
package com.obvanex.util;

@SuppressWarnings("javadoc")
public final class TraceSegment
{
	public TraceSegment(Tracer owner, String label)
	{
		this.owner = owner;
		this.label = label;
		this.timestamp = System.currentTimeMillis();
	}
	
	final Tracer owner;
	public String label;
	public long timestamp;
}
