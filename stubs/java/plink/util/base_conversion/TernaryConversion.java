// Stand-in for the plink library's TernaryConversion, which cannot be had here: only the members
// this project calls.
package plink.util.base_conversion;

/**
 * BaseConversion in base 3.
 */
public class TernaryConversion {

    public static int[] conversion_from_decimal_to_ternary(int value, int length) {
        return BaseConversion.conversion_from_decimal_to_base(value, length, 3);
    }

    public static int conversion_from_ternary_to_decimal(int[] digits) {
        return BaseConversion.conversion_from_base_to_decimal(digits, 3);
    }
}
