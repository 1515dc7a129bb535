/*
 * Draws normally distributed numbers whose mean is read from another Parameter each time a sample
 * is taken, while the spread is a fixed Value. sample() reads the mean, asks it to redraw from its
 * own distribution if reading fails, then scales and shifts a standard normal draw. Every value
 * counts as in range. toString shows the mean by name, or by number when it is a plain Value.
 */
package soldetia.parameter.distribution;

import soldetia.ParameterException;
import soldetia.parameter.Parameter;
import soldetia.parameter.ParameterUpdatableInterface;
import soldetia.parameter.Value;

import java.util.concurrent.ThreadLocalRandom;

public class DistributionGaussianFromParameterValue extends Distribution {

  private final Parameter mean;
  private final Value sd;

  public DistributionGaussianFromParameterValue(Parameter mean_v, Value sd_v) {
    mean = mean_v;
    sd = sd_v;
  }

  @Override
  public Value sd() {
    return sd;
  }

  @Override
  public boolean is_value_in_range(Number v) {
    return true;
  }

  @Override
  public DistributionGaussianFromParameterValue copy() {

    // The mean parameter is copied, but the sd Value is handed on as the same reference.
    return new DistributionGaussianFromParameterValue(mean.copy(), sd);
  }

  @Override
  public String toString() {
    String as = "";
    if (!(mean instanceof Value)) {
      as = mean.getName();
      if (as == null) {
        System.out.println("kk");
      }
    } else {
      try {
        as = Double.toString(((Value) mean).getValue().doubleValue());
      } catch (ParameterException tok) {
        as = "NAN";
      }
    }

    return "N(" + as + "," + sd + ")";
  }

  


  /*
   to get a Gaussian random number N(a,b), just multiple 
   a random number generated from Gaussian N(0,1) distribution
   by b, then added by a.
   */
  @Override
  public Number sample() throws ParameterException {

    Number parameter_from_a;
    try {
      parameter_from_a = mean.getValue();
    } catch (ParameterException tok) {
      ((ParameterUpdatableInterface) mean).updateParameterValueWithDistribution();
      parameter_from_a = mean.getValue();
    }

    // Example: a standard draw of 0.5 with sd 2 and mean 10 gives 0.5 * 2 + 10 = 11.0.
    return (ThreadLocalRandom.current().nextGaussian() * sd.getValue().doubleValue() + parameter_from_a.doubleValue());
  }

}
