/*
 * Runnable job that writes its target x and y into a two-slot point array and passes the array to
 * the transformer's h. It then hands the array and view to the view port handler's e, and finally
 * passes itself to recycle. Callers get instances through obtain, which overwrites all five fields
 * of the object returned by pool.b().
 */
package chart.jobs;

import android.view.View;

import j1.d_2;
import j1.e_2;
import j1.g_2;

/**
 * Pooled job that moves the chart's view port to a given point.
 */
public class MoveViewJob extends ViewPortJob {

    /**
     * The pool is seeded with a template whose handler, transformer and view are null, so a job
     * must go through obtain before run.
     */
    private static d_2 pool = d_2.a(2, new MoveViewJob(null, 0f, 0f, null, null));

    static {
        pool.g(0.5F);
    }

    public MoveViewJob(g_2 viewPortHandler, float xValue, float yValue, e_2 transformer, View v) {
        super(viewPortHandler, xValue, yValue, transformer, v);
    }

    public static MoveViewJob obtain(g_2 viewPortHandler, float xValue, float yValue, e_2 transformer, View v) {

        MoveViewJob result = (MoveViewJob) pool.b();
        result.viewPortHandler = viewPortHandler;
        result.xValue = xValue;
        result.yValue = yValue;
        result.transformer = transformer;
        result.view = v;
        return result;
    }

    public static void recycle(MoveViewJob instance) {
        pool.c(instance);
    }

    /**
     * Builds a new job carrying this job's current five field values.
     */
    @Override
    protected d_2.a_2 a() {
        return new MoveViewJob(viewPortHandler, xValue, yValue, transformer, view);
    }

    @Override
    public void run() {

        float[] pts = this.pts;

        pts[0] = xValue;
        pts[1] = yValue;

        transformer.h(pts);
        viewPortHandler.e(pts, view);

        // Recycling happens inside run, so the caller must not reuse this instance afterwards.
        recycle(this);
    }
}
