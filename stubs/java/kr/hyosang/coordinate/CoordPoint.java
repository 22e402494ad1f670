// Stands in for kr.hyosang.coordinate's CoordPoint: an x/y (or lon/lat) pair.
package kr.hyosang.coordinate;

public class CoordPoint {

    public double x;
    public double y;

    public CoordPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
