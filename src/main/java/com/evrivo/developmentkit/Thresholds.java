/*
 * Holds ten integers in pairs, arcs and arc1s, for each of the distances 10, 20, 30, 50 and 100
 * cm, with a getter and setter for each field. The full constructor sets all ten, and the empty
 * constructor leaves each field at zero. No values are checked or derived.
 */
package com.evrivo.developmentkit;

public class Thresholds {
    private int arcs10cm;
    private int arc1s10cm;
    private int arcs20cm;
    private int arc1s20cm;
    private int arcs30cm;
    private int arc1s30cm;
    private int arcs50cm;
    private int arc1s50cm;
    private int arcs100cm;
    private int arc1s100cm;

    /**
     * Arguments alternate arcs then arc1s for each distance in ascending order; because all of
     * them are int, swapping two neighbours compiles without error.
     */
    public Thresholds(int arcs10cm, int arc1s10cm, int arcs20cm, int arc1s20cm, int arcs30cm, int arc1s30cm, int arcs50cm, int arc1s50cm, int arcs100cm, int arc1s100cm) {
        this.arcs10cm = arcs10cm;
        this.arc1s10cm = arc1s10cm;
        this.arcs20cm = arcs20cm;
        this.arc1s20cm = arc1s20cm;
        this.arcs30cm = arcs30cm;
        this.arc1s30cm = arc1s30cm;
        this.arcs50cm = arcs50cm;
        this.arc1s50cm = arc1s50cm;
        this.arcs100cm = arcs100cm;
        this.arc1s100cm = arc1s100cm;
    }

    public Thresholds() {

    }

    /**
     * Accessors named ARC1S_ and ARCS_ map to the arc1s and arcs fields with the same distance
     * suffix.
     */
    public int getARC1S_100cm() {
        return arc1s100cm;
    }

    public int getARC1S_10cm() {
        return arc1s10cm;
    }

    public int getARC1S_20cm() {
        return arc1s20cm;
    }

    public int getARC1S_30cm() {
        return arc1s30cm;
    }

    public int getARC1S_50cm() {
        return arc1s50cm;
    }

    public int getARCS_100cm() {
        return arcs100cm;
    }

    public int getARCS_10cm() {
        return arcs10cm;
    }

    public int getARCS_20cm() {
        return arcs20cm;
    }

    public int getARCS_30cm() {
        return arcs30cm;
    }

    public int getARCS_50cm() {
        return arcs50cm;
    }

    public void setARC1S_100cm(int arc1s100cm) {
        this.arc1s100cm = arc1s100cm;
    }

    public void setARC1S_10cm(int arc1s10cm) {
        this.arc1s10cm = arc1s10cm;
    }

    public void setARC1S_20cm(int arc1s20cm) {
        this.arc1s20cm = arc1s20cm;
    }

    public void setARC1S_30cm(int arc1s30cm) {
        this.arc1s30cm = arc1s30cm;
    }

    public void setARC1S_50cm(int arc1s50cm) {
        this.arc1s50cm = arc1s50cm;
    }

    public void setARCS_100cm(int arcs100cm) {
        this.arcs100cm = arcs100cm;
    }

    public void setARCS_10cm(int arcs10cm) {
        this.arcs10cm = arcs10cm;
    }

    public void setARCS_20cm(int arcs20cm) {
        this.arcs20cm = arcs20cm;
    }

    public void setARCS_30cm(int arcs30cm) {
        this.arcs30cm = arcs30cm;
    }

    public void setARCS_50cm(int arcs50cm) {
        this.arcs50cm = arcs50cm;
    }
}
