/*
 * Concrete subclass of the abstract MetaDeme-and-Deme strategy, supplying its single override.
 */
package soldetia.event.demography.population;

public class StrategyToReceiveImmigrantsInMetaDemeIThroughLeftBorder extends StrategyToReceiveImmigrantsInMetaDemeI {

    @Override
    public void sendBackWardMigrantsFromI_to_J(MetaDeme i, Deme j) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
