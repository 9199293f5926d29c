// Stand-in for the application server's repository API, which here reads an in-memory
// repository from a user-written file (see JRepository).
package com.sybase.jaguar.management;

import java.util.HashMap;
import java.util.Map;

/**
 * A named repository entity with string properties.
 */
public class JEntity {
    private final String name;
    final Map<String, String> properties = new HashMap<>();

    JEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the property value, or null if the entity has no such property
     */
    public String getProperty(String key) {
        return properties.get(key);
    }
}
