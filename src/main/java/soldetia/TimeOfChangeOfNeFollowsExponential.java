/*
 * For each population, produces number_of_time_points change times that grow geometrically from
 * its sample time up to T after it. Time p is the integer part of (exp(ln(1 + T·a)·p/n) − 1)/a
 * plus the sample time, so a must be nonzero and 1 + T·a positive. Example: T = 1000, a = 0.01 and
 * n = 2 give offsets 231 (from √11 ≈ 3.317) and 1000. An EventTime that indexOf finds already in
 * the list gets this population added instead of a new entry.
 */
package soldetia;

import soldetia.event.demography.Demography;
import soldetia.event.demography.EventTime;
import soldetia.event.demography.population.PopulationException;
import soldetia.parameter.Value;

import java.util.ArrayList;

public class TimeOfChangeOfNeFollowsExponential extends FunctionToEstimateTimeTransectsOfChangeOfNe {
    private final double T;
    private final double a;

    public TimeOfChangeOfNeFollowsExponential(int number_of_time_points,double T, double a, int minNe, int maxNe, int stepBrownianMovement) {
        super(number_of_time_points, minNe, maxNe, stepBrownianMovement);
        this.T = T;
        this.a = a;
    }

    @Override
    public ArrayList<EventTime> timeWhenNeChanges(Demography demography) {
        ArrayList<EventTime> change_Ne_By_population = new ArrayList<>();
        int pop=0;
        for (String po:demography.getPopulation_names()){
        for (int p = 1; p <= number_of_time_points; p++) {
            try {
                EventTime e = new EventTime(Integer.toString(p), new Value((int) ((Math.exp(Math.log((1.0 + T * a)) * p / number_of_time_points) - 1.0) / a) +demography.getTimeOfSample(po)));
                int index = change_Ne_By_population.indexOf(e);
                if (index > -1) {
                    change_Ne_By_population.get(index).add_Population_that_Changes_Ne_at_this_time(pop);
                } else {
                    e.add_Population_that_Changes_Ne_at_this_time(pop);
                    change_Ne_By_population.add(e);
                }
            } catch (PopulationException ignore) {
            }

        }
        // Populations without a sample time are skipped, but pop still advances, so indices follow
        // getPopulation_names.
        pop++;
    }
        return change_Ne_By_population;
    }

}
