// Stand-in for the plink library's BinaryTransformer, which cannot be had here: only the members
// this project calls.
package plink.util.base_conversion;

/**
 * Binary digits of a value as bytes, the most significant first.
 */
public class BinaryTransformer {

    public static byte[] byteCode(int value, int numberOfDigits) {
        byte[] digits = new byte[numberOfDigits];
        for (int d = numberOfDigits - 1; d >= 0; d--) {
            digits[d] = (byte) (value & 1);
            value >>= 1;
        }
        return digits;
    }

    public static int byteDecode(byte[] digits) {
        int value = 0;
        for (byte d : digits) {
            value = value * 2 + d;
        }
        return value;
    }
}
