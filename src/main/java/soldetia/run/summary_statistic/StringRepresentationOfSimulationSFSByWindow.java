/*
 * Represents a sequence simulation as per-window site frequency spectra and reads such lines back
 * into a GenomicRegionsStoringSFSCHAR. A line holds the space-separated parameters, a tab, the
 * number of sampled populations, ';', and then each window's string followed by ':'.
 * getRepresentation writes this format and readRepresentation parses it. The ComputeSFSByWindow
 * object is handed to GenomicRegionsStoringSFSCHAR in both directions.
 */
package soldetia.run.summary_statistic;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.parameter.ParameterDistribution;
import soldetia.run.RunSimulationSFS;
import soldetia.run.RunSimulationSequence;
import soldetia.run.StoreSimulation;
import soldetia.run.genomicRegion.GenomicRegionsStoringSFSCHAR;
import soldetia.run.genomicRegion.SFSCHAR;
import soldetia.run.genomicRegion.SFSCHAR_HashMap;
import soldetia.util.ComputeSFSByWindow;

import java.util.ArrayList;

public class StringRepresentationOfSimulationSFSByWindow implements StringRepresentationOfSimulation {

    /**
     * Window length passed to GenomicRegionsStoringSFSCHAR; it stays 50000 unless set by the
     * two-argument constructor or setWindow_size.
     */
    private int window_size = 50000;
    private ComputeSFSByWindow csf;

    public StringRepresentationOfSimulationSFSByWindow(ComputeSFSByWindow csf, int window_size) {
        this.window_size = window_size;
        this.csf = csf;
    }

    public StringRepresentationOfSimulationSFSByWindow(ComputeSFSByWindow csf) {
        this.csf = csf;
    }

    public ComputeSFSByWindow getCsf() {
        return csf;
    }

    public void setWindow_size(int window_size) {
        this.window_size = window_size;
    }

    @Override
    public String getRepresentation(RunSimulationSequence rsm) throws Exception {

        GenomicRegionsStoringSFSCHAR db = null;
        StringBuilder string = new StringBuilder();
        IndividualMutationListDatabase inds = null;

        // A failing simulation is printed and returns null, and a null or empty result also
        // returns null, so nothing is thrown from this step.
        try {

            inds = rsm.runSimulation();
            if (inds == null || inds.isEmpty()) {
                return null;
            }

        } catch (Exception e) {
            System.out.println("This is the exception " + e);
            return null;
        }

        ArrayList<ParameterDistribution> params = rsm.getModel().getListParameters();
        // Parameters are kept both as doubles for the region object and as text for the line.
        double[] parameters = new double[params.size()];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = params.get(i).getValue().doubleValue();
        }

        string.append(params.get(0).getValue());
        for (int i = 1; i < params.size(); i++) {
            string.append(" ").append(params.get(i).getValue());
        }

        string.append("\t").append(rsm.getModel().getDemography().getNumberOfPopulationsThatAreSampled()).append(";");

        db = new GenomicRegionsStoringSFSCHAR(this.csf, inds, window_size, parameters);

        // Each window string ends with ':'; readRepresentation only recovers the windows if their
        // strings contain no ':' or ';'.
        for (SFSCHAR sfs_in_window : db.getSfs_in_window()) {
            String windowString = sfs_in_window.toString();
            string.append(windowString).append(":");
        }

        return string.toString();

    }

    @Override
    public double[] getDoubleOfSummaryStatistics(IndividualMutationListDatabase inds) throws Exception {
        return null;
    }

    @Override
    public String getRepresentation(RunSimulationSFS rsm) throws Exception {

        throw new UnsupportedOperationException(this.getClass().getName() + " can only be run with RunSimulationSequence objects");

    }

    @Override
    public StoreSimulation readRepresentation(String line) {

        // Splitting on ';' and then on the tab recovers the parameter text and the population
        // count. Java's split drops the trailing empty piece after the last ':', so no empty
        // window is parsed. Example: "0.1 2\t3;w1:w2:" gives parameters {0.1, 2.0}, 3 populations
        // and windows w1 and w2.
        String[] split = line.split(";");

        String[] kk = split[0].split("\t");

        int number_of_populations = Integer.parseInt(kk[1]);

        String[] out = kk[0].split(" ");
        double[] parameters = new double[out.length];
        ArrayList<SFSCHAR> sfsW = new ArrayList<>();

        for (int i = 0; i < out.length; i++) {
            parameters[i] = Double.parseDouble(out[i]);
        }

        out = split[1].split(":");

        for (String w : out) {

            SFSCHAR sfsWindow = new SFSCHAR_HashMap(number_of_populations);

            // The parsed window must be an SFSCHAR_HashMap, otherwise the cast throws
            // ClassCastException.
            sfsWindow = (SFSCHAR_HashMap) sfsWindow.getSFSOfStringRepresentation(w, number_of_populations);

            sfsW.add(sfsWindow);
        }
        return new GenomicRegionsStoringSFSCHAR(csf, sfsW, parameters);
    }


}
