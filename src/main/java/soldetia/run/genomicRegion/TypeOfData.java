package soldetia.run.genomicRegion;

/**
 * Marker type with no members.
 */
public interface TypeOfData {
}
