/*
 * Reduces patterns over many populations to patterns over every set of four, and each set owns a
 * block of 81 slots in a fixed order. sfs_by_four_pops reprojects an existing spectrum into these
 * blocks. sfsByWindow builds the blocks directly from genotypes, one window at a time.
 */
package soldetia.util;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.data.MutationList;
import soldetia.run.genomicRegion.SFSCHAR;
import soldetia.run.genomicRegion.SFSCHAR_HashMap;

import plink.util.base_conversion.BaseConversion;

public class ComputeSFSFourPopsByWindow extends ComputeSFSByWindow {

	private int comps = 0;
	private final int number_of_populations;

	public ComputeSFSFourPopsByWindow(int number_of_populations) {
		super(number_of_populations);
		// The number of four-population subsets times 81; with 6 populations that is 15 * 81 =
		// 1215.
		comps = (number_of_populations * (number_of_populations - 1) * (number_of_populations - 2)
				* (number_of_populations - 3)) / 24;
		comps *= Math.pow(3, 4);

		this.number_of_populations = number_of_populations;
	}

	@Override
	public int getNumber_Of_Channels() {

		return comps;

	}

	public double[] sfs_by_four_pops(double[] sfs) {
		// With four or fewer populations, the spectrum is returned unchanged.
		if (number_of_populations > 4) {
			double[]fsfs=new double[comps];
			int add=0;
			for(int i1=0;i1<number_of_populations-3;i1++){
				for(int i2=i1+1;i2<number_of_populations-2;i2++){
					for(int i3=i2+1;i3<number_of_populations-1;i3++){
						for(int i4=i3+1;i4<number_of_populations;i4++){
							for(int snp=0;snp<sfs.length;snp++){
								// Entry snp stands for pattern value snp + 1, undoing the
								// minus-one offset used when spectra are filled.
								int[] c=BaseConversion.conversion_from_decimal_to_base(snp+1, number_of_populations,3);
								int[] c4=new int[4];
								c4[0]=c[i1];
								c4[1]=c[i2];
								c4[2]=c[i3];
								c4[3]=c[i4];
								// The four chosen digits are re-encoded as a value from 0 to 80
								// and added to the block of the current subset.
								int comb=BaseConversion.conversion_from_base_to_decimal(c4, 3);
								fsfs[add+comb]+=sfs[snp];								
							}		
							// Subsets are visited in lexicographic order, so block offsets follow
							// that order; sfsByWindow uses the same order.
							add+=Math.pow(3, 4);
						}
					}
				}
			}
			
			return fsfs;
		} else {
			return sfs;
		}

	}
	
	
	
	/**
	 * Copies the counts to doubles and projects them with the method above.
	 */
	public double[] sfs_by_four_pops(int[] sfs){
		
		double[]s= new double[sfs.length];
		for(int e=0;e<s.length;e++){
			s[e]=sfs[e];
		}
		return sfs_by_four_pops(s);
	}

	@Override
	public SFSCHAR[][] sfsByWindow(int window_size, IndividualMutationListDatabase database) {

		MutationList[] m = database.getM();
		SFSCHAR_HashMap[][] sfs_by_region = new SFSCHAR_HashMap[m.length][];

		for (int fr = 0; fr < m.length; fr++) {

			// Inclusive length; the window count truncates, so a trailing partial window gets no
			// slot and its SNPs are left out.
			double length = database.getModel().getCallable_fragments()[fr].getEnd()
					- database.getModel().getCallable_fragments()[fr].getStart() + 1;

			MutationList mm = m[fr];

			sfs_by_region[fr] = new SFSCHAR_HashMap[(int) (length / window_size)];
			for (int e = 0; e < sfs_by_region[fr].length; e++) {
				sfs_by_region[fr][e] = new SFSCHAR_HashMap(database.size());
			}

			int add = 0;
			// Subsets here are taken over the individuals in the database. Each SNP adds one count
			// under a key made of its pattern value plus the block offset.
			for (int i1 = 0; i1 < database.size()-3; i1++) {
				for (int i2 = i1 + 1; i2 < database.size()-2; i2++) {
					for (int i3 = i2 + 1; i3 < database.size()-1;i3++) {
						for(int i4=i3+1;i4<database.size();i4++){
							
							for (int snp = 0; snp < mm.size(); snp++) {
								int win_counter = mm.get(snp).getPosition() / window_size;
								
								int[] combination = new int[4];
								
								combination[0] = database.get(i1).getSequence(fr).getGenotype(snp);
								combination[1] = database.get(i2).getSequence(fr).getGenotype(snp);
								combination[2] = database.get(i3).getSequence(fr).getGenotype(snp);
								combination[3] = database.get(i4).getSequence(fr).getGenotype(snp);
								
								// A genotype outside 0..2 marks missing here; the all-zero and all-two
								// codes are kept.
								if (win_counter < sfs_by_region[fr].length && combination[0]>=0 && combination[0]<3 && combination[1]>=0 && combination[1]<3
										&& combination[2]>=0 && combination[2]<3 && combination[3]>=0 && combination[3]<3) {

									int i = BaseConversion.conversion_from_base_to_decimal(combination, 3);
									sfs_by_region[fr][win_counter].addCombination(i + add, 1);

								}
							}
						// Moves to the next 81-slot block after each subset, matching
						// sfs_by_four_pops.
						add+=Math.pow(3, 4);
						}
								
					}

				}

			}


		}

		return sfs_by_region;
	}

}
