// Stand-in for the plink library's individual record, which cannot be had here: only the members
// this project calls, and the constructor that builds one.
package plink.util;

public class Individual {

    private final String familyName;

    public Individual(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
