/*
 * Gathers each channel's minimum and maximum separately for every region and hands them to
 * InputOutput_MinMax together with that region's raw window values, so no region's bounds depend
 * on another. The array method simply calls the single-region method once per region.
 */
package soldetia.run.genomicRegion;

public class ComputeScalageWithinRegionInRangeMinusOne_to_One extends ComputeScalage{

	public ComputeScalageWithinRegionInRangeMinusOne_to_One() {
		super(new InputOutput_MinMax(1));
	}


	public GenomicRegionTransformed[] transform(GenomicRegions[] regions) {
		GenomicRegionTransformed[] grt = new GenomicRegionTransformed[regions.length];
		
		//==================================================================
		//normalize each region independently
		//==================================================================
		int c = 0;
		for(GenomicRegions gr : regions) {
			// Output slot c matches input slot c.
			grt[c] = this.transform(gr);
			c++;
		}
		
		return grt;
	}

	
	
	


	public GenomicRegionTransformed transform(GenomicRegions gr) {
		SFSCHAR[] sfs_in_window = gr.getSfs_in_window();
		
		int channels = gr.getNumberOfChannels();
		float[] min = new float[channels];
		float[] max = new float[channels];
		
		for (int ch = 0; ch < channels; ch++) {
			min[ch] = Float.MAX_VALUE;
			max[ch] = 0;
			
			for(SFSCHAR s: sfs_in_window) {
				char v = s.getSfs(ch);
				if(v<min[ch]) {
					min[ch] = v;
				}
				if(v>max[ch]) {
					max[ch] = v;
				}
			}//end of for
			
			// With no windows the minimum keeps its sentinel and the maximum stays 0; resetting
			// gives bounds 0 and 0.
			if(min[ch] == Float.MAX_VALUE) {
				min[ch] = 0;
			}
			
		}//end of for ch 
		
		
		
		
		InputOutput_MinMax io = new InputOutput_MinMax(channels, sfs_in_window.length, min, max); 
		
		for(int ch = 0; ch<channels; ch++) {
			int w = 0;
			for(SFSCHAR s: sfs_in_window) {
				char v = s.getSfs(ch);
				
				// Every value is stored, including those equal to the minimum.
				io.put(ch, w, v);
				
				w++;
			}
			
		}//end of for ch
		
		
		
		
		
		return new GenomicRegionTransformed(io,gr.getParams());
	
	}
	
	
	
}
