package soldetia.run.summary_statistic;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.run.RunSimulationSFS;
import soldetia.run.RunSimulationSequence;
import soldetia.run.StoreSimulation;

/**
 * Contract shared by the summary-statistic encoders: each turns a simulation into one line of
 * parameter values followed by statistics, and some can parse such a line back.
 */
public interface StringRepresentationOfSimulation {

    /*
     * Runs the simulation through the given RunSimulationSequence and returns the representation of the
     * simulation combining the parameter values and the summary statistics.
     * The representation returned by this method could be complex as this method not only runs the simulation
     * but also computes the summary statistics.
     *
     * Alternatively, runSimulation can be run first and the resulting inds can then be processed
     * to get the summary statistics with the method getStringOfSummaryStatistics or getDoubleOfSummaryStatistics
     */
    String getRepresentation(RunSimulationSequence rsm) throws Exception;

    /**
     * Variant for simulators that produce an SFS directly rather than per-individual mutation
     * lists; implementations may throw or return null.
     */
    String getRepresentation(RunSimulationSFS rsm) throws Exception;

    /*
     if it returns null, it is not handled
     Reads the values on a line at once
     */
    StoreSimulation readRepresentation(String line);
    
    /*
     * Returns the summary statistics of a simulation represented as a double array (vector of doubles)
     */
    double[] getDoubleOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception;

}
