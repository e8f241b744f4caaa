package com.qualara.ac.output.tse.util;

import com.qualara.ac.outputdeprecated.common.ResourceLoaderBase;

/**
 * Reads the time series exploration templates (com/qualara/ac/output/tse/vm/...) from the
 * module's classpath.
 */
public class TSEResourceLoader extends ResourceLoaderBase {
}
