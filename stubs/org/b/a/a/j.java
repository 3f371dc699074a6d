// Stands in for Simple XML's convert.RegistryStrategy: hands the Registry's converters to the Persister.
package org.b.a.a;

public class j {
    private final h registry;

    public j(h registry) {
        this.registry = registry;
    }

    public h registry() {
        return registry;
    }
}
