/*
 * Base for representations that reduce a multi-population site frequency spectrum with the
 * subclass hook stat and write the parameters followed by the reduced counts. Both
 * getRepresentation variants get a spectrum and the number of sampled populations, then share
 * getString for formatting. getDoubleOfSummaryStatistics applies stat to the spectrum of an
 * individual database and returns the counts as doubles.
 */
package soldetia.run.summary_statistic;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.parameter.ParameterDistribution;
import soldetia.run.RunSimulationSFS;
import soldetia.run.RunSimulationSequence;
import soldetia.run.StoreSimulation;
import soldetia.util.ComputeSFS;

import java.util.ArrayList;

public abstract class StringRepresentationOfSimulationSFSFromSFS_ implements StringRepresentationOfSimulation {

    /**
     * Subclasses map a spectrum and a population count to the output vector.
     */
    protected abstract int[] stat(int[] v, int number_of_populations) throws Exception;

    protected String getString(ArrayList<ParameterDistribution> params, int[] sfs, int number_of_populations) throws Exception {
        StringBuilder string = new StringBuilder();

        string.append(params.get(0).getValue());
        for (int i = 1; i < params.size(); i++) {
            string.append(" ").append(params.get(i).getValue());
        }

        // The reduced counts follow the parameters, each preceded by a space.
        int[] ssfs = this.stat(sfs, number_of_populations);
        for (int s : ssfs) {
            string.append(" ").append(s);
        }

        return string.toString();
    }

    @Override
    public String getRepresentation(RunSimulationSFS rsm) throws Exception {
        StringBuilder string = new StringBuilder();
        // Exceptions here reach the caller, unlike the sequence variant, which returns null.
        int[] sfs = rsm.runSimulationSFS();
        int number_of_populations = rsm.getModel().getDemography().getNumberOfPopulationsThatAreSampled();

        ArrayList<ParameterDistribution> params = rsm.getModel().getListParameters();
        String str = this.getString(params, sfs, number_of_populations);
        string.append(str);

        return string.toString();
    }

    @Override
    public StoreSimulation readRepresentation(String line) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getRepresentation(RunSimulationSequence rsm) throws Exception {

        // Any exception, and any empty simulation result, gives null.
        try {
            IndividualMutationListDatabase inds = rsm.runSimulation();
            if (inds.isEmpty()) {
                return null;
            }

            StringBuilder string = new StringBuilder();

            int[] sfs = ComputeSFS.computeSFS(inds);
            int number_of_populations = rsm.getModel().getDemography().getNumberOfPopulationsThatAreSampled();

            String str = this.getString(rsm.getModel().getListParameters(), sfs, number_of_populations);
            string.append(str);

            return string.toString();

        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public double[] getDoubleOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception {

        int[] sfs = ComputeSFS.computeSFS(inds);
        // The population count passed to stat here is inds.size().
        int[] v = this.stat(sfs, inds.size());

        double[] vd = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            vd[i] = v[i];
        }

        return vd;
    }

}
