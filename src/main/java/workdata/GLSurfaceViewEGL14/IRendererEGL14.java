package workdata.GLSurfaceViewEGL14;

/**
 * Drawing callbacks of GLSurfaceViewEGL14, all called on its render thread with the EGL context
 * current.
 */
public interface IRendererEGL14 {
    /**
     * A window surface has been created and made current.
     */
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    /**
     * Called for every frame; the buffers are swapped after it returns.
     */
    void onDrawFrame();

    /**
     * The render thread is ending.
     */
    void onDestroy();
}
