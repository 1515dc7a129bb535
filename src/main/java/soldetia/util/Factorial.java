/*
 * Returns n! by recursion; any n of 1 or below, negatives included, gives 1.
 */
package soldetia.util;

public class Factorial {
		public static long fact(long n) {
		    if (n <= 1) return 1;
		    else return n * fact(n-1);
		}
}
