/*
 * Abstract base declaring one operation that acts on a MetaDeme and a Deme.
 */
package soldetia.event.demography.population;

public abstract class StrategyToReceiveImmigrantsInMetaDemeI {
    public abstract void sendBackWardMigrantsFromI_to_J(MetaDeme i,Deme j);
}
