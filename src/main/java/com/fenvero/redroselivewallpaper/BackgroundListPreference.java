/*
 * A background-picker row that keeps its own key, title, icon and checked flag and draws them into
 * the listitem layout as an icon, a title and a checkbox. Whether the row shows as checked comes
 * from the shared "listBackground" string compared with the key, both when the view is created and
 * on each bind. Taps on the icon or the checkbox go to the listener saved by
 * setOnPreferenceClickListener, then notifyChanged asks the list to rebind. The key, title, icon
 * and checked setters each call notifyChanged so the row redraws.
 */
package com.fenvero.redroselivewallpaper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BackgroundListPreference extends Preference
{
	private CheckBox checkBox;
	private ImageView imageView;
	private TextView textView;
	private Drawable icon = null;
	private String key;
	private String title;
	private OnPreferenceClickListener clickListener;
	private boolean checked;

	/**
	 * Returns the private title field, so setTitleText, not the inherited setTitle, controls what
	 * callers of getTitle see.
	 */
	@Override
	public CharSequence getTitle()
	{
		return getTitleText();
	}
	
	public BackgroundListPreference(Context context)
	{
		super(context);
		init(context);
	}

	@Override
	public void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) 
	{
		// Kept in a field because onBindView wires the icon and checkbox to call this listener
		// directly.
		clickListener = onPreferenceClickListener;
		super.setOnPreferenceClickListener(onPreferenceClickListener);
	}

	private void init(Context context)
	{
        icon = null;
        key = "";
        title = "";
        checked = false;
        // The layout must contain views with the ids icon, title and checkbox, since onCreateView
        // and onBindView look them up without null checks.
        setLayoutResource(R.layout.listitem);
	}

    @Override
    protected View onCreateView(ViewGroup parent) 
    {
        View layout = super.onCreateView(parent);
        imageView = layout.findViewById(R.id.icon);
        textView = layout.findViewById(R.id.title);
        checkBox = layout.findViewById(R.id.checkbox);

        imageView.setImageDrawable(icon);

        // Key "-1" is the entry added with a null icon; shrinking the image to 0 by 0 keeps it
        // from taking space in the row.
        if(key.equals("-1"))
    	{
    		imageView.getLayoutParams().height = 0;
    		imageView.getLayoutParams().width = 0;
    	}

        textView.setText(title);

        // The initial check comes from the stored "listBackground", default "-1"; onBindView sets
        // it again on every bind.
        checkBox.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("listBackground", "-1").equals(key));

        return layout;
    }

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		imageView = view.findViewById(R.id.icon);
		checkBox = view.findViewById(R.id.checkbox);
		textView = view.findViewById(R.id.title);
		imageView.setImageDrawable(icon);
		// A recycled row may come from another preference, so its listeners are set on each bind.
        imageView.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
                clickListener.onPreferenceClick(BackgroundListPreference.this);
                notifyChanged();
			}
        	
        });

        // The check follows the stored "listBackground"; the listener is off meanwhile, so binding is
        // not taken for a click.
        checkBox.setOnCheckedChangeListener(null);
        // Keeping the field in step with the stored value makes isChecked reflect the saved
        // selection once the row has been bound.
        checked = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("listBackground", "-1").equals(key);
		checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
                clickListener.onPreferenceClick(BackgroundListPreference.this);
                notifyChanged();
			}
		});
		textView.setText(title);
	}
	
	@Override
	public void setKey(String newKey)
	{
		// The key lives in this field and getKey returns it; it is the value compared with
		// "listBackground" and written there when the row is chosen.
		key = newKey;
		notifyChanged();
	}
	
	@Override
	public String getKey()
	{
		return key;
	}
	
	public void setTitleText(String newTitle)
	{
		title = newTitle;
		notifyChanged();
	}
	
	public String getTitleText()
	{
        return title;
	}
	
	/**
	 * Must only be called after onCreateView or onBindView has run, because checkBox is assigned
	 * there and is null before.
	 */
	public void setChecked(boolean newChecked)
	{
		checked = newChecked;
        checkBox.setChecked(newChecked);
        notifyChanged();
	}
	
	public boolean isChecked()
	{
        return checked;
	}

	@Override
	public void setIcon(Drawable newIcon)
	{
        // Only a real change triggers a redraw: null to null, or a drawable equal to the current
        // one, does nothing.
        if ((newIcon == null && icon != null) || (newIcon != null && !newIcon.equals(icon)))
        {
            icon = newIcon;
            notifyChanged();
        }
	}
	
	@Override
	public Drawable getIcon()
	{
		return icon;
	}
}
