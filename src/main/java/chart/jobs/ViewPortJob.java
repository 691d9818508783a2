package chart.jobs;

import android.view.View;

import j1.d_2;
import j1.e_2;
import j1.g_2;

/**
 * Poolable base for jobs that transform a point and move the view port with it.
 */
public abstract class ViewPortJob extends d_2.a_2 implements Runnable {

    /**
     * Two-element scratch buffer: x goes at index 0 and y at index 1.
     */
    protected float[] pts = new float[2];
    protected e_2 transformer;
    protected float xValue;
    protected float yValue;
    protected g_2 viewPortHandler;
    protected View view;

    /**
     * The fields are not final, so pooled subclasses can reassign them when an instance is reused.
     */
    public ViewPortJob(g_2 viewPortHandler, float xValue, float yValue, e_2 transformer, View v) {
        super();
        this.viewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.yValue = yValue;
        this.transformer = transformer;
        this.view = v;
    }
}
