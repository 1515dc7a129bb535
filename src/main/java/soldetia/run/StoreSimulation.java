package soldetia.run;

/**
 * What a StringRepresentationOfSimulation reads back from one of its lines.
 */
public interface StoreSimulation {
}
