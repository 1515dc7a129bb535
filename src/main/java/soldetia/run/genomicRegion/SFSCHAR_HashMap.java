/*
 * Stores the same channel layout sparsely, in a hash map from channel index to char count, so
 * channels never observed take no space. add converts a combination to its channel and discards
 * out-of-range or zero counts. addCombination and setCombination work on channel indices and
 * update n directly. The text form matches the array version's " channel_count" layout, sorted by
 * channel.
 */
package soldetia.run.genomicRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import plink.util.base_conversion.BaseConversion;
import plink.util.base_conversion.TernaryConversion;

public class SFSCHAR_HashMap extends SFSCHAR<SFSCHAR_HashMap> {

    public SFSCHAR_HashMap(int number_of_individuals) {
        super(number_of_individuals);
    }
    
    public SFSCHAR_HashMap(char[] sfs) {
        super(sfs);
        
        // setCombination already adds each count to n; channels with no count are not stored
        for(int i=0; i<sfs.length; i++){
            if (sfs[i] != 0) this.setCombination(i, sfs[i]);
        }
    }    

    /**
     * Field initializers run after super returns and before the constructor body, so this map
     * exists when the constructor's loop calls setCombination.
     */
    private final HashMap<Integer, Character> sfs = new HashMap<>();

    @Override
    public void add(int[] combination) {
        this.add(combination, 1);
    }

    @Override
    public void add(int[] combination, int s) {
        // Channel index is the base-3 code minus one, as in the array form; the all-zero and
        // all-two codes fall outside the channels and, like zero counts, are not stored.
        int v = BaseConversion.conversion_from_base_to_decimal(combination, 3) - 1;
        if (v >= 0 && v < n_channels && s != 0) this.addCombination(v, s);
    }

    @Override
    public void setCombination(int i, char s) {
        this.sfs.put(i, s);
        this.n += s;
    }

    @Override
    public void addCombination(int v, int s) {
    
        try {
            // A missing channel makes get return null, and unboxing it throws the
            // NullPointerException caught below, which then starts the channel at s; n grows by s
            // on both paths.
            int a = this.sfs.get(v);
            a += s;
            this.sfs.put(v, (char)a);
        } catch (NullPointerException tok) {
            this.sfs.put(v, (char)s);
        }
        this.n += s;
    }

    @Override
    public void setCombination(int i, int s) {
        this.sfs.put(i, (char)s);
        this.n += s;
    }
    
    @Override
    public char getSfs(int ch){
        Character a = this.sfs.get(ch);
        
        return (a!=null) ? a : 0;
    }    
    
    @Override
    public ArrayList<Integer> get_channels_with_observations(){
        // Keys come out in hash map order, not sorted.
        return new ArrayList<>(this.sfs.keySet());
    }

    @Override
    public char[] getCharRepresentation() {
        final char[] sfs_char = new char[n_channels];
        ArrayList<Integer> keys = get_channels_with_observations();
        // Every channel without a key stays zero in the dense array.
        keys.forEach((i) -> {sfs_char[i] = this.sfs.get(i);});
        
        return sfs_char;
    }

    @Override
    public SFSCHAR_HashMap extract_populations(int[] populations_to_be_extracted) {
        SFSCHAR_HashMap new_sfs = new SFSCHAR_HashMap(populations_to_be_extracted.length);
        
        for (int c = 0; c < this.n_channels; c++) {
            int col = c + 1;
            int[] combination = TernaryConversion.conversion_from_decimal_to_ternary(col, this.number_of_individuals);
            int number_snps = 0;
            
            try {
                // An absent channel throws on unboxing and leaves number_snps at 0. add then skips
                // zero counts, so empty channels get no keys.
                number_snps = this.sfs.get(c);
            } catch (NullPointerException e) {

            }
            
            int[] new_combination = new int[populations_to_be_extracted.length];
            int k = 0;
            for (int id : populations_to_be_extracted) {
                new_combination[k] = combination[id];
                k++;
            }
            new_sfs.add(new_combination, number_snps);
        }

        return new_sfs;
    }

    @Override
    public String toString() {
        StringBuilder a = new StringBuilder();
        Iterator<Integer> combK = sfs.keySet().iterator();

        ArrayList<Integer> combs = new ArrayList<>();

        while (combK.hasNext()) {
            combs.add(combK.next());
        }
        
        // Sorting makes the output list channels in ascending order, whatever the hash map order
        // is.
        Collections.sort(combs);
        
        combs.forEach((c) -> {a.append(" ").append(c).append("_").append((int)sfs.get(c));});

        return a.toString();
    }

    @Override
    public SFSCHAR_HashMap getSFSOfStringRepresentation(String line, int number_of_individuals) {
        final SFSCHAR_HashMap sfss = new SFSCHAR_HashMap(number_of_individuals);
        String[] split_elements = line.split(" ");
         // begins at 1 because empty string at 0
        for(int el=1; el<split_elements.length; el++){
            String e = split_elements[el];
            String[] splito = e.split("_");
            // setCombination replaces rather than adds, so a channel repeated in the text keeps
            // its last count.
            sfss.setCombination(Integer.parseInt(splito[0]), Integer.parseInt(splito[1]));
        }
        return sfss;    
    }
}
