/*
 * Produces change times evenly spaced by ne_changes_each_n_generations, named 1 to
 * number_of_time_points, without looking at the demography. Example: three points every 100
 * generations give times 100, 200 and 300, and no populations are attached to them.
 */
package soldetia;

import soldetia.event.demography.Demography;
import soldetia.event.demography.EventTime;
import soldetia.parameter.Value;

import java.util.ArrayList;

public class TimeOfChangeOfNeContinuousTransects extends  FunctionToEstimateTimeTransectsOfChangeOfNe{
    private final int ne_changes_each_n_generations;

    public TimeOfChangeOfNeContinuousTransects(int number_of_time_points, int ne_changes_each_n_generations, int minNe, int maxNe, int stepBrownianMovement ){
        super(number_of_time_points, minNe, maxNe, stepBrownianMovement);
        this.ne_changes_each_n_generations=ne_changes_each_n_generations;
    }
    
    @Override
     public ArrayList<EventTime> timeWhenNeChanges(Demography demography) {
        ArrayList<EventTime> change_Ne_By_population = new ArrayList<>();
        for (int p = 1; p <= number_of_time_points; p++) {
            EventTime e = new EventTime(Integer.toString(p), new Value(ne_changes_each_n_generations * p));
            change_Ne_By_population.add(e);
        }
        return change_Ne_By_population;
    }
}
