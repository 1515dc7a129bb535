/*
 * Tests the parameter layer: distributions that draw values within their bounds, ParameterValue
 * objects whose value is written once, and parameters derived from others, such as scaled, growth,
 * composite, min, max and offset values. The fixed helper builds a ParameterValue whose value is
 * already set, so derived parameters can read it without a draw. Random draws are repeated 50
 * times so that range checks see many outcomes, while the other checks use fixed values and worked
 * formulas.
 */
package soldetia.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import soldetia.ParameterException;
import soldetia.parameter.distribution.DistributionGaussianFromParameterValue;
import soldetia.parameter.distribution.DistributionParameterFixValue;
import soldetia.parameter.distribution.DistributionTruncatedNormal;
import soldetia.parameter.distribution.DistributionUniformFromParameterValue;
import soldetia.parameter.distribution.DistributionUniformFromValue;
import soldetia.parameter.distribution.DistributionUniformFromValueLogScale;
import soldetia.parameter.distribution.DistributionUniformLogScaleFromAPreviousValue;

class ParametersTest {

    /**
     * The value is set explicitly because getValue throws until a value exists, as the last test
     * shows.
     */
    private static ParameterValue fixed(String name, Number v) {
        ParameterValue p = new ParameterValue(name, new DistributionParameterFixValue(new Value(v)));
        p.setValue(v);
        return p;
    }

    @Test
    void distributionsDrawWithinTheirRules() throws Exception {
        for (int draw = 0; draw < 50; draw++) {
            // Integer bounds 3 and 5 draw Integers from the half-open range [3, 5), so only 3 or
            // 4.
            Number i = new DistributionUniformFromValue(new Value(3), new Value(5)).sample();
            assertTrue(i instanceof Integer && (i.intValue() == 3 || i.intValue() == 4));
            // Double bounds give a double in [1.0, 2.0).
            double d = new DistributionUniformFromValue(new Value(1.0), new Value(2.0)).sample().doubleValue();
            assertTrue(1.0 <= d && d < 2.0);
            // Integer arguments give an Integer, and every draw stays within the last two bounds,
            // 5 to 15.
            Number t = new DistributionTruncatedNormal(new Value(10), new Value(100), new Value(5), new Value(15)).sample();
            assertTrue(t instanceof Integer && 5 <= t.intValue() && t.intValue() <= 15);
            // Starting at 300 with exponent bounds 2 and 3, every step stays within 10^2 to 10^3,
            // that is 100 to 1000.
            DistributionUniformLogScaleFromAPreviousValue walker = new DistributionUniformLogScaleFromAPreviousValue(new Value(300.0), 0.5, new Value(2.0), new Value(3.0));
            double walk = walker.sample().doubleValue();
            assertTrue(100 <= walk && walk <= 1000 && walker.is_value_in_range(walk));
        }
        // Mixing an Integer and a Double bound makes sample throw.
        assertThrows(ParameterException.class, () -> new DistributionUniformFromValue(new Value(1), new Value(2.0)).sample());
        // integer exponents in [2, 3) give 10^2 only
        DistributionUniformFromValueLogScale log10 = new DistributionUniformFromValueLogScale(new Value(2), new Value(3));
        assertEquals(100.0, log10.sample());
        // A copy keeps the same bounds and so gives the same single outcome.
        assertEquals(100.0, log10.copy().sample());
        // The accepted range is 10^2 to 10^3: 500 is inside and 5 is not.
        assertTrue(log10.is_value_in_range(500.0) && !log10.is_value_in_range(5.0));
        // a walk past the upper exponent stays at it
        assertEquals(1000.0, new DistributionUniformLogScaleFromAPreviousValue(new Value(1e6), 0.1, new Value(2.0), new Value(3.0)).sample());
        assertEquals(7.5, new DistributionParameterFixValue(new Value(7.5)).sample());

        // a mean with no value yet is drawn from its own distribution first
        ParameterValue mean = new ParameterValue("mean", new DistributionParameterFixValue(new Value(7.0)));
        // With a second value of 0.0 the draw equals the mean exactly, and the mean keeps 7.0 as
        // its own value afterwards.
        assertEquals(7.0, new DistributionGaussianFromParameterValue(mean, new Value(0.0)).sample().doubleValue());
        assertEquals(7.0, mean.getValue());
        ParameterValue upper = new ParameterValue("upper", new DistributionParameterFixValue(new Value(4)));
        // upper draws 4 from its fixed distribution, and the Integer range [3, 4) holds only 3.
        Number between = new DistributionUniformFromParameterValue(new Value(3), upper).sample();
        assertEquals(3, between);
    }

