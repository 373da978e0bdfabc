/*
 * Receives the outcome of a bitmap load for one file and scale.
 */
package app.bitmap.cache;

public interface LoadCallback {
    public void onLoaded(String file, float scale, boolean res);
}
