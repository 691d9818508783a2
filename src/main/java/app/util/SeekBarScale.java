/*
 * Maps a SeekBar onto the integer range min to max, with a float that is value times scale. The
 * bar's progress runs from 0 to max minus min and holds value minus min.
 */
package app.util;

import android.widget.SeekBar;

public class SeekBarScale {
    private SeekBar seekBar;
    private int min, max;
    private float scale;

    public SeekBarScale(SeekBar seekBar, int min, int max, float scale) {
        this.seekBar = seekBar;
        this.min = min;
        this.max = max;
        this.scale = scale;

        seekBar.setMax(max - min);
    }

    public int getProgressValue() {
        return seekBar.getProgress() + min;
    }

    public float getScaledValue() {
        return getProgressValue() * scale;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setProgressValue(int value) {
        seekBar.setProgress(value - min);
    }

    /**
     * The cast truncates toward zero: with scale 0.5, a value of 2.7 gives 5.4, which becomes 5.
     */
    public void setScaledValue(float value) {
        setProgressValue((int) (value / scale));
    }
}
