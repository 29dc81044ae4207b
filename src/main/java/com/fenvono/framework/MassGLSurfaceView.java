/*
 * Gives the native engine an OpenGL ES surface: GLSurfaceView's renderer forwards surface
 * creation, size changes and every frame to private natives, while the public natives carry input,
 * focus, purchase and ad events from the activity.
 */
package com.fenvono.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's view. Its renderer hands the surface and each frame to the native engine, which
 * is given the activity to call back; the other natives are the activity's calls to the engine.
 */
public class MassGLSurfaceView extends GLSurfaceView
{
	public MassGLSurfaceView(Context context, final MassAndroidActivity activity)
	{
		super(context);
		
		// The renderer's callbacks run on GLSurfaceView's own render thread, not the UI thread;
		// onSurfaceCreated runs again whenever the GL context is recreated, so nativeInit can be
		// called more than once per view.
		setRenderer(new Renderer()
		{
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				nativeInit(activity);
			}
			
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				nativeResize(width, height);
			}
			
			public void onDrawFrame(GL10 gl)
			{
				nativeRender();
			}
		});
	}
	
	private native void nativeInit(MassAndroidActivity activity);
	private native void nativeResize(int width, int height);
	private native void nativeRender();
	
	public native void popUpButton(int id, int button);
	public native void accelerate(float x, float y, float z);
	public native void onResumeFocus();
	public native void onPauseFocus();
	public native void onDestroy();
	public native void nativeClosePurchase(String productId);
	public native void nativeInformOfFailedPurchase(String productId);
	public native void nativeCancelPurchase(String productId);
	public native void nativeShowTapjoyFeaturedApp();
	public native void nativeShowAdIntersitital();
}
