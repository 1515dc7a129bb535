package soldetia.data;

import soldetia.FastSimcoalModel;

import java.util.ArrayList;

import plink.util.SNPGenotypeByteArray;
import plink.util.database.PlinkDatabaseSNPGenotypeByteArray;

/**
 * Individuals sharing the per-chromosome mutation lists held in m.
 */
public class IndividualMutationListDatabase extends ArrayList<IndividualMutationList>{
    
    
    private MutationList[] m;
    
    public IndividualMutationListDatabase(MutationList[] m) {
        setM(m);
    }
    
    public IndividualMutationListDatabase(PlinkDatabaseSNPGenotypeByteArray plink) {
        
        
        loadPlinkDatabase(plink);
        
        
    }
    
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
    
    /**
     * Builds one mutation list per chromosome, numbered from 1, then one genotype sequence per
     * individual.
     */
    private void loadPlinkDatabase(PlinkDatabaseSNPGenotypeByteArray plink) {
        
        //get the number of chromosomes
        int max_chr = Byte.MIN_VALUE;
        
        for (SNPGenotypeByteArray snp:plink) {
            
            if (snp.getSnp().getChromosome() > max_chr) {
                
                max_chr = snp.getSnp().getChromosome();
            }
            
        }
        
        // Chromosome c goes to index c-1, so the array length is the largest chromosome number. A
        // chromosome 0 would give index -1.
        if (max_chr >=0) {
            
            m = new MutationList[max_chr];

            for (int e=0;e< m.length;e++) {

                m[e] = new MutationList();

            }



            //construct the mutation list

            plink.forEach((snp) -> {
                int chr = snp.getSnp().getChromosome()-1;
                m[chr].add(new SNP(snp.getSnp().getPosition(),snp.getSnp().getA().toString().charAt(0),snp.getSnp().getB().toString().charAt(0)));
            });
            
            
        } else {
            
             // With no SNPs, max_chr keeps Byte.MIN_VALUE and a single empty chromosome is used.
             m = new MutationList[1];
             m[0]= new MutationList();
            
        }
        
        for (int indiv=0;indiv<plink.getIndividuals().length;indiv++) {
            
            IndividualMutationList i = new IndividualMutationList(plink.getIndividuals()[indiv].getFamilyName(), m);
            
            
            // Tracks the next slot in each chromosome's sequence; this relies on each chromosome's
            // SNPs appearing in the same order as in its sorted mutation list.
            int[] counter = new int[m.length];
            //set the genotypes
            for (int s=0;s<plink.size();s++) {
                
                int chr = plink.get(s).getSnp().getChromosome();
                
                i.getSequence(chr-1).setGenotype(counter[chr-1], plink.get(s).getGenotypes()[indiv]);
                counter[chr-1]++;
                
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
    
    public int getNumberOfChromosomes() {
        
        return m.length;
    }
    
    
    /**
     * Copies the SNPs of one chromosome, index given from 0, with positions start to end
     * inclusive, into a one-chromosome database, along with each individual's matching genotypes.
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
            
            // The list is sorted by position, so no later SNP can fall in the window.
            if (snp.getPosition() > end) {
                
                break;
                
            }
            
            // c holds the SNP's index in the source list, which is also its genotype index in each
            // individual's sequence.
            c++;
            
        }
        
        
        IndividualMutationListDatabase ifrag = new IndividualMutationListDatabase(mt);
        
        
        for (IndividualMutationList ind : this) {
            
            IndividualMutationList copy = new IndividualMutationList(ind.getName(), mt);
            int kk = 0;
            for (int i : mtsToRetrieve) {
                copy.getSequence(0).setGenotype(kk, ind.getSequence(chromosome).getGenotype(i));
                kk++;
            }
            
            ifrag.add(copy);
            
        }
        
        return ifrag;
                
    }
    
}
