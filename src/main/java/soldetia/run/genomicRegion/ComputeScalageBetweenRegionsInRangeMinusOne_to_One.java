package soldetia.run.genomicRegion;

/**
 * Min-max scaling whose per-channel range is first taken over all regions; calling
 * transform(GenomicRegions) directly needs min and max already allocated by the array overload.
 */
public class ComputeScalageBetweenRegionsInRangeMinusOne_to_One extends ComputeScalage{

	
	
	private float[] min;
	private float[] max;
	
	public ComputeScalageBetweenRegionsInRangeMinusOne_to_One() {
		super(new InputOutput_MinMax(1));
	}
	
	public GenomicRegionTransformed[] transform(GenomicRegions[] regions) {
		GenomicRegionTransformed[] grt = new GenomicRegionTransformed[regions.length];
		//get the min max
		int number_of_channels = regions[0].getNumberOfChannels();
		this.min = new float[number_of_channels];
		this.max = new float[number_of_channels];
		
		for(int ch = 0; ch<number_of_channels; ch++) {
			this.min[ch] = Float.MAX_VALUE;
			// Starting max at 0 assumes values are never negative, which holds since char is
			// unsigned.
			this.max[ch] = 0;
		}//end of for
		
		
		for(GenomicRegions region: regions) {
			SFSCHAR[] sfs_in_window = region.getSfs_in_window();
			for(SFSCHAR s: sfs_in_window) {
				char[] sfs_char = s.getCharRepresentation();
				for(int ch = 0; ch<sfs_char.length; ch++) {
					char v = sfs_char[ch];
					if(v<this.min[ch]) {
						this.min[ch] = v;
					}
					if(v>this.max[ch]) {
						this.max[ch] = v;
					}
				}
			}
		}
		
		for (int ch = 0; ch < this.min.length; ch++) {
			// A channel that never got a value keeps Float.MAX_VALUE; reset it to 0 so the range
			// stays finite.
			if(this.min[ch] == Float.MAX_VALUE) {
				this.min[ch] = 0;
			}
		}
		
		//==========================
		//now transform the regions
		//=========================
		int c = 0;
		for(GenomicRegions gr : regions) {
			
			System.out.println("Transforming "+c+" from "+regions.length);
			
			grt[c] = this.transform(gr);
			
			c++;
			
		}//end of for
		return grt;
	}




	
	
	


	public GenomicRegionTransformed transform(GenomicRegions gr) {
		SFSCHAR[] sfs_in_window = gr.getSfs_in_window();
		
		int channels = gr.getNumberOfChannels();
		
		//obtain the min and max of this region per channel
		for (int ch = 0; ch < channels; ch++) {
			int min_sfs = Integer.MAX_VALUE;
			int max_sfs = 0;
			
			for(SFSCHAR s: sfs_in_window) {
				char v = s.getSfs(ch);
				if(v<min_sfs) {
					min_sfs = v;
				}
				if(v>max_sfs) {
					max_sfs = v;
				}
			}//end of for s
			// This region's range widens the range gathered across all regions, so every region
			// is scaled by the same min and max; a region with no windows brings min 0.
			this.min[ch] = Math.min(this.min[ch], min_sfs==Integer.MAX_VALUE?0:min_sfs);
			
			
			
			
			this.max[ch] = Math.max(this.max[ch], max_sfs);
			
		}//end of channels
		
		
		//standardized
		InputOutput_MinMax standardized_by_channel = new InputOutput_MinMax(sfs_in_window[0].getNumberOfChannels() , sfs_in_window.length+0 , this.min, this.max); 
		for(int ch = 0; ch<channels; ch++) {

			for (int ww= 0; ww<sfs_in_window.length; ww++) {
				// values equal to the channel minimum are not stored
				if(sfs_in_window[ww].getSfs(ch)!= this.min[ch]) {
					standardized_by_channel.put(ch, ww,  sfs_in_window[ww].getSfs(ch));
				}
				
			}//end of for w

		}//end of for ch
		
		return new GenomicRegionTransformed(standardized_by_channel,gr.getParams());
		
	}
	
	
	
}
