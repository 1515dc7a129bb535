/*
 * Abstract count store for one window, one char per channel, where k individuals give 3^k - 2
 * channels. Subclasses implement adding patterns, setting combinations, reading channels and
 * extracting populations.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;

public abstract class SFSCHAR<SFSCHAR> {

    protected int n;
    protected final int n_channels;
    protected final int number_of_individuals;

    public SFSCHAR(int number_of_individuals) {
        n = 0;
        this.number_of_individuals = number_of_individuals;
        // Example: 2 individuals give 3^2 - 2 = 7 channels.
        this.n_channels = (int) (Math.pow(3, number_of_individuals) - 2);
    }

    public SFSCHAR(char[] sfs) {
        n = 0;
        // The array holds 3^k - 2 channels for k individuals; for example, 25 channels give 3.
        number_of_individuals = (int) Math.round(Math.log(sfs.length + 2) / Math.log(3.0));
        // The channel count is the array length itself, with no check that it fits 3^k - 2.
        n_channels = sfs.length;
    }
    
    public int getN() {
        return n;
    }

    public int getNumberOfChannels() {
        return n_channels;
    }

    public abstract void add(int[] pattern);

    public abstract void add(int[] pattern, int count);

    public abstract void setCombination(int index, char value);

    public abstract void setCombination(int index, int value);

    /**
     * A char is an unsigned 16-bit value, so counts read here lie between 0 and 65535.
     */
    public abstract char getSfs(int channel); 

    public abstract void addCombination(int index, int value);

    public abstract SFSCHAR extract_populations(int[] populations);

    public abstract SFSCHAR getSFSOfStringRepresentation(String representation, int number_of_individuals);

    public abstract ArrayList<Integer> get_channels_with_observations();
    
    public abstract char[] getCharRepresentation();
}
