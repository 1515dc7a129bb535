/*
 * Groups each polymorphic, fully genotyped SNP by its derived allele frequency. Then, within each
 * frequency class and chromosome, it scores every SNP pair closer than windowSize by the absolute
 * value of HR.HR. It averages those scores per class and per rounded distance. The result has one
 * row per frequency class and one column per distance bin, and bins with no pairs stay 0.
 */
package soldetia.util;

import soldetia.data.IndividualMutationList;
import soldetia.data.IndividualMutationListDatabase;
import soldetia.util.genetics.HR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ComputeLD {
	
	public static double[][] computeLD(int windowSize, int windowRank,IndividualMutationListDatabase d){

		// With ten or fewer individuals, each class is one allele count. For 5 individuals k is
		// 0.1, a frequency of 0.3 gives round(3) - 1 = 2, and counts 1..9 fill rows 0..8. Above
		// ten individuals, rows are frequency tenths 0..10 with no shift.
		double k_category = (d.size()<=10?(1.0/(2*d.size())):0.1);
		int n_category = (d.size()<=10?((2*d.size())-1):11);
		int shift = (d.size()<=10?1:0);


		// One column per distance rounded to a multiple of windowRank, up to windowSize rounded.
		int n_distances = (int) Math.round((double) windowSize / windowRank) + 1;
		double[][]r=new double[n_category][n_distances];
		double[][]s=new double[n_category][n_distances];

		// derived allele frequency category -> chromosome -> SNP indices
		HashMap<Integer,HashMap<Integer,ArrayList<Integer>>>daf_category=new HashMap<Integer,HashMap<Integer,ArrayList<Integer>>>();

		for(int ch=0;ch<d.getM().length;ch++){
			for(int snp=0;snp<d.getM()[ch].size();snp++){
				double daf_f =  0;
				double n =  0;


				for(IndividualMutationList ind:d){
					byte g=ind.getSequence(ch).getGenotype(snp);
					if(g<3){
						daf_f +=  g;
						n += 2;
					}
				}

				daf_f /= n;

				// Only SNPs where every genotype is below 3 reach n = 2N, and frequencies of 0 or
				// 1 are dropped, so the class index stays within the rows.
				if (n == 2 * d.size() && (daf_f * (1 - daf_f) != 0)) {	
					int category = (int) Math.round(daf_f / k_category) - shift;

					HashMap<Integer, ArrayList<Integer>> chromosome = daf_category.get(category);
					if(chromosome==null){
						chromosome=new HashMap<Integer, ArrayList<Integer>>();
						daf_category.put(category,chromosome);
					}

					ArrayList<Integer> vva = chromosome.get(ch);
					if(vva==null){
						vva=new ArrayList<Integer>();
						chromosome.put(ch, vva);
					}


					vva.add(snp);
				}
			}
		}

		Iterator<Integer> daf_cat=daf_category.keySet().iterator();
		while(daf_cat.hasNext()){
			int cat=daf_cat.next();
			Iterator<Integer> chr_cat=daf_category.get(cat).keySet().iterator();
			while(chr_cat.hasNext()){
				int chr=chr_cat.next();
				ArrayList<Integer> snps_chr_cat=daf_category.get(cat).get(chr);
				for(int snp1=0;snp1<snps_chr_cat.size()-1;snp1++){
					// The first SNP's genotypes are read once and reused for every partner SNP.
					byte[]g_snp1=new byte[d.size()];
					for(int e=0;e<d.size();e++){
						g_snp1[e]=d.get(e).getSequence(chr).getGenotype(snps_chr_cat.get(snp1));
					}
					for(int snp2=snp1+1;snp2<snps_chr_cat.size();snp2++){

						int distanceBetween_snp1_snp2 = Math.abs(d.getM()[chr].get(snps_chr_cat.get(snp1)).getPosition()
								- d.getM()[chr].get(snps_chr_cat.get(snp2)).getPosition());

						if (distanceBetween_snp1_snp2 < windowSize) {

							// Distance is rounded to the nearest multiple of windowRank; the last
							// column in r and s holds distances that round up to windowSize.
							int windowCategory = (int) Math.round((double) distanceBetween_snp1_snp2 / windowRank);

							byte[]g_snp2=new byte[d.size()];
							for(int e=0;e<d.size();e++){
								g_snp2[e]=d.get(e).getSequence(chr).getGenotype(snps_chr_cat.get(snp2));
							}

							double cr=Math.abs(HR.HR(g_snp1, g_snp2));
							r[cat][windowCategory] +=cr;
							s[cat][windowCategory] +=  1;

						}
					}
				}
			}
		}

		for(int cat=0;cat<r.length;cat++){
			for(int win=0;win<r[cat].length;win++){
				if(s[cat][win]>0){
					// Turns each summed score into a mean over the pairs counted in that cell.
					r[cat][win]/=s[cat][win];
				}
			}
		}


		return r;

	}

}
