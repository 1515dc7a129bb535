/*
 * Turns a sequence simulation into one text line of parameter values followed by
 * linkage-disequilibrium and site-frequency-spectrum statistics, and parses such lines back.
 * getRepresentation runs the simulation, writes the parameters, then appends
 * getStringOfSummaryStatistics. getDoubleOfSummaryStatistics builds the same text and parses it
 * into doubles, so both give values in the same order. Individuals are grouped by name into
 * populations, and the output layout depends on whether there is one population or several. The
 * two constructors fill different fields: the window settings drive statistic computation, and the
 * parameter count is only read by readRepresentation.
 */
package soldetia.run.summary_statistic;

import soldetia.data.IndividualMutationList;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.parameter.ParameterDistribution;
import soldetia.run.ParametersAndSummaryStatistics;
import soldetia.run.RunSimulationSFS;
import soldetia.run.RunSimulationSequence;
import soldetia.run.StoreSimulation;
import soldetia.util.ComputeLD;
import soldetia.util.ComputeSFS;

import java.util.ArrayList;
import java.util.HashMap;

public class StringRepresentationOfSimulationLD implements StringRepresentationOfSimulation {

    /**
     * Window settings are passed unchanged to ComputeLD.computeLD; the parameter-count constructor
     * leaves them at -1.
     */
    private final int windowSize;
    private final int windowRank;
    /**
     * How many leading values of a line readRepresentation treats as parameters; -1 unless set
     * through the one-argument constructor.
     */
    private final int numberOfParameters;

    /**
     * Use this constructor for producing statistics; parsing lines needs the parameter count that
     * the other constructor sets.
     */
    public StringRepresentationOfSimulationLD(int windowSize, int windowRank) {
        this.windowSize = windowSize;
        this.windowRank = windowRank;
        this.numberOfParameters = -1;
    }

    public StringRepresentationOfSimulationLD(int numberOfParamters) {
        this.windowSize = -1;
        this.windowRank = -1;
        this.numberOfParameters = numberOfParamters;
    }

    @Override
    public String getRepresentation(RunSimulationSequence rsm) throws Exception {
        IndividualMutationListDatabase inds = rsm.runSimulation();
        // An empty simulation result gives null rather than a line, so callers must skip null.
        if (inds.isEmpty()) {
            return null;
        }
        ArrayList<ParameterDistribution> params = rsm.getModel().getListParameters();

        StringBuilder string = new StringBuilder();

        // Parameters are space-separated with no leading space; the statistics string brings its
        // own leading space, so the joined line stays single-spaced. get(0) is read
        // unconditionally, so at least one parameter is assumed.
        string.append(params.get(0).getValue());
        for (int i = 1; i < params.size(); i++) {
            string.append(" ").append(params.get(i).getValue());
        }

        string.append(getStringOfSummaryStatistics(inds));

        return string.toString();
    }

    /**
     * Builds a string of LD and SFS values in which every value, including the first, is preceded
     * by one space.
     */
    public String getStringOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception {

        //Store the individuals according to the populations they belong to
        HashMap<String, IndividualMutationListDatabase> pops = new HashMap<String, IndividualMutationListDatabase>();
        ArrayList<String> pop_name = new ArrayList<String>();
        // HashMap.get returns null for a name not seen yet, so the add throws NullPointerException
        // and the catch creates that population's database. pop_name keeps names in first-seen
        // order, which fixes the output order because HashMap iteration has no order.
        for (IndividualMutationList individual : inds) {
            try {
                pops.get(individual.getName()).add(individual);
            } catch (NullPointerException ex) {
                // Each new group is built with the same M value as the full database.
                IndividualMutationListDatabase id = new IndividualMutationListDatabase(inds.getM());
                id.add(individual);
                pops.put(individual.getName(), id);
                pop_name.add(individual.getName());
            }
        }

        StringBuilder string = new StringBuilder();

        //If there is only one populations, one blocks of LDs will be printed
        if (pop_name.size() == 1) {

            String pop1 = pop_name.get(0);
            double[][] ld = ComputeLD.computeLD(windowSize, windowRank, pops.get(pop1));
            for (double[] cat_ld : ld) {
                for (double value : cat_ld) {
                    string.append(" ").append(value);
                }
            }

            //Print the SFS as well
            int[] sfs = ComputeSFS.computePopulationSFS(pops.get(pop1));
            for (int index = 0; index < sfs.length; index++) {
                string.append(" ").append(sfs[index]);
            }

        } //If the individuals come from more populations, we will out as much blocks on LD as population
        //SFS will be computed on pairs
        else {
            // With several populations, each population except the last writes its LD block and
            // then its joint SFS with every later population, and the last population's LD is
            // appended at the end. Example with populations A, B, C: LD(A), SFS(A,B), SFS(A,C),
            // LD(B), SFS(B,C), LD(C).
            for (int pop_index = 0; pop_index < pop_name.size() - 1; pop_index++) {

                //LD
                String pop1 = pop_name.get(pop_index);
                double[][] ld = ComputeLD.computeLD(windowSize, windowRank, pops.get(pop1));
                for (double[] cat_ld : ld) {
                    for (double value : cat_ld) {
                        string.append(" ").append(value);
                    }
                }

                //SFS
                for (int pop2_index = pop_index + 1; pop2_index < pop_name.size(); pop2_index++) {
                    int[][] sfs = ComputeSFS.computePopulationSFS(pops.get(pop1), pops.get(pop_name.get(pop2_index)));

                    // The joint SFS is flattened row by row, with the first population's index in
                    // the outer loop.
                    for (int sfs_pop1 = 0; sfs_pop1 < sfs.length; sfs_pop1++) {
                        for (int sfs_pop2 = 0; sfs_pop2 < sfs[sfs_pop1].length; sfs_pop2++) {
                            string.append(" ").append(sfs[sfs_pop1][sfs_pop2]);
                        }
                    }

                }
            }

            //LD of the last population
            double[][] ld = ComputeLD.computeLD(windowSize, windowRank, pops.get(pop_name.get(pop_name.size() - 1)));
            for (double[] cat_ld : ld) {
                for (double value : cat_ld) {
                    string.append(" ").append(value);
                }
            }

        }

        return string.toString();

    }

