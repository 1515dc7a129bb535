/*
 * Immutable record pairing a contaminant name with a contaminated name, plus a Parameter for the
 * share of contamination. All three fields are set once in the constructor and only read
 * afterwards through the getters.
 */
package soldetia.event.demography.population;

import soldetia.parameter.Parameter;

public class Contamination {

    private final String contaminant;
    private final String contaminated;
    private final Parameter percentageOfContamination;

    public Contamination(String contaminant, String contaminated,
            Parameter percentageOfContamination) {
        this.contaminant = contaminant;
        this.contaminated = contaminated;
        this.percentageOfContamination = percentageOfContamination;
    }

    public String getContaminant() {
        return contaminant;
    }

    public String getContaminated() {
        return contaminated;
    }

    public Parameter getPercentageOfContamination() {
        return percentageOfContamination;
    }
}