    @Test
    void derivedParametersFollowTheirSources() throws Exception {
        ParameterValue N = fixed("N", 1000.0);
        ParameterValue past = fixed("past", 100.0);
        ParameterValue time = fixed("time", 10.0);
        ParameterValueScalable theta = new ParameterValueScalable("theta", new DistributionUniformFromParameterValue(new Value(1.0), new Value(2.0)));
        // theta divided by N gives 50 / 1000 = 0.05; the copy keeps the link to N.
        theta.setValue(50.0);
        theta.setScalable(N);
        assertEquals(0.05, theta.getScaledValue());
        assertEquals(0.05, ((ParameterValueScalable) theta.copy()).getScaledValue());
        // The scaled name joins the scaling parameter's name and the own name with '#'.
        assertEquals("N#theta", theta.getScaledName());
        // The extra true turns scaling into a product: 2 × 1000 = 2000.
        ParameterValueScalable product = new ParameterValueScalable("rho", new DistributionUniformFromParameterValue(new Value(1.0), new Value(2.0)), true);
        product.setValue(2.0);
        product.setScalable(N);
        assertEquals(2000.0, product.getScaledValue());

        // The growth rate is ln(past / now) / time = ln(100 / 1000) / 10 = ln(0.1) / 10, about
        // -0.230.
        assertEquals(Math.log(0.1) / 10, new ParameterValueExponentialGrowth("g", N, past, time).getValue());
        // a copy follows its sources too
        ParameterValue now = fixed("now", 10.0);
        Parameter grows = new ParameterValueExponentialGrowth("g", now, past, time).copy();
        // The copy reads its source's current value: at copy time it would give ln(100 / 10) / 10,
        // but after the override it gives ln(0.1) / 10.
        now.overrideValue(1000.0);
        assertEquals(Math.log(0.1) / 10, grows.getValue());
        N.addParameter_to_generate_composited(past);
        N.addParameter_to_generate_composited(time);
        // By default the composite multiplies N with each added parameter: 1000 × 100 × 10 = 1e6,
        // named "multi_" followed by the names joined with '_'.
        assertEquals(1000.0 * 100 * 10, N.get_composite_value());
        assertEquals("multi_N_past_time", N.get_composite_name());
        N.setOperation(new OperationGrowth());
        // With OperationGrowth the value becomes ln(1000 / 100) / 10, and past comes before N in
        // the name.
        assertEquals(-Math.log(0.1) / 10, N.get_composite_value());
        assertEquals("growth_past_N_time", N.get_composite_name());

        // The larger value, 2.7, comes back as the Integer 2; likewise the smaller, 3.9, comes
        // back as 3.
        assertEquals(2, new ParameterMaxOfValues(new Value(2.7), new Value(1)).getValue());
        assertEquals(3, new ParameterMinOfValues(new Value(3.9), new Value(5)).getValue());
        // 10 - 3 gives the Double 7.0.
        assertEquals(7.0, new KMinusValue(new Value(3), 10).getValue());
        ValueMinusK minus = new ValueMinusK(fixed("x", 5.8), 2);
        // 5.8 - 2 = 3.8, returned as the Integer 3; the name is taken from the source x.
        assertEquals(3, minus.getValue());
        assertEquals("x", minus.getName());
    }

    @Test
    void aValueIsWrittenOnceUnlessClearedOrOverridden() throws Exception {
        ParameterValue p = new ParameterValue("p", new DistributionParameterFixValue(new Value(1)));
        // Before any value is set, reading it throws.
        assertThrows(ParameterException.class, p::getValue);
        p.setValue(1);
        // A second setValue is ignored, so the value stays 1.
        p.setValue(2);
        assertEquals(1, p.getValue());
        p.overrideValue(3);
        assertEquals(3, p.getValue());
        // Setting null clears the value so that the next update redraws it from the distribution,
        // giving 1 again.
        p.setValue(null);
        p.updateParameterValueWithDistribution();
        assertEquals(1, p.getValue());
        // With no distribution, toString gives "null".
        assertEquals("null", new ParameterValue("q", null).toString());
    }
}