    /**
     * Gives the same values as getStringOfSummaryStatistics by repeating its text building and
     * then parsing that text into doubles, so the vector order matches the text order.
     */
    @Override
    public double[] getDoubleOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception {

        //Store the individuals according to the populations they belong to
        HashMap<String, IndividualMutationListDatabase> pops = new HashMap<String, IndividualMutationListDatabase>();
        ArrayList<String> pop_name = new ArrayList<String>();
        // Same first-seen grouping by name as in getStringOfSummaryStatistics.
        for (IndividualMutationList individual : inds) {
            try {
                pops.get(individual.getName()).add(individual);
            } catch (NullPointerException ex) {
                IndividualMutationListDatabase id = new IndividualMutationListDatabase(inds.getM());
                id.add(individual);
                pops.put(individual.getName(), id);
                pop_name.add(individual.getName());
            }
        }

        StringBuilder string = new StringBuilder();

        //If there is only one populations, one blocks of LDs will be printed
        if (pop_name.size() == 1) {

            String pop1 = pop_name.get(0);
            double[][] ld = ComputeLD.computeLD(windowSize, windowRank, pops.get(pop1));
            for (double[] cat_ld : ld) {
                for (double value : cat_ld) {
                    string.append(" ").append(value);
                }
            }

            //Print the SFS as well
            int[] sfs = ComputeSFS.computePopulationSFS(pops.get(pop1));
            for (int index = 0; index < sfs.length; index++) {
                string.append(" ").append(sfs[index]);
            }

        } //If the individuals come from more populations, we will out as much blocks on LD as population
        //SFS will be computed on pairs
        else {
            for (int pop_index = 0; pop_index < pop_name.size() - 1; pop_index++) {

                //LD
                String pop1 = pop_name.get(pop_index);
                double[][] ld = ComputeLD.computeLD(windowSize, windowRank, pops.get(pop1));
                for (double[] cat_ld : ld) {
                    for (double value : cat_ld) {
                        string.append(" ").append(value);
                    }
                }

                //SFS
                for (int pop2_index = pop_index + 1; pop2_index < pop_name.size(); pop2_index++) {
                    int[][] sfs = ComputeSFS.computePopulationSFS(pops.get(pop1), pops.get(pop_name.get(pop2_index)));

                    for (int sfs_pop1 = 0; sfs_pop1 < sfs.length; sfs_pop1++) {
                        for (int sfs_pop2 = 0; sfs_pop2 < sfs[sfs_pop1].length; sfs_pop2++) {
                            string.append(" ").append(sfs[sfs_pop1][sfs_pop2]);
                        }
                    }

                }
            }

            //LD of the last population
            double[][] ld = ComputeLD.computeLD(windowSize, windowRank, pops.get(pop_name.get(pop_name.size() - 1)));
            for (double[] cat_ld : ld) {
                for (double value : cat_ld) {
                    string.append(" ").append(value);
                }
            }

        }

        // The text starts with a space, so split gives an empty first element; that element is
        // skipped, which is why the array has length - 1 and the index is offset by one. Example:
        // " 0.25 3" splits to "", "0.25", "3" and yields {0.25, 3.0}. With no values the string is
        // empty, split returns one empty element, and the result is an empty array.
        String[] splt = string.toString().split(" ");
        double[] d = new double[splt.length - 1];
        for (int k = 1; k < splt.length; k++) {
            d[k - 1] = Double.parseDouble(splt[k]);
        }

        return d;

    }

    @Override
    public StoreSimulation readRepresentation(String line) {
        // Expects numberOfParameters leading values, then the statistics, separated by single
        // spaces; everything after the parameters becomes the statistics vector. Example with 2
        // parameters: "1.0 2.0 0.3 4" gives params {1.0, 2.0} and statistics {0.3, 4.0}.
        String[] split = line.split(" ");
        double[] params = new double[numberOfParameters];
        double[] sstat = new double[split.length - params.length];
        for (int i = 0; i < params.length; i++) {
            params[i] = Double.parseDouble(split[i]);
        }
        for (int i = params.length; i < split.length; i++) {
            sstat[i - params.length] = Double.parseDouble(split[i]);
        }
        return new ParametersAndSummaryStatistics(params, sstat);
    }

    @Override
    public String getRepresentation(RunSimulationSFS rsm) throws Exception {
        // Only sequence-based runs are handled; SFS-only runs are rejected with an exception.
        throw new UnsupportedOperationException(this.getClass().getName() + " only accepts RunSimulationSequence");

    }

}
