package soldetia.event.demography.population;

import java.util.Objects;

/**
 * A named deme, a single Population or a MetaDeme grid of demes. Demes are equal when their names
 * are, so a deme can be looked up with a throwaway one of the same name.
 */
public abstract class Deme {

    private final String name;

    public Deme(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Records that, backward in time, this deme receives migrants from the given deme.
     */
    public abstract void sendInmigrantsBackwardToSink(PopulationMigration immigrants);

    @Override
    public boolean equals(Object o) {
        // Only names are compared, so demes of different subclasses with the same name are equal,
        // and two demes with null names are equal too.
        return o instanceof Deme && Objects.equals(name, ((Deme) o).getName());
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, which keeps it consistent with equals.
        return Objects.hashCode(name);
    }
}
