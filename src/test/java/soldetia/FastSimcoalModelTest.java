/*
 * Checks, through SmallModel, the simulator input file that FastSimcoalModel writes and how it
 * handles parameters. loaded defines a model over the given fragment lists and fixes its seven
 * parameters to SmallModel.VALUES, so the expected text can be written out in full. gapped adds a
 * chromosome with a hole in its callable region. The tests cover the whole file, one chromosome
 * per call, loading, changing, resetting and redrawing values, a fixed parameter kept out of
 * loading, and the labels of scaled parameters.
 */
package soldetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import soldetia.data.FragmentList;
import soldetia.data.FragmentSoldeTia;
import soldetia.event.demography.EventParameter;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.ParameterValue;
import soldetia.parameter.ParameterValueScalable;
import soldetia.parameter.Value;
import soldetia.parameter.distribution.DistributionParameterFixValue;
import soldetia.parameter.distribution.DistributionUniformFromParameterValue;

class FastSimcoalModelTest {

    /**
     * Chromosome 2 spans 0 to 10000, but only 0 to 4000 and 6000 to 10000 are callable, 8000 bp in
     * all, which gives the 0.8 share that scales its mutation rate.
     */
    private static FragmentList gapped() {
        FragmentList f = new FragmentList(2, 0, 10000);
        f.add(new FragmentSoldeTia(0, 4000));
        f.add(new FragmentSoldeTia(6000, 10000));
        return f;
    }

    private static SmallModel loaded(FragmentList... fragments) throws Exception {
        SmallModel model = new SmallModel(fragments);
        model.defineModel();
        model.loadParameters(SmallModel.VALUES);
        return model;
    }

    @Test
    void parHoldsDemesSamplesGrowthMatricesEventsAndOneChromosomePerFragmentList() throws Exception {
        String par = loaded(SmallModel.fragment(1, 0, 20000), gapped()).generateInputFile();
        // B's growth rate is ln(NeAncestor / NeB) / T_AB = ln(8000 / 3000) / 600. C's sample line
        // carries its sampling time of 100. Both splits write new sizes relative to NeA: 4000 /
        // 4000 = 1.0 at 600 and 8000 / 4000 = 2.0 at 2000.
        String expected = String.join("\n",
                "//Number of population samples (demes) A B C", "3",
                "//Population effective sizes (number of genes)", "4000", "3000", "5000",
                "//Sample sizes", "2", "2", "2 100",
                "//Growth rates\t: negative growth implies population expansion", "0", Double.toString(Math.log(8000.0 / 3000.0) / 600.0), "0",
                "//Number of migration matrices : 0 implies no migration between demes", "3",
                "//migration matrix", "0 0 0 ", "0 0 0 ", "0 0 0 ",
                "//migration matrix", "0 0 2.0E-4 ", "0 0 0 ", "2.0E-4 0 0 ",
                "//migration matrix", "0.0 0.0 0.0 ", "0.0 0.0 0.0 ", "0.0 0.0 0 ",
                "//historical event: time, source, sink, migrants, new size, new growth rate, migr. matrix",
                "3 historical event",
                // the migration that starts before the first split switches to its own matrix
                "50 0 0 0.0 1.0 0.0 1",
                "600 1 0 1.0 1.0 0.0 2",
                "2000 2 0 1.0 2.0 0.0 2",
                "//Number of independent loci [chromosome]", "2 1",
                "//Per chromosome: Number of linkage blocks", "1",
                "//per Block: data type, num loci, rec. rate and mut rate + optional parameters",
                "DNA 20000 1.0E-8 2.0E-7 0.33",
                "//Per chromosome: Number of linkage blocks", "1",
                "//per Block: data type, num loci, rec. rate and mut rate + optional parameters",
                // the mutation rate is scaled by the callable share of the span
                "DNA 10000 1.0E-8 " + (8000 / 10000.0) * 2e-7 + " 0.33", "");
        assertEquals(expected, par);
    }

