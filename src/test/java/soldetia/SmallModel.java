package soldetia;

import java.io.File;

import soldetia.data.FragmentList;
import soldetia.data.FragmentSoldeTia;
import soldetia.data.IndividualMutationList;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.data.MutationList;
import soldetia.data.SNP;
import soldetia.event.demography.Demography;
import soldetia.event.demography.EventParameter;
import soldetia.event.demography.EventParameterMigration;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.ParameterValue;
import soldetia.parameter.ParameterValueExponentialGrowth;
import soldetia.parameter.Value;
import soldetia.parameter.distribution.DistributionUniformFromParameterValue;
import soldetia.parameter.distribution.DistributionUniformFromValue;
import soldetia.probability.GaussianDistribution;

/**
 * The user's part in the tests: A and B sampled now, C sampled 100 generations ago, one diploid
 * each. A and C exchange migrants from T_migration back, B joins A at T_AB and C at T_AC; B
 * grows from NeAncestor to NeB since T_AB. The mutation rate is fixed at 2e-7.
 */
public class SmallModel extends FastSimcoalModel {

    /**
     * This path is absolute because the runners start the simulator in its own folder.
     */
    public static final String SIMULATOR = new File("stubs/fsc").getAbsolutePath();
    /** NeA NeB NeC NeAncestor T_migration T_AB T_AC */
    public static final Number[] VALUES = {4000, 3000, 5000, 8000, 50, 600, 2000};

    public SmallModel(FragmentList... fragments) {
        setCallable_fragments(fragments);
        // A standard deviation of 0 makes every draw of the mutation rate 2e-7.
        setGmutation(new GaussianDistribution(2e-7, 0));
    }

    /** A fragment list callable from start to end. */
    public static FragmentList fragment(int chr, int start, int end) {
        FragmentList f = new FragmentList(chr, start, end);
        f.add(new FragmentSoldeTia(start, end));
        return f;
    }

    /**
     * One chromosome of the given length with a SNP at each position; individual i has
     * genotypes[snp][i]. The model gives the windows their fragment.
     */
    public static IndividualMutationListDatabase database(int length, int[] positions, int[][] genotypes) {
        MutationList m = new MutationList();
        for (int p : positions) {
            m.add(new SNP(p, 'A', 'G'));
        }
        IndividualMutationListDatabase db = new IndividualMutationListDatabase(new MutationList[]{m});
        for (int ind = 0; ind < genotypes[0].length; ind++) {
            IndividualMutationList i = new IndividualMutationList("i" + ind, db.getM());
            for (int snp = 0; snp < positions.length; snp++) {
                i.getSequence(0).setGenotype(snp, (byte) genotypes[snp][ind]);
            }
            db.add(i);
        }
        // Windows of this database take their fragment, 0 to length, from this model.
        db.setModel(new SmallModel(SmallModel.fragment(1, 0, length)));
        return db;
    }

    @Override
    public FastSimcoalModel generate_new_instance() {
        // The new model shares the same fragments array.
        return new SmallModel(callable_fragments);
    }

    @Override
    public void defineDemography() throws ParameterException, PopulationException {
        setDemography(new Demography(new String[]{"A", "B", "C"}));
        demography.addSample("A", 2);
        demography.addSample("B", 2);
        // C's sample time of 100 shows up as "2 100" in the .par.
        demography.addSampleWithTime("C", 100, 2);
    }

    @Override
    public void initializeModelParameters() throws ParameterException, PopulationException {
        ParameterValue NeA = uniform("NeA", 2000, 10000);
        ParameterValue NeB = uniform("NeB", 2000, 10000);
        ParameterValue NeC = uniform("NeC", 2000, 10000);
        ParameterValue NeAncestor = uniform("NeAncestor", 5000, 20000);
        // The upper bound of 400 lies below T_AB's minimum of 500, so migration always starts
        // before the first split.
        ParameterValue T_migration = uniform("T_migration", 10, 400);
        ParameterValue T_AB = uniform("T_AB", 500, 1000);
        // T_AC is drawn between T_AB's value and 5000, so it is never younger than T_AB.
        ParameterValue T_AC = new ParameterValue("T_AC", new DistributionUniformFromParameterValue(T_AB, new Value(5000)));
        parameters.add(T_AC);
        demography.addEffectivePopulationSize("A", NeA);
        demography.addEffectivePopulationSize("B", NeB);
        demography.addEffectivePopulationSize("C", NeC);
        // B's rate is ln(NeAncestor / NeB) / T_AB; with VALUES that is ln(8000 / 3000) / 600.
        demography.addGrowhtRate("B", new ParameterValueExponentialGrowth("growth_B", NeB, NeAncestor, T_AB));
        demography.add_event(new EventParameterMigration(T_migration, 0, 2, new Value(0.0002), new Value(0.0002)));
        demography.add_event(new EventParameter(T_AB, 1, 0, new Value(1.0), NeA, NeA, new Value(0.0), 0));
        // The new size is written as NeAncestor / NeA, which is 8000 / 4000 = 2.0 with VALUES.
        demography.add_event(new EventParameter(T_AC, 2, 0, new Value(1.0), NeA, NeAncestor, new Value(0.0), 0));
    }

    private ParameterValue uniform(String name, int min, int max) {
        ParameterValue p = new ParameterValue(name, new DistributionUniformFromValue(new Value(min), new Value(max)));
        parameters.add(p);
        return p;
    }
}
