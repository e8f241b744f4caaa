/*
 * Stand-in for the indenting serializer of JSON4J's runtime (see Serializer): writes the same
 * JSON text, indented.
 */
package com.ibm.json.java.internal;

import java.io.Writer;

/**
 * Writes JSON4J objects and arrays as indented JSON text.
 */
public class SerializerVerbose extends Serializer {
	public SerializerVerbose(Writer writer) {
		super(writer);
		this.writer.setIndent("  ");
	}
}
