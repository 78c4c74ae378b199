/*
 * Rotates a view about its vertical axis, moving linearly from a start angle to an end angle over
 * the animation's run. The Camera is created in initialize, so applyTransformation depends on the
 * framework calling initialize before the first frame. Each frame computes the angle, has the
 * camera build a 3D rotation matrix, and then shifts that matrix so the turn happens about the
 * given centre point rather than about the view's origin.
 */
package com.pelnolor.ui.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * @Description FlipAnimation是一个管理旋转动画的帮助类。
 * 允许指定起始和结束角度以及旋转的中心点。
 */
public class FlipAnimation extends Animation
{
	private Camera camera;//相机
    private float toDegrees;//到旋转度数
    private float fromDegrees;//从旋转度数
    private float centerX;
    private float centerY;

    /**
     * 创建一个新的3D旋转动画的起始和结束角度。
     */
    public FlipAnimation(float fromDegrees, float toDegrees, float depthZ,
            float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * 初始化动画所用的相机
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);    
        camera = new Camera();               
    }

    /**
     * 将绕Y轴的旋转应用到变换矩阵上，超过±76度时直接转到±90度。
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // The angle is a linear blend of the two ends; for example, from 0 to 60 at
        // interpolatedTime 0.5 gives 30.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // Beyond 76 degrees in either direction the angle snaps to exactly -90 or 90 with no depth
        // shift, which leaves the view edge-on; for example, 80 becomes 90.
        if(degrees <= -76.0f){
            degrees = -90.0f;
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();            
        } else if(degrees >= 76.0f){
            degrees = 90.0f;
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
        } else {                         
            camera.save();
            // Moving by centerX along Z before the rotation and by -centerX after it places the
            // rotation axis at that depth.
            camera.translate(0.0f, 0.0f, centerX);  
            camera.rotateY(degrees);
            camera.translate(0.0f, 0.0f, -centerX);
            camera.getMatrix(matrix);
            camera.restore();
        }

        // preTranslate moves the centre point to the origin before the rotation and postTranslate
        // moves it back afterwards, so the point at (centerX, centerY) stays fixed.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
