/*
 * An immutable, serializable name and value pair; SingleThreadHttpClient sends each one as a form
 * field.
 */
package org.importer;

import java.io.Serializable;

public class Parameter implements Serializable {

    private final String name;
    private final String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
