/*
 * A mutable pair of two int values, with public fields and plain getters.
 */
package app.ad.log;

public class IntPair {
    public int first;
    public int second;
    
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
    
    public int getFirst() {
        return first;
    }
    
    public int getSecond() {
        return second;
    }
}
