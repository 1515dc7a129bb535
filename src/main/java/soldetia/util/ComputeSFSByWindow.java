/*
 * Splits each callable fragment into fixed-size windows and adds each fully called SNP's genotype
 * pattern to the window that its position falls in.
 */
package soldetia.util;

import soldetia.data.IndividualMutationListDatabase;
import soldetia.data.MutationList;
import soldetia.run.genomicRegion.SFSCHAR;
import soldetia.run.genomicRegion.SFSCHAR_Array;

public class ComputeSFSByWindow {

	private final int number_of_populations;

	public ComputeSFSByWindow(int number_of_populations) {
		this.number_of_populations = number_of_populations;
	}
	
	public  int getNumber_Of_Channels(){
		// One channel per base-3 pattern, less the all-zero and all-two patterns.
		return (int) (Math.pow(3, number_of_populations)-2);
	}

	public int getNumber_of_populations() {
		return number_of_populations;
	}
	
	public  SFSCHAR[][] sfsByWindow(int window_size, IndividualMutationListDatabase database){
		
		MutationList[]m=database.getM();
		SFSCHAR_Array[][] sfs_by_region=new SFSCHAR_Array[m.length][];
		
		for(int fr=0;fr<m.length;fr++){
			
			double length=database.getModel().getCallable_fragments()[fr].getEnd()-
			database.getModel().getCallable_fragments()[fr].getStart();
			
			// Rounds up so a partial last window gets a slot: a length of 2500 with windows of
			// 1000 gives 3.
			int n_windows=(int) (length/window_size);
			
			n_windows = (length%window_size==0)?n_windows:(n_windows+1);
			
			sfs_by_region[fr]=new SFSCHAR_Array[n_windows];
			for(int e=0;e<sfs_by_region[fr].length;e++){
				sfs_by_region[fr][e]=new SFSCHAR_Array(database.size());
			}
						
			MutationList mm=m[fr];
			for(int snp=0;snp<mm.size();snp++){
				// Integer division picks the window, so position 1999 with a size of 1000 goes to
				// window 1.
				int win_counter= mm.get(snp).getPosition()/window_size;
				int[] combination=new int[database.size()];
				
				boolean contains_not_genotype=false;
				
				for(int i=0;i<database.size();i++){
					combination[i]=database.get(i).getSequence(fr).getGenotype(snp);
					// A genotype outside 0..2 leaves the whole SNP out.
					if((combination[i]<=-1 || combination[i]>=3)){
						contains_not_genotype=true;
						break;
					}
				}
								
				if(!contains_not_genotype){
					sfs_by_region[fr][win_counter].add(combination);	
				}							
			}					
		}		
		return sfs_by_region;
	}		
}
