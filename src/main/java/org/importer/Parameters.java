/*
 * An ordered list of Parameter; post adds the form fields in this order.
 */
package org.importer;

import java.util.ArrayList;

public class Parameters extends ArrayList<Parameter> {
}
