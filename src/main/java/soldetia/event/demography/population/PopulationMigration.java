/*
 * Pairs a source Deme with a migration Parameter; a Population stores these records as the sources
 * of its backward migrants.
 */
package soldetia.event.demography.population;

import soldetia.parameter.Parameter;

public class PopulationMigration {

    private Deme pop;
    private Parameter migration;

    public PopulationMigration(Deme pop, Parameter migration) {
        this.pop = pop;
        this.migration = migration;
    }

    public Parameter getMigration() {
        return migration;
    }

    public Deme getPop() {
        return pop;
    }
    
}
