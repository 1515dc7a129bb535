/*
 * Keeps a set of individuals that share one MutationList per chromosome. It is built either from
 * ready-made lists or from a plink database. Loading from plink first counts the chromosomes, then
 * builds sorted lists without repeated positions, maps each plink SNP to its index in those lists,
 * and finally creates one individual per plink individual holding its genotype bytes.
 * getDatabaseOfFragment cuts one chromosome window out into a new single-chromosome database.
 */
package soldetia.data;

import soldetia.FastSimcoalModel;

import java.util.ArrayList;

import plink.util.SNPGenotypeByteArray;
import plink.util.database.PlinkDatabaseSNPGenotypeByteArray;

public class IndividualMutationListDatabase extends ArrayList<IndividualMutationList>{
    
    
    private MutationList[] m;
    
    /**
     * No individuals are created here; callers add them afterwards.
     */
    public IndividualMutationListDatabase(MutationList[] m) {
        setM(m);
    }
    
    public IndividualMutationListDatabase(PlinkDatabaseSNPGenotypeByteArray plink) {
        
        
        loadPlinkDatabase(plink);
        
        
    }
    
    /**
     * Field initializers run before either constructor body, so these defaults cannot overwrite
     * anything set while loading.
     */
    private FastSimcoalModel model = null;
    private int excluded_SNPs = 0;
    private int included_SNPs = 0;
    
    
    public void setIncluded_SNPs(int included_SNPs) {
        this.included_SNPs = included_SNPs;
    }
    
     public void setExcluded_SNPs(int excluded_SNPs) {
        this.excluded_SNPs = excluded_SNPs;
    }
     
    public int getExcluded_SNPs() {
        return excluded_SNPs;
    }
    
    
    public int getIncluded_SNPs() {
        return included_SNPs;
    }
    
    private void loadPlinkDatabase(PlinkDatabaseSNPGenotypeByteArray plink) {
        
        //get the number of chromosomes
        int max_chr = Byte.MIN_VALUE;
        
        // On an empty database max_chr stays at Byte.MIN_VALUE, and loading takes the
        // single-chromosome branch.
        for (SNPGenotypeByteArray snp:plink) {
            
            if (snp.getSnp().getChromosome() > max_chr) {
                
                max_chr = snp.getSnp().getChromosome();
            }
            
        }
        
        // Chromosome c goes to index c-1, so the array length is the largest chromosome number.
        // SNPs on chromosome 0 (unplaced) have no list and are left out.
        if (max_chr >0) {
            
            m = new MutationList[max_chr];

            for (int e=0;e< m.length;e++) {

                m[e] = new MutationList();

            }



            //construct the mutation list

            plink.forEach((snp) -> {
                int chr = snp.getSnp().getChromosome()-1;
                // The list keeps positions sorted and refuses a repeated position, so the first
                // SNP at a position keeps its alleles. Each allele is the first character of its
                // string form.
                if (chr >= 0) m[chr].add(new SNP(snp.getSnp().getPosition(),snp.getSnp().getA().toString().charAt(0),snp.getSnp().getB().toString().charAt(0)));
            });
            
            
        } else {
            
             // With no SNPs on chromosome 1 or above, a single empty chromosome is used.
             m = new MutationList[1];
             m[0]= new MutationList();
            
        }
        
        // slot[s]: the index of SNP s in its chromosome's sorted list, or -1 when it lies on
        // chromosome 0 or repeats a position that an earlier SNP holds.
        int[] slot = new int[plink.size()];
        boolean[][] taken = new boolean[m.length][];
        for (int s=0;s<plink.size();s++) {
            int chr = plink.get(s).getSnp().getChromosome()-1;
            // The lookup matches on position alone, because SNP ordering ignores alleles.
            slot[s] = chr < 0 ? -1 : m[chr].indexOf(new SNP(plink.get(s).getSnp().getPosition(),'N','N'));
            if (slot[s] < 0) continue;
            // Each chromosome gets its own flag array, created the first time one of its SNPs maps
            // to an index.
            if (taken[chr] == null) taken[chr] = new boolean[m[chr].size()];
            // If two plink SNPs on chromosome 1 both sit at position 500, the first claims that
            // index. The second gets -1, so its genotypes are skipped.
            if (taken[chr][slot[s]]) slot[s] = -1; else taken[chr][slot[s]] = true;
        }
        
        for (int indiv=0;indiv<plink.getIndividuals().length;indiv++) {
            
            IndividualMutationList i = new IndividualMutationList(plink.getIndividuals()[indiv].getFamilyName(), m);
            
            
            //set the genotypes
            for (int s=0;s<plink.size();s++) {
                
                int chr = plink.get(s).getSnp().getChromosome();
                
                // Chromosome numbers here start at 1, while sequence indices start at 0.
                if (slot[s] >= 0) i.getSequence(chr-1).setGenotype(slot[s], plink.get(s).getGenotypes()[indiv]);
                
            }
            
            this.add(i);
            
        }
        
        
    }

    public void setModel(FastSimcoalModel model) {
        this.model = model;
    }

    public FastSimcoalModel getModel() {
        return model;
    }
    

    public void setM(MutationList[] m) {
        this.m = m;
    }

    public MutationList[] getM() {
        return m;
    }
    
    /**
     * After a plink load this equals the largest chromosome number, or 1 when no SNP is on
     * chromosome 1 or above.
     */
    public int getNumberOfChromosomes() {
        
        return m.length;
    }
    
    
    /**
     * Here the chromosome is a 0-based index into m, and the bounds are inclusive. For SNPs at
     * 100, 200, 300 and 400 with window 150-300, the new list holds 200 and 300, and the indices
     * retrieved are 1 and 2.
     */
    public IndividualMutationListDatabase getDatabaseOfFragment(int chromosome,int start,int end) {
        
        
        MutationList[] mt = new MutationList[1];
        
        mt[0] = new MutationList();
        
        ArrayList<Integer> mtsToRetrieve = new ArrayList<>();
        
        //find the SNPS within the window...
        int c = 0;
        for (SNP snp:m[chromosome]) {
            
            if (snp.getPosition()>= start && snp.getPosition()<=end) {
                
                mt[0].add(snp);
                mtsToRetrieve.add(c);
                
            }
            
            // The lists are sorted by position, so the first SNP past the end stops the scan. c
            // counts list indices and is advanced only for SNPs that do not stop it.
            if (snp.getPosition() > end) {
                
                break;
                
            }
            
            c++;
            
        }
        
        
        // The new database shares the selected SNP objects at chromosome index 0; the model and
        // SNP counters are not carried over.
        IndividualMutationListDatabase ifrag = new IndividualMutationListDatabase(mt);
        
        
        for (IndividualMutationList ind : this) {
            
            IndividualMutationList copy = new IndividualMutationList(ind.getName(), mt);
            int kk = 0;
            for (int i : mtsToRetrieve) {
                // kk renumbers the kept SNPs from 0 in the new list.
                copy.getSequence(0).setGenotype(kk, ind.getSequence(chromosome).getGenotype(i));
                kk++;
            }
            
            ifrag.add(copy);
            
        }
        
        return ifrag;
                
    }
    
}
