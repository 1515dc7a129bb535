/*
 * Turns a simulated modern SFS into the one an ancient sample would show. Each simulated SNP is
 * expanded into its combination of base-3 digits, one per sampled population, which is passed in
 * place through deamination, then read coverage, then contamination, and counted again in a new
 * SFS of the same length. Every callable position without a SNP is then tried as an all-zero
 * combination that deamination may make look polymorphic. Only populations flagged ancient are
 * deaminated or contaminated.
 */
package soldetia.run;

import soldetia.FastSimcoalModel;
import soldetia.ParameterException;
import soldetia.data.FragmentList;
import soldetia.event.demography.population.Contamination;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.Parameter;
import soldetia.run.summary_statistic.StringRepresentationOfSimulation;
import soldetia.util.RandomMultinomial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

import plink.util.base_conversion.BaseConversion;

/**
 * Simulates an ancient version of the sample by applying deamination, coverage and contamination to the simulated SFS.
 */

public class RunSimulationSFSAncient extends RunSimulationSFSModern {

    public RunSimulationSFSAncient(FastSimcoalModel model, String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(model, folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFSAncient(String folderToStoreResults, String folderFastSimcoal2, String fastSimcoal2Name, StringRepresentationOfSimulation str) {
        super(folderToStoreResults, folderFastSimcoal2, fastSimcoal2Name, str);
    }

    public RunSimulationSFSAncient(StringRepresentationOfSimulation str) {
        super(str);
    }
    
    
    @Override
    public int[] retrieveSFS() throws Exception{
        // Runs fastsimcoal2 through the modern class first; index c of the result holds the SNP
        // count of category c+1.
        int[] sfs = super.retrieveSFS();
        // null when the simulator ran out of time, as the parent returns it
        if (sfs == null) {
            return null;
        }
        int total_snps = 0;
        for(int s:sfs){
            total_snps += s;
        }
        int sfs_ancient[] = new int[sfs.length];
        for(int c=0; c<sfs.length; c++){
            for(int snp=0; snp<sfs[c]; snp++){
                // The combination is rebuilt for every SNP because the steps below overwrite comb
                // in place; with 2 sampled populations it holds 2 base-3 digits, so values run 0
                // to 8.
                int comb[] = BaseConversion.conversion_from_decimal_to_base(c+1, super.getModel().getDemography().getNumberOfPopulationsThatAreSampled(),3);
                boolean can_deaminate = deaminate_polymorphic(comb);
                if(can_deaminate){
                    simulateCoverage(comb);
                    contaminate(comb);
                    int value = BaseConversion.conversion_from_base_to_decimal(comb, 3);
                    try{
                    // A combination that ends all zero gives index -1 and, like any index past the
                    // array, is skipped by the catch, so the ancient SFS can hold fewer sites than
                    // the input.
                    sfs_ancient[value - 1] += 1;
                    } catch (java.lang.ArrayIndexOutOfBoundsException e){
                        // combinations outside the SFS are dropped
                    }
                }
                    
            }
        }
        
        int total_length_callable=0;
        for(FragmentList callable_fragment:model.getCallable_fragments()){
            total_length_callable += callable_fragment.callableLength();
        }
        // E.g. 1000 callable bases and 40 SNPs leave 960 monomorphic positions; if the SNPs
        // outnumber the callable length the loop does not run.
        int positions_without_snps = total_length_callable - total_snps;
        for(int pos=0; pos<positions_without_snps; pos++){
            int comb[] = BaseConversion.conversion_from_decimal_to_base(0, super.getModel().getDemography().getNumberOfPopulationsThatAreSampled(),3);
            boolean is_deaminated = deaminate_fixed(comb);
            if(is_deaminated){
                simulateCoverage(comb);
                contaminate(comb);
                int value = BaseConversion.conversion_from_base_to_decimal(comb, 3);
                try{
                sfs_ancient[value - 1] += 1;
                } catch (java.lang.ArrayIndexOutOfBoundsException e){
                    // combinations outside the SFS are dropped
                }
            }
        }
        return sfs_ancient;
    }
    
    
    /**
     * Draws one base from the genome's A, C, T, G proportions; an A or T site stays all zero and
     * is not counted. For a C or G, each ancient population gets two independent trials at its
     * deamination rate, so a rate of 0.1 gives digit 2 with probability 0.01 and 1 with
     * probability 0.18.
     */
    private boolean deaminate_fixed(int comb[]) throws ParameterException {
        double proportion_of_nucleotides[] = model.getPercentage_ACTG_in_genome();
        RandomMultinomial rm = new RandomMultinomial(proportion_of_nucleotides);
        int nucs[] = rm.sample(1);
        int nuc = nucs[0];
        char a = allele(nuc);
        double change;
        ArrayList<Integer> idsOfPopsThatAreSampled = model.getDemography().getIdsOfPopulationsThatAreSampled();
        if (a == 'C' || a == 'G') {
            for (int pop = 0; pop < idsOfPopsThatAreSampled.size(); pop++) {
                int i = idsOfPopsThatAreSampled.get(pop);
                if (model.getDemography().isPopulationIAncient(i)) {
                    change = deamination(a, i).getValue().doubleValue();
                    comb[pop] = ThreadLocalRandom.current().nextDouble() <= change ? 1 : 0;
                    comb[pop] += ThreadLocalRandom.current().nextDouble() <= change ? 1 : 0;
                }
            }
        }
        return BaseConversion.conversion_from_base_to_decimal(comb, 3) != 0;
    }
    
    /**
     * Draws both alleles of the site from the genome proportions. For a C/T or G/A pair each of
     * the 2-g trials raises the digit by one at the C or G rate; for T/C or A/G each of the g
     * trials lowers it, so the digit stays within 0 to 2. E.g. C/T with g = 0 and rate 0.2 ends at
     * 1 with probability 0.32.
     */
    private boolean deaminate_polymorphic(int comb[]) throws ParameterException {
        double proportion_of_nucleotides[] = model.getPercentage_ACTG_in_genome();
        RandomMultinomial rm = new RandomMultinomial(proportion_of_nucleotides);
        int nucs[] = rm.sample(2);
        int nuc = nucs[0];
        char a = allele(nuc);
        nuc = nucs[1];
        char b = allele(nuc);
        double change;
        ArrayList<Integer> idsOfPopsThatAreSampled = model.getDemography().getIdsOfPopulationsThatAreSampled();
        boolean case1 = ((a == 'C') && (b == 'T')) || ((a == 'G') && (b == 'A'));
        boolean case2 = ((b == 'C') && (a == 'T')) || ((b == 'G') && (a == 'A'));
        boolean cas1 = ((a == 'C') || (a == 'G'));
        boolean cas2 = ((b == 'C') || (b == 'G'));
        int sign = case1 ? 1 : -1;
        if (case1 || case2) {
            for (int pop = 0; pop < idsOfPopsThatAreSampled.size(); pop++) {
                int i = idsOfPopsThatAreSampled.get(pop);
                if (model.getDemography().isPopulationIAncient(i)) {
                    // A C/T site takes the C to T rate, a G/A site the G to A rate.
                    change = deamination(case1 ? a : b, i).getValue().doubleValue();
                    byte g = (byte) comb[pop];
                    int rep = case1 ? 2-g : g;
                    for (int chances_to_change = 0; chances_to_change < rep; chances_to_change++) {
                        g += (ThreadLocalRandom.current().nextDouble() <= change) ? (byte) sign : (byte) 0;
                    }
                    comb[pop] = g;
                }
            }
        } else if (cas1 || cas2) {
            // Here one allele is C or G but the pair is no C/T or G/A transition; a deamination on
            // any of the rep trials drops the whole site by returning false, and surviving digits
            // keep their value. When both alleles are C or G, a's rate and 2-g trials are used.
            for (int pop = 0; pop < idsOfPopsThatAreSampled.size(); pop++) {
                int i = idsOfPopsThatAreSampled.get(pop);
                if (model.getDemography().isPopulationIAncient(i)) {
                    // The rate of the C or G that can deaminate.
                    change = deamination(cas1 ? a : b, i).getValue().doubleValue();
                    byte g = (byte) comb[pop];
                    int rep = cas1 ? 2-g : g;
                    for (int chances_to_change = 0; chances_to_change < rep; chances_to_change++) {
                        g = (ThreadLocalRandom.current().nextDouble() < change) ? (byte) -1 : g;
                        if(g < 0){
                            return false;
                        }
                    }
                    comb[pop] = g;
                }
            }
        }
        return true;
    }

    /**
     * Redraws every digit equal to 1, in any sampled population, ancient or not, from reads: each
     * of ceil(coverage) reads counts with probability 0.5, and the share of counted reads, doubled
     * and truncated, becomes 0, 1 or 2.
     */
    private void simulateCoverage(int comb[]) throws ParameterException {
        double coverage;
        double count;
        ArrayList<Integer> idsOfPopsThatAreSampled = model.getDemography().getIdsOfPopulationsThatAreSampled();
        for (int pop = 0; pop < comb.length; pop++) {
            if (comb[pop] == 1) {
                int i = idsOfPopsThatAreSampled.get(pop);
                coverage = model.getDemography().getCoverageI(i).getValue().doubleValue();
                count = 0;
                for (int r = 0; r < coverage; r++) {
                    count += (ThreadLocalRandom.current().nextDouble() < 0.5) ? 0.0 : 1.0;
                }
                // With coverage 4, 0 or 1 counted reads give 0, 2 or 3 give 1, and 4 give 2;
                // coverage 2.5 takes 3 reads but divides by 2.5, and coverage 0 gives 0/0, which
                // casts to 0.
                count = count / coverage;
                comb[pop] = (byte) (2 * count);
            }
        }
    }

    /**
     * For each ancient sampled population, every contamination entry in turn copies the
     * contaminant's current digit over its own with the entry's probability, so the last entry to
     * fire wins. binarySearch finds the contaminant's slot in comb and relies on the sampled ids
     * being in ascending order.
     */
    public void contaminate(int comb[]) throws ParameterException, PopulationException {
        ArrayList<Integer> idsOfPopsThatAreSampled = model.getDemography().getIdsOfPopulationsThatAreSampled();
        for (int pop = 0; pop < comb.length; pop++) {
            int i = idsOfPopsThatAreSampled.get(pop);
            if (model.getDemography().isPopulationIAncient(i)) {
                String contaminated_name = model.getDemography().getPopulation_names()[i];
                ArrayList<Contamination> con = model.getDemography().getContaminationInPopulationI(contaminated_name);
                for (Contamination c : con) {
                    double pcon = c.getPercentageOfContamination().getValue().doubleValue();
                    //get population ids and position in the sample
                    int j = model.getDemography().getPosition(c.getContaminant());
                    int pop_contaminant = Collections.binarySearch(idsOfPopsThatAreSampled, j);
                    if (ThreadLocalRandom.current().nextDouble() < pcon) {
                        comb[pop] = comb[pop_contaminant];
                    }
                }
            }
        }
    }

    /**
     * The deamination rate of a C (C to T) or a G (G to A) in population i.
     */
    private Parameter deamination(char base, int i) {
        // Callers pass only C or G, so any other base is read as G.
        return base == 'C' ? model.getDemography().getDeamination_C_to_T_inI(i) : model.getDemography().getDeamination_G_to_A(i);
    }

    /**
     * Codes 0 to 2 follow the A, C, T, G order of the genome proportions; every other code maps to
     * G.
     */
    private char allele(int nuc) {
        switch (nuc) {
            case 0:
                return 'A';
            case 1:
                return 'C';
            case 2:
                return 'T';
            default:
                return 'G';
        }
    }
}
