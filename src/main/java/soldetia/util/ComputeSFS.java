/*
 * Counts SNPs by their genotype pattern across individuals, either as full patterns per fragment
 * or pooled, or by total derived allele count for one population or jointly for two. A SNP is used
 * only when every genotype read is within range and it is polymorphic, meaning its total is above
 * 0 and below 2N.
 */
package soldetia.util;

import soldetia.data.IndividualMutationListDatabase;

import java.util.Arrays;

import plink.util.base_conversion.BaseConversion;

public class ComputeSFS {
	
	public static int[][] computeSFS_by_Fragment(IndividualMutationListDatabase database){
		
		System.out.println("TOTAL NUMBER OF FRAGMENTS IN COMPUTESFS" +database.getM().length);
		
		// Each pattern is read as a base-3 number and stored at that value minus one. The all-zero
		// pattern (0) and the all-two pattern (3^N - 1) would fall outside the array, which is why
		// the n check drops both and the width is 3^N - 2.
		int[][] sfs=new int[database.getM().length][(int) Math.pow(3, database.size())-2];
		for(int fr=0;fr<database.getM().length;fr++){
			for(int snp=0;snp<database.getM()[fr].size();snp++){
							
				int[]sfs_snp=new int[database.size()];
				
				boolean include=true;
				int n=0;
				for(int i=0;i<database.size();i++){
					byte gg=database.get(i).getSequence(fr).getGenotype(snp);
					if(gg>2){
						include=false;
						break;
					}
					sfs_snp[i]=gg;
					n+=gg;
				}
				
				if(include){
					if(n>0 && n<(2*database.size())){
					try {
						sfs[fr][BaseConversion.conversion_from_base_to_decimal(sfs_snp, 3) - 1]++;
					}catch (ArrayIndexOutOfBoundsException tok) {
						System.out.println(Arrays.toString(sfs_snp));
						throw (tok);
					}
						
					}
				}				
			}
		}
		
		return sfs;
	}
	
	public static int[] computeSFS(IndividualMutationListDatabase database){
		int[] sfs=new int[(int) Math.pow(3, database.size())-2];
		for(int fr=0;fr<database.getM().length;fr++){
			for(int snp=0;snp<database.getM()[fr].size();snp++){
							
				int[]sfs_snp=new int[database.size()];
				
				boolean include=true;
				int n=0;
				for(int i=0;i<database.size();i++){
					byte gg=database.get(i).getSequence(fr).getGenotype(snp);
					// Unlike the per-fragment version, negative genotypes also drop the SNP here.
					if(gg<=-1 || gg>=3){
						include=false;
						break;
					}
					sfs_snp[i]=gg;
					n+=gg;
				}
				
				if(include){
					if(n>0 && n<(2*database.size())){
					try {
						sfs[BaseConversion.conversion_from_base_to_decimal(sfs_snp, 3) - 1]++;
					}catch (ArrayIndexOutOfBoundsException tok) {
						System.out.println(Arrays.toString(sfs_snp));
						throw (tok);
					}
						
					}
				}				
			}
		}
		
		return sfs;
	}
	
	
	
	public static int[] computePopulationSFS(IndividualMutationListDatabase database){
		int[] sfs=new int[2*database.size()-1];
		for(int fr=0;fr<database.getM().length;fr++){
			for(int snp=0;snp<database.getM()[fr].size();snp++){
							
				
				boolean include=true;
				int n=0;
				for(int i=0;i<database.size();i++){
					byte gg=database.get(i).getSequence(fr).getGenotype(snp);
					if(gg>2){
						include=false;
						break;
					}
					n+=gg;
				}
				
				if(include){
					if(n>0 && n<(2*database.size())){
					try {
						// A total of n derived alleles goes to slot n - 1. With 3 individuals the
						// array has 5 slots, and n = 4 lands in slot 3.
						sfs[n - 1]++;
					}catch (ArrayIndexOutOfBoundsException tok) {
						System.out.println(Arrays.toString(sfs)+" "+n);
						throw (tok);
					}
					}
				}				
			}
		}		
		return sfs;
	}
	
	
/**
 * Both databases are read at the same fragment and SNP index, so they must share one SNP layout. A
 * SNP counts only if it is polymorphic in each database.
 */
public static int[][] computePopulationSFS(IndividualMutationListDatabase database1,IndividualMutationListDatabase database2){
		
		int[][] sfs=new int[2*database1.size()-1][2*database2.size()-1];
		
		for(int fr=0;fr<database1.getM().length;fr++){
			for(int snp=0;snp<database1.getM()[fr].size();snp++){
							
				
				boolean include=true;
				int n=0;
				for(int i=0;i<database1.size();i++){
					byte gg=database1.get(i).getSequence(fr).getGenotype(snp);
					if(gg>2){
						include=false;
						break;
					}
					n+=gg;
				}
				
				if(include){
					if(n>0 && n<(2*database1.size())){
						
						boolean include2=true;
						int n2=0;
						for(int i=0;i<database2.size();i++){
							byte gg=database2.get(i).getSequence(fr).getGenotype(snp);
							if(gg>2){
								include2=false;
								break;
							}
							n2+=gg;
						}
						
						if(include2){
							if(n2>0 && n2<(2*database2.size())){
							try {
								sfs[n - 1][n2 - 1]++;
							}catch (ArrayIndexOutOfBoundsException tok) {
								System.out.println(Arrays.toString(sfs)+" "+n2);
								throw (tok);
							}
								
							}
						}
						
						
					}
				}				
			}
		}		
		return sfs;
	}

}
