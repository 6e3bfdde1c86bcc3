package org.importer;

import java.util.ArrayList;

/**
 * Request parameters, sent form-encoded.
 */
public class Parameters extends ArrayList<Parameter> {
}
