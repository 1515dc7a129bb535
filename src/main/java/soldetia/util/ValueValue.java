/*
 * Holds a pair of doubles that compare only by the second value, so sorting ranks pairs by that
 * value.
 */
package soldetia.util;

public class ValueValue implements Comparable<ValueValue> {

	private double v1;
	private double v2;
	
	public ValueValue(double v1, double v2) {
		super();
		setValueOne(v1);
		setValueTwo(v2);
	}

	public final void setValueOne(double v1) {
		this.v1 = v1;
	}

	public final void setValueTwo(double v2) {
		this.v2 = v2;
	}

	public double getValueOne() {
		return v1;
	}

	public double getValueTwo() {
		return v2;
	}

	@Override
	public int compareTo(ValueValue o) {
		// Double.compareTo places NaN above every number.
		return new Double(getValueTwo()).compareTo(new Double(o.getValueTwo()));
	}

	
	
}
