/*
 * Keeps labelled TraceSegment timestamps in insertion order; construction records the creation and
 * start times and adds a first segment labelled ".".
 */
package com.obvanex.util;

import java.util.ArrayList;

@SuppressWarnings("javadoc")
public final class Tracer {
	private long createdTime = 0;
	private long startTimeMillis = 0;
	private long endTimeMillis = 0;
	private String tag = "TRACER";
	ArrayList segments = new ArrayList();
	boolean enabled = true;

	public Tracer() {
		createdTime = System.currentTimeMillis();
		segments = new ArrayList();
		startTimeMillis = 0;
		endTimeMillis = 0;
		// The switch is on a constant, so only the start time is set and endTimeMillis stays 0.
		switch (TraceMark.START_TIME) {
		case START_TIME:
			startTimeMillis = System.currentTimeMillis();
			break;

		case END_TIME:
			endTimeMillis = System.currentTimeMillis();
			break;
		}
		addSegment(".");
	}

	public Tracer(String tag) {
		this();
		// The tag is set after this(), so the first segment is added before it.
		this.tag = tag;
	}

	public final Tracer addSegment(String label) {
		TraceSegment segment = new TraceSegment(this, label);
		segments.add(segment);

		// Returning this lets calls be chained.
		return this;
	}
}
