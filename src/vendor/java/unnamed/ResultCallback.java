/*
 * Callback interface that receives one PreviewResult through onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(PreviewResult result);
}
