/*
 * Surface callbacks and lifecycle calls arrive on the UI thread and hand state to the render
 * thread through synchronized setters on the thread object's monitor. The render thread reads that
 * state under the same lock, then does all EGL and renderer work outside it, so EGL objects are
 * only touched on the render thread. setRenderer must come before the view gets a surface or is
 * paused, resumed or detached, as those calls use the thread without a null check.
 * surfaceDestroyed and detaching block the UI thread until the render thread has let go of the
 * surface or has ended.
 */
package workdata.GLSurfaceViewEGL14;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that renders with an EGL14 (OpenGL ES 2) context on its own thread. The thread
 * starts with setRenderer and draws continuously while the view has a surface of known size and
 * is not paused; it ends, calling the renderer's onDestroy, when the view is detached from its
 * window.
 */
public class GLSurfaceViewEGL14 extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GLSurfaceViewEGL14";
    /**
     * Null until setRenderer; every callback below dereferences it.
     */
    private RenderThread mRenderThread;
    /**
     * Read by the render thread each time it waits while paused.
     */
    private boolean mPreserveEGLContextOnPause;

    public GLSurfaceViewEGL14(Context context) {
        super(context);
        // Registers for the surface callbacks that feed the render thread.
        getHolder().addCallback(this);
    }

    public void setRenderer(IRendererEGL14 renderer) {
        if (mRenderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        mRenderThread = new RenderThread(renderer);
        mRenderThread.start();
    }

    /**
     * When true, the EGL context and surface are kept while paused; otherwise they are released
     * and made again on resume, which calls onSurfaceCreated again.
     */
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        mPreserveEGLContextOnPause = preserveOnPause;
    }

    public void onPause() {
        mRenderThread.setPaused(true);
    }

    public void onResume() {
        mRenderThread.setPaused(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mRenderThread.setSurface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mRenderThread.setSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mRenderThread.releaseSurfaceAndWait();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Blocks until run has returned, so onDestroy and EGL teardown are done before the view
        // leaves its window; the thread is not restarted, and a second setRenderer throws.
        mRenderThread.requestExitAndWait();
        super.onDetachedFromWindow();
    }

    private class RenderThread extends Thread {
        private final IRendererEGL14 mRenderer;
        private SurfaceHolder mHolder;
        /**
         * Guarded by this thread's monitor: the UI thread writes them through the synchronized
         * setters and run reads them under the same lock.
         */
        private boolean mPaused, mExit, mSizeChanged, mSurfaceReleased;
        private int mWidth, mHeight;
        /**
         * Touched only on the render thread; the EGL_NO_* values mark what is not made yet or has
         * been released.
         */
        private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
        private EGLConfig mConfig;

        RenderThread(IRendererEGL14 renderer) {
            super("RenderThreadEGL14");
            mRenderer = renderer;
        }

        synchronized void setSurface(SurfaceHolder holder) {
            mHolder = holder;
            notifyAll();
        }

        /**
         * Takes the surface away and returns once the thread has released it, or has ended, as
         * the surface is gone when surfaceDestroyed returns.
         */
        synchronized void releaseSurfaceAndWait() {
            mHolder = null;
            // Cleared before the wake-up, so the wait below needs a release that came after this
            // call.
            mSurfaceReleased = false;
            notifyAll();
            // isAlive ends the wait when the thread has already finished and can no longer release
            // anything.
            while (!mSurfaceReleased && isAlive()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the call returns without waiting for
                    // the release.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        synchronized void setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            // Tells the thread to call onSurfaceChanged before its next frame; several sizes that
            // arrive before then collapse into one call with the latest one.
            mSizeChanged = true;
            notifyAll();
        }

        synchronized void setPaused(boolean paused) {
            mPaused = paused;
            notifyAll();
        }

        /**
         * The flag is set under the lock but join waits outside it, since run needs the same lock
         * to see mExit and leave.
         */
        void requestExitAndWait() {
            synchronized (this) {
                mExit = true;
                notifyAll();
            }
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    boolean sizeChanged;
                    int width, height;
                    SurfaceHolder holder;
                    synchronized (this) {
                        // A surface is drawn only once its size is known.
                        while (!mExit && (mPaused || mHolder == null || mWidth == 0 || mHeight == 0)) {
                            // With the holder gone the EGL surface is destroyed and
                            // releaseSurfaceAndWait is woken; later wake-ups repeat this, and the
                            // release does nothing once the surface is gone.
                            if (mHolder == null) {
                                releaseSurface();
                                mSurfaceReleased = true;
                                notifyAll();
                            }
                            // Paused without preservation drops the context too, so the next
                            // surface gets a new context and the renderer must rebuild its GL
                            // objects in onSurfaceCreated.
                            if (mPaused && !mPreserveEGLContextOnPause) {
                                releaseEgl();
                            }
                            // wait frees the lock so the setters can run; an interrupt here leaves
                            // the loop through the catch below.
                            wait();
                        }
                        if (mExit) {
                            break;
                        }
                        // Copied under the lock and used outside it, so a setter never waits on a
                        // slow frame.
                        holder = mHolder;
                        sizeChanged = mSizeChanged;
                        mSizeChanged = false;
                        width = mWidth;
                        height = mHeight;
                    }
                    // Each new EGL surface calls onSurfaceCreated and forces onSurfaceChanged, so
                    // the renderer learns the size even when no new size has arrived.
                    if (mSurface == EGL14.EGL_NO_SURFACE) {
                        createSurface(holder);
                        mRenderer.onSurfaceCreated();
                        sizeChanged = width > 0 && height > 0;
                    }
                    if (sizeChanged) {
                        mRenderer.onSurfaceChanged(width, height);
                    }
                    mRenderer.onDrawFrame();
                    // A failed swap is only logged, and the loop keeps drawing.
                    if (!EGL14.eglSwapBuffers(mDisplay, mSurface)) {
                        Log.w(TAG, "eglSwapBuffers failed: " + EGL14.eglGetError());
                    }
                }
            } catch (InterruptedException e) {
                Log.w(TAG, "render thread interrupted");
            } finally {
                mRenderer.onDestroy();
                releaseEgl();
            }
        }

        private void createSurface(SurfaceHolder holder) {
            // Display, config and context are made once and kept until releaseEgl; only the window
            // surface is made anew for each surface.
            if (mContext == EGL14.EGL_NO_CONTEXT) {
                mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                EGL14.eglInitialize(mDisplay, version, 0, version, 1);
                // RGBA 8888 with a 16-bit depth buffer and ES 2 rendering; the first matching
                // config is taken.
                int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 16,
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0);
                mConfig = configs[0];
                int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
                mContext = EGL14.eglCreateContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
            }
            mSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, holder.getSurface(),
                    new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
        }

        private void releaseSurface() {
            if (mSurface != EGL14.EGL_NO_SURFACE) {
                // The surface is unbound from the thread before it is destroyed.
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(mDisplay, mSurface);
                mSurface = EGL14.EGL_NO_SURFACE;
            }
        }

        private void releaseEgl() {
            releaseSurface();
            if (mContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mDisplay, mContext);
                // Terminating the display means the next createSurface initializes it again.
                EGL14.eglTerminate(mDisplay);
                mContext = EGL14.EGL_NO_CONTEXT;
                mDisplay = EGL14.EGL_NO_DISPLAY;
            }
        }
    }
}
