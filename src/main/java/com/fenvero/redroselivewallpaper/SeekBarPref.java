package com.fenvero.redroselivewallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Preference row with an icon, a title and a seek bar; the bar's value is stored as an int under
 * the row's key.
 */
public class SeekBarPref extends Preference implements SeekBar.OnSeekBarChangeListener
{
	private int maxValue = 10;
	private int value;

	public SeekBarPref(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLayoutResource(R.layout.seekbar_pref);
	}

	/**
	 * A sprite's row: the bitmap is its icon and listNo, the sprite's place, orders it.
	 */
	public SeekBarPref(Context context, Bitmap icon, int listNo)
	{
		super(context);
		setLayoutResource(R.layout.seekbar_pref);
		setIcon(new BitmapDrawable(context.getResources(), icon));
		setOrder(listNo);
	}

	/**
	 * This takes effect at the next bind; a bar already on screen keeps its old maximum.
	 */
	public void setMaxValue(int newMaxValue)
	{
		maxValue = newMaxValue;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index)
	{
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
		// On restore, the field's current value is the fallback. Otherwise defaultValue must be an
		// Integer, and null fails on unboxing.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		SeekBar seekBar = view.findViewById(R.id.seekBar);
		// The max is set before the progress, so a value above the previous max is not clamped.
		seekBar.setMax(maxValue);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user moves are stored. setProgress in onBindView also calls back here, with
		// fromUser false.
		if (fromUser)
		{
			value = progress;
			persistInt(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
