package workdata.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import java.util.List;

import workdata.IridiumLib;
import workdata.IridiumSettings;

/**
 * Hidden 1x1 camera preview whose frames are handed to native code on the main thread.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
	private static final String TAG = "iRidiumCamera";
	private Camera mCamera = null;
	//Surface prepared for draw
	private SurfaceHolder mHolder;
	//Camera count
	private int mCamCount;
	//Camera type. -1 = no camera
	public static int mCamType = -1;
	//Camera quality. -1 = no camera
	public static int mQuality = -1;
	//Camera orient. -1 = no camera
	public static int mOri = -1;
	//Camera need start
	private boolean mNeedStart = false;
	//Frame is being processed
	private boolean mInProcessing = false;
	//Main thread handler
	Handler mHandler = new Handler(Looper.getMainLooper());
	//Frame parameter
	int mType = 0;
	Camera.Parameters mCamParam = null;
	Camera.Size mSize = null;
	Camera.CameraInfo mInfo = null;
	int mWidth = 0;
	int mHeight = 0;
	
	//Pixel data
	private byte[] mPixels;
	//Calback for get frame data
	private CustomPreviewCallback mPreviewCallback = new CustomPreviewCallback();
	//Preview statuses
	public enum PREVIEWSTATE
	{
		STOP,	//Stop preview
		PAUSE,	//Pause preview
		WORK	//Working
	}
	//Set default
	private PREVIEWSTATE mInPreview = PREVIEWSTATE.STOP;
	//Get active state
	public final PREVIEWSTATE getInPreview() 
	{
		return mInPreview;
	}

	//Set active state
	public final void setInPreview(PREVIEWSTATE inPreview)
	{
		this.mInPreview = inPreview;
	}

	//Runnable for Handler
	private Runnable mRunnable = new Runnable()
	{
		public void run()
		{
			mInProcessing = true;
			
			// Bytes per row derived from the buffer, e.g. a 640x480 frame of 460800 bytes gives
			// 960; mHeight must be nonzero, so this runs only after onPreviewFrame has filled the
			// fields. A preview restarted since the frame was queued has cleared mInfo, and the
			// frame is dropped.
			int stride = mPixels.length / mHeight;
			if (mInfo != null)
				IridiumLib.cameraFrame(mWidth, mHeight, stride, mType, mPixels, IridiumSettings.getOrientation(), mInfo.orientation, IridiumSettings.getRealView());
			
			mInProcessing = false;
		}
	};
	
	//Custom preview callback
	private class CustomPreviewCallback implements Camera.PreviewCallback
	{
		/**
		 * Clears cached camera data so the next frame rereads format, size and info, which may
		 * differ after a restart or camera switch.
		 */
		public void reset()
		{
			mType = 0;
			mCamParam = null;
			mSize = null;
			mInfo = null;
		}
		
		public void onPreviewFrame(final byte[] bytes, Camera camera) 
    	{
    		// Frames arriving after the camera is gone or the state is STOP are dropped.
    		if( (mCamera == null || mInPreview == PREVIEWSTATE.STOP) ) 
    		{
    			Log.e(TAG, "No Camera Instance!!!");
            	postInvalidate(); 
            	return; 
        	}
    		
    		// While a frame is being processed, new frames are skipped and mPixels is left
    		// untouched.
    		if(!mInProcessing)
    		{
    		    if(mCamParam == null)
    		    	mCamParam = mCamera.getParameters();
    		    
    		    //Read only once per preview start
    		    if(mType == 0)
    		    	mType = mCamParam.getPreviewFormat();
    		    
    		    if(mSize == null)
    		    	mSize = mCamParam.getPreviewSize();
    		    
    		    if(mInfo == null)
    		    	mInfo = new Camera.CameraInfo();
    		    
    		    // Without a camera index, mInfo keeps default values, so its orientation stays 0.
    		    if(mCamType != -1)
    		    	Camera.getCameraInfo(mCamType, mInfo);
    		    
    		    //Get width & height
    		    mWidth = mSize.width;
    		    mHeight = mSize.height;
    		    
    		    //Get pixel data
    		    mPixels = bytes;
    			
    			//Send to native on the main thread
    			mInProcessing = true;
    			mHandler.post(mRunnable);
    		}
    		
    		postInvalidate(); 
    	}
	}
	
	public Preview(Context context)
	{
		super(context);
		
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Older platform versions need this surface type for a camera preview.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		/** Preview surface is 1x1 pixel */
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
		this.setLayoutParams(params);
	}
	
	public final void setOri(Camera.CameraInfo info, Camera inCam)
	{
		// Extra rotation chosen from the app orientation setting and device orientation; any
		// unknown setting gives 0.
		int result = 0;
		
		switch (IridiumSettings.getOrientation()) 
		{
		case 1:
			if(!IridiumActivity.getDeviceOrientation())
			{
				result = 270;
			}
			else
			{
				result = 0;
			}
			
            break;
		case 2:
			if(IridiumActivity.getDeviceOrientation())
			{
				result = 180;
			}
			else
			{
				result = 90;
			}
			
            break;
		case 3:
			if(IridiumActivity.getDeviceOrientation())
			{
				result = 90;
			}
			else
			{
				result = 0;
			}
			
            break;
		case 4:
			if(IridiumActivity.getDeviceOrientation())
			{
				result = 270;
			}
			else
			{
				result = 180;
			}
			
            break;
            default:
            	result = 0;
		}
		
		// Front example: orientation 270 and result 90 give (360 - 0) % 360 = 0; back gives (270 -
		// 90 + 360) % 360 = 180.
		Log.d(TAG, "Camera result" + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? ((360 - ((info.orientation + result) % 360)) % 360) : (((info.orientation - result) + 360) % 360)));
		
		inCam.setDisplayOrientation(180);
	}
	
	//Init Camera
	private void initCamera(int type, int quality, int orientation)
	{
		//Update camera settings
		mCamType = type;
		// Resume and toggle pass mQuality and mOri back in this order.
		mQuality = quality;
		mOri = orientation;
		
		//Open camera
		try 
		{
			//Release the camera if it is already open
			if(mCamera != null)
			{
				// Releases the previously open camera first, since a camera cannot be opened again
				// while held; this also sets the state to STOP.
				stopPreview();
			}
			
			mCamera = Camera.open(type);
			
			mCamera.setPreviewCallback(mPreviewCallback);
			
		}
        catch (RuntimeException e) 
        {
            Log.e(TAG, "Cannot open Camera");
        }
		
		//Try init params
		try
		{
			//Open preview
			mCamera.setPreviewDisplay(mHolder);
			// If opening failed, mCamera is null here and control ends in the catch below.
			Camera.Parameters params = mCamera.getParameters();
			//Get count
	        mCamCount = Camera.getNumberOfCameras();
	        //Get focus modes
	        List<String> FocusModes = params.getSupportedFocusModes();
	        //Get available resolution
	        List<Camera.Size> availablePreviewSize = params.getSupportedPreviewSizes();
	        
          	//Set focus mode if supported
          	if(FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
          		params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
          	
	        Log.d(TAG, "Camera count: " + mCamCount);
	        Camera.CameraInfo info = new Camera.CameraInfo();
	        Camera.getCameraInfo(type, info);
	        
	        //Set params
	        mCamera.setParameters(params);
	        //Set Callback for errors
	        mCamera.setErrorCallback(new Camera.ErrorCallback() 
	        {
				public void onError(int error, Camera camera)
				{
					Log.e(TAG, "Camera Error! " + error);
				}
			});
		}
	    catch(Exception e)
	    {
	         Log.e(TAG, "Camera init Failed");
	    }
	}
	
	//Start preview with parameters
	public final void startPreview(int type, int quality, int orientation)
	{
		Log.i(TAG, "Start preview with: " + type + " " + quality + " " + orientation);
		
		//Reset callback settings
		mPreviewCallback.reset();
		
		//Init camera if allow
		if(quality != -1 && orientation != -1)
			initCamera(type, quality, orientation);
		
		//Start preview
		if(mCamera != null)
		{
			try 
			{
				// WORK is set before starting so the first frames are not dropped by the STOP
				// check in onPreviewFrame.
				mInPreview = PREVIEWSTATE.WORK;
            	mCamera.startPreview();
	        } 
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	        }
		}
	}
	//Stop preview
	public final void stopPreview()
	{
		try
		{
			Log.d(TAG, "Stop preview");
			// STOP is set first so frames delivered during teardown are dropped.
			mInPreview = PREVIEWSTATE.STOP;
			
			if(mCamera != null)
			{
				//Stop camera
				mCamera.stopPreview();
				// The callback is detached before release so no frame reaches it for a released
				// camera.
				mCamera.setPreviewCallback(null);
				//Release camera and set null
				mCamera.lock();
				mCamera.release();
				mCamera = null;
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
	}
	
	//Pause preview
	public void pausePreview()
	{
		if(mInPreview == PREVIEWSTATE.WORK)
		{
			stopPreview();
			// stopPreview leaves the state at STOP; overriding it with PAUSE lets resumePreview
			// restart.
			mInPreview = PREVIEWSTATE.PAUSE;
		}
	}
	
	//Resume preview
	public void resumePreview()
	{
		// Only STOP or PAUSE restarts, so a WORK preview is not reopened.
		if(mInPreview != PREVIEWSTATE.STOP && mInPreview != PREVIEWSTATE.PAUSE)
			return;
		
		// If the stored values are still -1, no camera is opened here.
		startPreview(mCamType, mQuality, mOri);
		mInPreview = PREVIEWSTATE.WORK;
	}
	
	//Toggle camera function
	public void ToggleCamera()
	{
		if(mCamera != null)
		{
			stopPreview();
			
			// The facing constants are used directly as camera ids here, back 0 and front 1.
			if(mCamType == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				mCamType = Camera.CameraInfo.CAMERA_FACING_FRONT;
			}
			else
			{
				mCamType = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
			
			startPreview(mCamType, mQuality, mOri);
		}
	}
	
	//Register surface change
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.v(TAG, "Preview surfaceCreated");
	}
	
	//Register surface delete
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// mInPreview is left unchanged here, unlike stopPreview.
		Log.v("iRidium", "Preview surfaceDestroyed");
		
		if(mCamera != null)
		{
			//Stop camera
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			//Release camera and set null
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
		
	}
	
	//Register surface change (Delete/Create)
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		Log.v("iRidium", "Preview surfaceChanged");
		
		if(mCamera != null)
		{
			//Stop camera
			stopPreview();
			
			Camera.Parameters parameters = null;
			
			//Get params
			try 
			{
				parameters = mCamera.getParameters();
				//Set preview size
	        	parameters.setPreviewSize(w, h);
	        	
	        	mCamera.setPreviewDisplay(holder);
	        } 
			catch (Exception e)
	        {
				Log.e(TAG, "Can't get");
	        }
	        
			//start preview again
			startPreview(mCamType, mQuality, mOri);
		}
	}
	
	//Return camera
	public Camera getCamera()
	{
		return mCamera;
	}
}
