/*
 * Holds the settings for schedules of effective-size changes: how many change times to produce,
 * the lower and upper Ne bounds, and the step of each random move. Subclasses turn these into
 * EventTime lists through timeWhenNeChanges. FastSimcoalModelWithContinuousNeChange reads the
 * bounds and step for its draws.
 */
package soldetia;

import soldetia.event.demography.Demography;
import soldetia.event.demography.EventTime;

import java.util.ArrayList;

public abstract class FunctionToEstimateTimeTransectsOfChangeOfNe {
    protected final int number_of_time_points;
    protected final int minNe;
    protected final int maxNe;
    protected final int stepBrownianMovement;

    public FunctionToEstimateTimeTransectsOfChangeOfNe(int number_of_time_points, int minNe, int maxNe, int stepBrownianMovement) {
        this.number_of_time_points = number_of_time_points;
        this.minNe = minNe;
        this.maxNe = maxNe;
        this.stepBrownianMovement = stepBrownianMovement;
    }

    public int getMinNe() {
        return minNe;
    }

    public int getMaxNe() {
        return maxNe;
    }

    public int getStepBrownianMovement() {
        return stepBrownianMovement;
    }
    
    public abstract ArrayList<EventTime> timeWhenNeChanges(Demography demography);
}
