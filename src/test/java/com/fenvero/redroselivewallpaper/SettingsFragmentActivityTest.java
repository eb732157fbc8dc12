package com.fenvero.redroselivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fenvero.redroselivewallpaper.SettingsFragmentActivity.FragmentType;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentActivityTest
{
	private PreferenceFragment fragment;
	private ListView list;
	private SharedPreferences stored;

	private void start(FragmentType type)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("FRAGMENT", type);
		SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
		// This runs queued work so the fragment is attached before it is looked up.
		settle();
		fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		list = fragment.getView().findViewById(android.R.id.list);
		stored = fragment.getPreferenceScreen().getSharedPreferences();
	}

	private static void settle()
	{
		// Runs everything posted to the main looper, so transactions, binds and clicks finish
		// before the asserts.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list row that shows this preference now. */
	private View row(Preference preference)
	{
		// Only rows on screen exist. Child i shows adapter item firstVisible + i; if the first
		// visible position is 3, child 0 shows item 3.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getAdapter().getItem(list.getFirstVisiblePosition() + i) == preference)
				return list.getChildAt(i);

		// A preference scrolled out of view fails here too.
		throw new AssertionError("no row shows " + preference.getKey());
	}

	private void clickRow(Preference preference)
	{
		View row = row(preference);
		list.performItemClick(row, list.getPositionForView(row), 0);
		settle();
	}

	private static void moveBar(View row, int keyCode)
	{
		SeekBar bar = row.findViewById(R.id.seekBar);
		// A key press moves the bar by max/20. With max 100 that is 5, so 100 becomes 95.
		bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		settle();
	}

	@Test
	public void everyScreenOpensItsFragmentWithTheBanner()
	{
		for (FragmentType type : FragmentType.values())
		{
			start(type);
			// For example, BACKGROUNDS maps to "BackgroundsFragment".
			String name = type.name().charAt(0) + type.name().substring(1).toLowerCase() + "Fragment";
			assertEquals(name, fragment.getClass().getSimpleName());

			PreferenceGroup bannerCategory = (PreferenceGroup) fragment.findPreference("bannerCat");
			assertEquals(1, bannerCategory.getPreferenceCount());
			LinearLayout container = (LinearLayout) row(bannerCategory.getPreference(0));
			AdView adView = (AdView) container.getChildAt(0);
			assertEquals(fragment.getString(R.string.bannerAd), adView.getAdUnitId());
			float density = adView.getResources().getDisplayMetrics().density;
			// The banner is 50 dp high, so at density 1.5 it is 75 px.
			assertEquals(Math.round(50 * density), adView.getHeight());
		}
	}

	@Test
	public void backgroundsKeepOneChoice()
	{
		// settingsChanged is static and outlives a test, so it is reset before the screen starts.
		SettingsFragmentActivity.BackgroundsFragment.settingsChanged = false;
		start(FragmentType.BACKGROUNDS);
		PreferenceGroup backgrounds = (PreferenceGroup) fragment.findPreference("backgroundsCategory");
		assertEquals(3, backgrounds.getPreferenceCount());
		BackgroundListPreference dynamic = (BackgroundListPreference) backgrounds.getPreference(0);
		assertEquals("-1", dynamic.getKey());
		assertTrue(((CheckBox) row(dynamic).findViewById(R.id.checkbox)).isChecked());
		// Showing the stored choice on load must not count as a change.
		assertFalse(SettingsFragmentActivity.BackgroundsFragment.settingsChanged);

		row(backgrounds.getPreference(1)).findViewById(R.id.checkbox).performClick();
		settle();
		// As a list that recycles rows does, the last item is bound to the first item's row.
		backgrounds.getPreference(2).getView(row(dynamic), list).findViewById(R.id.icon).performClick();
		settle();

		// Exactly one item, the last, is checked in the model and on its row.
		for (int i = 0; i < 3; i++)
		{
			boolean last = i == 2;
			BackgroundListPreference item = (BackgroundListPreference) backgrounds.getPreference(i);
			assertEquals(last, item.isChecked());
			assertEquals(last, ((CheckBox) row(item).findViewById(R.id.checkbox)).isChecked());
		}

		assertEquals("ground_2_landscape.png", stored.getString("listBackground", null));
		assertTrue(SettingsFragmentActivity.BackgroundsFragment.settingsChanged);
	}

	@Test
	public void animationsShowABarPerSprite()
	{
		SettingsFragmentActivity.AnimationsFragment.settingsChanged = false;
		start(FragmentType.ANIMATIONS);
		PreferenceGroup animations = (PreferenceGroup) fragment.findPreference("animationsCategory");
		assertEquals(2, animations.getPreferenceCount());
		assertEquals("seekBar0", animations.getPreference(0).getKey());
		assertEquals("seekBar1", animations.getPreference(1).getKey());

		View rainRow = row(animations.getPreference(0));
		SeekBar rainBar = rainRow.findViewById(R.id.seekBar);
		assertEquals(100, rainBar.getMax());
		assertEquals(100, rainBar.getProgress());
		assertEquals(10, ((SeekBar) row(animations.getPreference(1)).findViewById(R.id.seekBar)).getMax());

		moveBar(rainRow, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(95, stored.getInt("seekBar0", -1));
		assertTrue(SettingsFragmentActivity.AnimationsFragment.settingsChanged);
	}

	@Test
	public void commonStoresPeriodAndVolume()
	{
		SettingsFragmentActivity.CommonFragment.settingsChanged = false;
		start(FragmentType.COMMON);

		clickRow(fragment.findPreference("period"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 must map to the stored value "30".
		dialog.getListView().performItemClick(null, 2, 0);
		settle();
		assertEquals("30", stored.getString("period", null));

		moveBar(row(fragment.findPreference("volumeLevel")), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, stored.getInt("volumeLevel", -1));
		assertTrue(SettingsFragmentActivity.CommonFragment.settingsChanged);
	}

	@Test
	public void effectsActLikeRadioButtons()
	{
		SettingsFragmentActivity.EffectsFragment.settingsChanged = false;
		start(FragmentType.EFFECTS);
		CheckBoxPreference none = (CheckBoxPreference) fragment.findPreference("none");
		CheckBoxPreference drops = (CheckBoxPreference) fragment.findPreference("drops_on_glass");
		CheckBoxPreference rain = (CheckBoxPreference) fragment.findPreference("rain_enabled");
		// This effect must not be offered on this screen.
		assertNull(fragment.findPreference("misted_glass"));
		assertTrue(none.isChecked());

		clickRow(drops);
		// Clicking the checked item again leaves it checked, as a radio button would.
		clickRow(drops);
		assertTrue(drops.isChecked());
		assertFalse(none.isChecked());
		assertTrue(stored.getBoolean("drops_on_glass", false));
		assertFalse(stored.getBoolean("none", true));

		clickRow(rain);
		assertTrue(rain.isChecked());
		assertFalse(drops.isChecked());
		assertFalse(stored.getBoolean("drops_on_glass", true));
		assertTrue(SettingsFragmentActivity.EffectsFragment.settingsChanged);
	}
}
