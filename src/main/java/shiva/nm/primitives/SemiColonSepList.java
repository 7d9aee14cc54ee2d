package shiva.nm.primitives;

/**
 *
 *  SemiColonSepList.java
 *
 *  Breaks up a semicolon separated list of values in to tokens.
 *
 */

public class SemiColonSepList extends CharSepList {
    /**
     * Same splitting as CharSepList, with ";" as the separator, so "a;b" yields a and b.
     */
    public SemiColonSepList(String list) {
        super(list, ";");
    }
}
