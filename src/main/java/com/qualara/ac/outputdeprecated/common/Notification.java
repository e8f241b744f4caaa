package com.qualara.ac.outputdeprecated.common;

/**
 * Warnings and messages that the analysis produced; the output carries it along without reading it.
 */
public class Notification {
}
