/*
 * Formats simulations whose summary statistic is a site frequency spectrum as a line of parameter
 * values followed by spectrum counts. SFS-only runs write the counts directly, optionally once per
 * locus. Sequence runs compute the spectrum from the individuals and scale it by the excluded SNPs
 * in getDoubleOfSummaryStatistics. Both getRepresentation variants turn any exception into a null
 * return, and readRepresentation returns null, which the interface treats as not handled.
 */
package soldetia.run.summary_statistic;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.parameter.ParameterDistribution;
import soldetia.run.RunSimulationSFS;
import soldetia.run.RunSimulationSequence;
import soldetia.run.StoreSimulation;
import soldetia.util.ComputeSFS;

import java.util.ArrayList;

public class StringRepresentationOfSimulationSFS implements StringRepresentationOfSimulation {

    @Override
    public String getRepresentation(RunSimulationSFS rsm) throws Exception {
        try {
            ArrayList<ParameterDistribution> params = rsm.getModel().getListParameters();

            StringBuilder string = new StringBuilder();

            string.append(params.get(0).getValue());
            for (int i = 1; i < params.size(); i++) {
                string.append(" ").append(params.get(i).getValue());
            }

            // In fragment mode the line gets the number of sampled populations, a ';', and then
            // one fresh runSimulationSFS result per locus, each ending with ':'. Otherwise a
            // single spectrum follows the parameters.
            if (rsm.getModel().isRun_fragment_by_fragment()) {
                string.append(" ").append(rsm.getModel().getDemography().getNumberOfPopulationsThatAreSampled()).append(";");
                for (int locus = 0; locus < rsm.getModel().getNumber_of_loci(); locus++) {
                    int[] sfs = rsm.runSimulationSFS();
                    for (int s : sfs) {
                        string.append(" ").append(s);
                    }
                    string.append(":");
                }
            } else {

                int[] sfs = rsm.runSimulationSFS();
                for (int s : sfs) {
                    string.append(" ").append(s);
                }
            }

            return string.toString();
        } catch (Exception exception) {
            // Any failure, including one inside the simulation, gives null instead of propagating.
            return null;
        }
    }

    @Override
    public String getRepresentation(RunSimulationSequence rsm) throws Exception {
        try {
            IndividualMutationListDatabase inds = rsm.runSimulation();
            if (inds.isEmpty()) {
                return null;
            }
            ArrayList<ParameterDistribution> params = rsm.getModel().getListParameters();

            StringBuilder string = new StringBuilder();

            string.append(params.get(0).getValue());
            for (int i = 1; i < params.size(); i++) {
                string.append(" ").append(params.get(i).getValue());
            }

            string.append(getStringOfSummaryStatistics(inds));
            return string.toString();
        } catch (Exception exception) {
            return null;
        }
    }

    public String getStringOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception {
        double[] ad = this.getDoubleOfSummaryStatistics(inds);
        StringBuilder string = new StringBuilder();
        for (double s : ad) {
            string.append(" ").append(s);
        }
        return string.toString();
    }

    @Override
    public double[] getDoubleOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception {

        ArrayList<Double> values = new ArrayList<>();

        //Number of excluded and included SNPs after simulation, used to scale each SFS entry
        double excluded = inds.getExcluded_SNPs();
        double included = inds.getIncluded_SNPs();
        // A zero included count is replaced by 1 so the division below cannot divide by zero.
        included = (included == 0) ? 1 : included;

        int[] sfs = ComputeSFS.computeSFS(inds);

        // Each count is multiplied by 1 + excluded/included to account for SNPs excluded after
        // simulation. Example: s = 10, excluded = 2, included = 8 gives 10 + 20/8 = 12.5.
        for (int s : sfs) {
            values.add(s + s * excluded / included);
        }

        double[] d = new double[values.size()];
        for (int index = 0; index < values.size(); index++) {
            d[index] = values.get(index);
        }
        return d;

    }

    @Override
    public StoreSimulation readRepresentation(String line) {
        // Null signals that this representation does not parse lines.
        return null;
    }

}
