// Stand-in for the plink library's BaseConversion, which cannot be had here: only the members
// this project calls.
package plink.util.base_conversion;

/**
 * Converts between a number and its digits in a base, the most significant digit first.
 */
public class BaseConversion {

    /**
     * The digits of value in the given base, padded with leading zeros to length digits.
     */
    public static int[] conversion_from_decimal_to_base(int value, int length, int base) {
        int[] digits = new int[length];
        for (int d = length - 1; d >= 0; d--) {
            digits[d] = value % base;
            value /= base;
        }
        return digits;
    }

    public static int conversion_from_base_to_decimal(int[] digits, int base) {
        int value = 0;
        for (int d : digits) {
            value = value * base + d;
        }
        return value;
    }
}
