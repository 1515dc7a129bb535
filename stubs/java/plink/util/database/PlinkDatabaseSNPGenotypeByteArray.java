// Stand-in for the plink library's PlinkDatabaseSNPGenotypeByteArray, which cannot be had here:
// only the members this project calls, and the constructor that builds one.
package plink.util.database;

import java.util.ArrayList;

import plink.util.Individual;
import plink.util.SNPGenotypeByteArray;

/**
 * A PLINK data set: its individuals and one SNP row per marker, each row holding one genotype per
 * individual in the same order.
 */
public class PlinkDatabaseSNPGenotypeByteArray extends ArrayList<SNPGenotypeByteArray> {

    private final Individual[] individuals;

    public PlinkDatabaseSNPGenotypeByteArray(Individual[] individuals) {
        this.individuals = individuals;
    }

    public Individual[] getIndividuals() {
        return individuals;
    }
}