    @Test
    void fragmentByFragmentWritesOneChromosomePerCall() throws Exception {
        SmallModel model = loaded(SmallModel.fragment(1, 0, 20000), gapped());
        // From here each generateInputFile call writes only the next chromosome under a one-locus
        // header: the first call gives the 20000 bp chromosome 1, the second the gapped one.
        model.set_run_fragment_by_fragment();
        String first = model.generateInputFile();
        String second = model.generateInputFile();
        assertTrue(first.contains("[chromosome]\n1 1\n") && first.contains("DNA 20000 ") && !first.contains("DNA 10000 "));
        assertTrue(second.contains("DNA 10000 1.0E-8 " + (8000 / 10000.0) * 2e-7) && !second.contains("DNA 20000 "));
    }

    @Test
    void parametersAreLoadedReportedChangedAndReset() throws Exception {
        SmallModel model = loaded(SmallModel.fragment(1, 0, 20000));
        // Values print in registration order; loaded as integers they print without a decimal
        // point, while the doubles loaded below print with one.
        assertEquals("4000 3000 5000 8000 50 600 2000", model.getParameters());
        assertEquals("NeA NeB NeC NeAncestor T_migration T_AB T_AC", model.getLabelOfParameters());
        assertEquals(600, model.getParameterValue("T_AB").getValue());
        assertThrows(ParameterException.class, () -> model.getParameterValue("T_unknown"));

        // Index 0 is NeA, the first parameter registered.
        model.setParameter(0, 4500);
        assertEquals("4500 3000 5000 8000 50 600 2000", model.getParameters());
        model.loadParameters(new double[]{4100, 3100, 5100, 8100, 60, 700, 2100});
        assertEquals("4100.0 3100.0 5100.0 8100.0 60.0 700.0 2100.0", model.getParameters());

        model.resetParameters();
        assertThrows(ParameterException.class, () -> model.getParameterValue("NeA").getValue());
        // After the reset getValue throws until checkParameters draws new values, which keep
        // SmallModel's ranges and the order T_AB <= T_AC.
        model.checkParameters();
        int t_ab = model.getParameterValue("T_AB").getValue().intValue();
        int t_ac = model.getParameterValue("T_AC").getValue().intValue();
        assertTrue(500 <= t_ab && t_ab < 1000 && t_ab <= t_ac && t_ac < 5000);
        // A count of values that does not match the seven parameters is refused.
        assertThrows(ParameterException.class, () -> model.loadParameters(new Number[]{1, 2}));
    }

    @Test
    void eachLoadWritesItsOwnValuesAndDrawsTheNonPrintedOnes() throws Exception {
        SmallModel model = new SmallModel(SmallModel.fragment(1, 0, 20000)) {
            @Override
            public void initializeModelParameters() throws ParameterException, PopulationException {
                super.initializeModelParameters();
                // The fixed growth_A is built with false and is not among the seven loaded values;
                // it keeps 0.001 in each file written after a load.
                ParameterValue growth = new ParameterValue("growth_A", new DistributionParameterFixValue(new Value(0.001)), false);
                parameters.add(growth);
                // At generation 4000 deme 0 takes the growth rate growth_A, which is how that
                // value reaches the file.
                demography.add_event(new EventParameter(new Value(4000), 0, 0, new Value(0.0), new Value(1), new Value(1), growth, 0));
            }
        };
        model.defineModel();
        model.loadParameters(SmallModel.VALUES);
        String par = model.generateInputFile();
        assertTrue(par.contains("\n4000\n3000\n5000\n") && par.contains(" 0.001 "), par);
        model.loadParameters(new double[]{4100, 3100, 5100, 8100, 60, 700, 2100});
        par = model.generateInputFile();
        assertTrue(par.contains("\n4100\n3100\n5100\n") && par.contains(" 0.001 "), par);
    }

    @Test
    void scaledLabelsNeedAScalingParameter() throws Exception {
        SmallModel model = loaded(SmallModel.fragment(1, 0, 20000));
        ParameterValueScalable theta = new ParameterValueScalable("theta", new DistributionUniformFromParameterValue(new Value(1.0), new Value(2.0)));
        model.getListParameters().add(theta);
        // theta has no scaling parameter yet, so the check fails; once NeA scales it, its label is
        // written NeA#theta.
        assertThrows(ParameterException.class, model::checkParameters);
        theta.setScalable(model.getParameterValue("NeA"));
        model.checkParameters();
        assertEquals("NeA NeB NeC NeAncestor T_migration T_AB T_AC NeA#theta", model.getScaledLabelOfParameters());
    }
}
