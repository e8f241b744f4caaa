package com.qualara.ac.outputdeprecated.aobase;

/**
 * Base of the objects that an output builds its views from.
 */
public abstract class OutputDataObject {
}
