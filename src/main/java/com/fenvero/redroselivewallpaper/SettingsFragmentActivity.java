/*
 * A settings screen that shows one of four preference fragments, chosen by the "FRAGMENT" extra of
 * the launching intent. Each fragment loads its XML, adds a banner ad row when the bannerAd string
 * is not "0", and then shapes its list from the files in the asset root, read through
 * AssetHelper.decodeFileName: sprite speed bars, background thumbnails, common options or effect
 * checkboxes. While resumed, each fragment sets its static settingsChanged flag on any shared
 * preference change. The background and effect lists each behave as a single-choice group through
 * one shared click listener.
 */
package com.fenvero.redroselivewallpaper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SettingsFragmentActivity extends PreferenceActivity
{
	/**
	 * Passed as a Serializable intent extra under "FRAGMENT"; each value maps to exactly one
	 * fragment below.
	 */
	enum FragmentType { COMMON, ANIMATIONS, BACKGROUNDS, EFFECTS }

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout root = new LinearLayout(this);
		root.setGravity(Gravity.CENTER);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView = new ListView(this);
		listView.setId(android.R.id.list);
		root.addView(listView, layoutParams);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras holding a FragmentType under "FRAGMENT"; the
		// chosen fragment replaces the activity's content view.
		FragmentType fragmentType = (FragmentType) extras.get("FRAGMENT");

		if (fragmentType.equals(FragmentType.COMMON))
			getFragmentManager().beginTransaction().replace(android.R.id.content, new CommonFragment()).commit();
		else if (fragmentType.equals(FragmentType.ANIMATIONS))
			getFragmentManager().beginTransaction().replace(android.R.id.content, new AnimationsFragment()).commit();
		else if (fragmentType.equals(FragmentType.BACKGROUNDS))
			getFragmentManager().beginTransaction().replace(android.R.id.content, new BackgroundsFragment()).commit();
		else if (fragmentType.equals(FragmentType.EFFECTS))
			getFragmentManager().beginTransaction().replace(android.R.id.content, new EffectsFragment()).commit();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class AnimationsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		/**
		 * Static, so it can be read without a fragment instance; this class only ever sets it to
		 * true.
		 */
		public static boolean settingsChanged;

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			settingsChanged = true;
		}

		@Override
		public void onResume()
		{
			// Registering here and unregistering in onPause means only changes made while the
			// fragment is visible set the flag.
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			super.onResume();
		}

		@Override
		public void onPause()
		{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_fragment_animations);

			// The XML must contain a "bannerCat" category; the ad row is added only when the
			// bannerAd resource is not "0".
			if (!getResources().getString(R.string.bannerAd).equals("0"))
			{
				BannerPreference bannerPreference = new BannerPreference(getActivity());
				PreferenceCategory bannerCategory = (PreferenceCategory) findPreference("bannerCat");
				bannerCategory.addPreference(bannerPreference);
			}

			PreferenceCategory root = (PreferenceCategory) findPreference("animationsCategory");
			// With inJustDecodeBounds set, decoding fills outWidth and outHeight without
			// allocating pixels, giving the full sprite sheet size.
			Options optionsDontDecode = new BitmapFactory.Options();
			optionsDontDecode.inJustDecodeBounds = true;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			boolean snowFallEnabled = preferences.getBoolean("snowfall_enabled", false);

			String[] fileList = null;

			try
			{
				fileList = getActivity().getAssets().list("");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// fileListSort holds the decoded names in parallel with the raw names in fileList; the
			// sort swaps both arrays together so index i in each refers to the same asset.
			String[] fileListSort = new String[fileList.length];
			
			for (int x = 0; x < fileList.length; x++)
				fileListSort[x] = AssetHelper.decodeFileName(fileList[x]);

			// Exchange sort by trimmed decoded name, quadratic in the number of assets; decoded
			// names "b", "a" become "a", "b", and their raw names follow.
			for (int i = 0; i < fileListSort.length; i++) 
			{
				for (int j = i + 1; j < fileListSort.length; j++)
				{
					if (fileListSort[j].trim().compareTo(fileListSort[i].trim())<0) 
					{
						String tempSort = fileListSort[i];
						fileListSort[i] = fileListSort[j];
						fileListSort[j] = tempSort;

						String temp = fileList[i];
						fileList[i] = fileList[j];
						fileList[j] = temp;
					}
				}
			}

			// listNo counts every sprite that passes the drops and snowfall filters, including
			// ones without "_tr_", so a bar's key reflects the sprite's place among those sprites;
			// with sprite A lacking "_tr_" and sprite B having it, B gets key "seekBar1".
			int listNo = 0;

			for (int i = 0; i < fileList.length; i++)
			{
				if (fileListSort[i].contains("sprite"))
				{
					boolean canBeAddedToList = true;

					// Drop sprites are listed only while "drops_on_glass" is on, and snowfall
					// sprites only while "snowfall_enabled" is on.
					if (fileListSort[i].contains("_drops_") && !preferences.getBoolean("drops_on_glass", false))
						canBeAddedToList = false;

					if (fileListSort[i].contains("_snowfall") && !snowFallEnabled)
						canBeAddedToList = false;
					
					if (canBeAddedToList)
					{
						if (fileListSort[i].contains("_tr_"))
						{
							String[] nameArray = fileListSort[i].split("_");
							int allFrames = 1;

							// Frame count comes from the first underscore-separated token ending
							// in "fr"; splitting on a letter keeps the leading digits, so "12fr"
							// gives 12. With no such token the whole sheet counts as one frame.
							for (String aNameArray : nameArray)
							{
								if (aNameArray.endsWith("fr"))
								{
									allFrames = Integer.valueOf(aNameArray.split("[a-z]")[0]);
									break;
								}
							}

							byte[] assetBytes = null;

							try
							{
								assetBytes = AssetHelper.readBytes(getActivity().getAssets().open(fileList[i]));
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}

							// The bounds pass fixes the full sheet size, then the full decode
							// supplies pixels; a 1200 pixel wide sheet with 12 frames yields the
							// first 100 pixel wide slice.
							ByteArrayInputStream input = new ByteArrayInputStream(assetBytes);
							BitmapFactory.decodeStream(input, null, optionsDontDecode);
							Bitmap icon = BitmapFactory.decodeByteArray(assetBytes, 0, assetBytes.length);
							Bitmap animationFrame = Bitmap.createBitmap(icon, 0, 0, optionsDontDecode.outWidth / allFrames, optionsDontDecode.outHeight); // first pic is sprite 0
							// Scaled to 100 by 100 without filtering to serve as the bar's icon.
							animationFrame = Bitmap.createScaledBitmap(animationFrame, 100, 100, false);
							SeekBarPref seekBar = new SeekBarPref(getActivity(), animationFrame, listNo);

							// Rain and snowfall sprites get a maximum and default of 100; other
							// sprites keep the values SeekBarPref sets itself.
							if (fileListSort[i].contains("_rain") || fileListSort[i].contains("_snowfall"))
							{
								seekBar.setMaxValue(100);
								seekBar.setDefaultValue(100);
							}

							// The key decides where this sprite's value is stored, so it must stay
							// stable for the same asset list.
							seekBar.setKey("seekBar" + listNo);
							listNo++;
							root.addPreference(seekBar);
						}
						else
							listNo++;
					}
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class BackgroundsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		public static boolean settingsChanged;
		/**
		 * Holds every row, the dynamic entry included, so the click listener can find the tapped
		 * row by key.
		 */
		private ArrayList<BackgroundListPreference> backgroundItems;
		private SharedPreferences preferences;

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			settingsChanged = true;
		}

		@Override
		public void onResume()
		{
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			super.onResume();
		}

		@Override
		public void onPause()
		{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_fragment_backgrounds);

			if (!getResources().getString(R.string.bannerAd).equals("0"))
			{
				BannerPreference bannerPreference = new BannerPreference(getActivity());
				PreferenceCategory bannerCategory = (PreferenceCategory) findPreference("bannerCat");
				bannerCategory.addPreference(bannerPreference);
			}

			PreferenceCategory backgroundsCategory = (PreferenceCategory) findPreference("backgroundsCategory");
			backgroundItems = new ArrayList<>();

			String[] fileList = null;
			try
			{
				fileList = getActivity().getAssets().list("");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			String[] fileListSort = new String[fileList.length];

			for (int x = 0; x < fileList.length; x++)
				fileListSort[x] = AssetHelper.decodeFileName(fileList[x]);

			for (int i = 0; i < fileListSort.length; i++)
			{
				for (int j = i + 1; j < fileListSort.length; j++)
				{
					if (fileListSort[j].trim().compareTo(fileListSort[i].trim()) < 0)
					{
						String tempSort = fileListSort[i];
						fileListSort[i] = fileListSort[j];
						fileListSort[j] = tempSort;

						String temp = fileList[i];
						fileList[i] = fileList[j];
						fileList[j] = temp;
					}
				}
			}

			Options iconOptions = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of each side, so a 1920 by 1080 image
			// becomes a 480 by 270 thumbnail.
			iconOptions.inSampleSize = 4;
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

			// Toggles the tapped row; when it turns on, its key is saved as "listBackground" by
			// committing a removal and then the new value. Other rows are not unchecked here; each
			// picks up the stored selection again when it is bound.
			OnPreferenceClickListener clickListener = new OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					for (BackgroundListPreference aBackgroundItem : backgroundItems)
					{
						if (aBackgroundItem.getKey().equals(preference.getKey()) && aBackgroundItem.isChecked())
							aBackgroundItem.setChecked(false);
						else if (aBackgroundItem.getKey().equals(preference.getKey()) && !aBackgroundItem.isChecked())
						{
							aBackgroundItem.setChecked(true);
							SharedPreferences.Editor editor = preferences.edit();
							editor.remove("listBackground");
							editor.commit();
							editor.putString("listBackground", aBackgroundItem.getKey());
							editor.commit();
						}
					}

					return true;
				}
			};

			// Key "-1" matches the default used when reading "listBackground", so this entry shows
			// as chosen when nothing has been stored yet; it has no icon.
			BackgroundListPreference dynamicItem = new BackgroundListPreference(getActivity());
			dynamicItem.setEnabled(true);
			dynamicItem.setKey("-1");
			dynamicItem.setTitleText(getResources().getString(R.string.galleryDynamic));
			dynamicItem.setSelectable(true);
			dynamicItem.setDefaultValue(false);
			dynamicItem.setOnPreferenceClickListener(clickListener);
			dynamicItem.setIcon(null);
			backgroundItems.add(dynamicItem);
			backgroundsCategory.addPreference(dynamicItem);

			int listNo = 0;
			// listNo advances once per completed entry, so fileList[listNo] is the raw asset name
			// that matches aFileListSort in the sorted parallel arrays.
			for (String aFileListSort : fileListSort)
			{
				try
				{
					// only landscape backgrounds starting with ground_, without top/bottom parts or stubs
					if (aFileListSort.startsWith("ground_") && (aFileListSort.contains("_hor") || aFileListSort.contains("_landscape"))
							&& !aFileListSort.contains("_top") && !aFileListSort.contains("_bottom") && !aFileListSort.contains("blankstub"))
					{
						BackgroundListPreference backgroundItem = new BackgroundListPreference(getActivity());
						backgroundItem.setKey(fileList[listNo]);
						backgroundItem.setEnabled(true);
						backgroundItem.setSelectable(true);
						backgroundItem.setDefaultValue(false);
						backgroundItem.setOnPreferenceClickListener(clickListener);

						byte[] assetBytes;

						try
						{
							assetBytes = AssetHelper.readBytes(getActivity().getAssets().open(fileList[listNo]));
						}
						catch (IOException e)
						{
							e.printStackTrace();
							assetBytes = null;
						}

						// Any failure while reading or decoding is caught by the outer handler,
						// and the asset is then left out of the list.
						backgroundItem.setIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(assetBytes, 0, assetBytes.length, iconOptions)));
						backgroundItems.add(backgroundItem);
						backgroundsCategory.addPreference(backgroundItem);
					}

					listNo++;
				}
				catch (Exception ignored)
				{

				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class CommonFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		public static boolean settingsChanged;

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			settingsChanged = true;
		}

		@Override
		public void onResume()
		{
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			super.onResume();
		}

		@Override
		public void onPause()
		{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_fragment_common);

			String[] fileList = null;

			if (!getResources().getString(R.string.bannerAd).equals("0"))
			{
				BannerPreference bannerPreference = new BannerPreference(getActivity());
				PreferenceCategory bannerCategory = (PreferenceCategory) findPreference("bannerCat");
				bannerCategory.addPreference(bannerPreference);
			}

			try
			{
				fileList = getActivity().getAssets().list("");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// The period and volume options are removed first and added back only when a matching
			// asset exists, so they appear at the end of the screen and only when needed.
			PreferenceScreen commonSettingsScreen = (PreferenceScreen) findPreference("common_settings_screen");

			ListPreference anim_period = (ListPreference) findPreference("period");
			SeekBarPref sound_level = (SeekBarPref) findPreference("volumeLevel");

			commonSettingsScreen.removePreference(sound_level);
			commonSettingsScreen.removePreference(anim_period);

			boolean animationsPresent, sound_present;
			animationsPresent = sound_present = false;

			for (String aFileList : fileList)
			{
				String file = AssetHelper.decodeFileName(aFileList);

				// Because of the else-if, one file can enable at most one option; the first name
				// starting with "ground_" adds the period choice, and the first sound-like name
				// adds the volume bar.
				if (!animationsPresent && file.startsWith("ground_"))
				{
					commonSettingsScreen.addPreference(anim_period);
					animationsPresent = true;
				}
				else if (!sound_present && (file.contains("_sound_") || file.contains("sound_") || file.contains("_sound")))
				{
					commonSettingsScreen.addPreference(sound_level);
					sound_present = true;
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class EffectsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		public static boolean settingsChanged;

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
		{
			settingsChanged = true;
		}

		@Override
		public void onResume()
		{
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			super.onResume();
		}

		@Override
		public void onPause()
		{
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_fragment_effects);

			String[] fileList;
			// One flag per effect; a flag turns true when at least one asset name matches that
			// effect.
			boolean overlayPresent, rainPresent, snowFallPresent, sparkPresent, fireworkPresent, stampPresent, fogPresent, dropPresent, mistedPresent, frozenPresent, crashPresent, webPresent, randomPresent;
			overlayPresent = rainPresent = snowFallPresent = sparkPresent = fireworkPresent = stampPresent = fogPresent = dropPresent = mistedPresent = frozenPresent = crashPresent = webPresent = randomPresent = false;

			if (!getResources().getString(R.string.bannerAd).equals("0"))
			{
				BannerPreference bannerPreference = new BannerPreference(getActivity());
				PreferenceCategory bannerCategory = (PreferenceCategory) findPreference("bannerCat");
				bannerCategory.addPreference(bannerPreference);
			}

			try
			{
				fileList = getActivity().getAssets().list("");
			}
			catch (IOException e)
			{
				fileList = null;
				e.printStackTrace();
			}

			// The else-if chain lets each decoded name set at most one flag, first match winning;
			// the glass and web effects also need "_hor" in the name. A file named "overlay_rain"
			// therefore sets only overlayPresent.
			for (String aFileList : fileList)
			{
				String file = AssetHelper.decodeFileName(aFileList);

				// This is to check whether to provide the options or not
				// If set to true then corresponding preference options will be shown, otherwise not

				if (file.contains("drops_on_glass") && file.contains("_hor") && !dropPresent)
					dropPresent = true;
				else if (file.contains("misted_glass") && file.contains("_hor") && !mistedPresent)
					mistedPresent = true;
				else if (file.contains("frozen_glass") && file.contains("_hor") && !frozenPresent)
					frozenPresent = true;
				else if (file.contains("crash_glass") && file.contains("_hor") && !crashPresent)
					crashPresent = true;
				else if (file.contains("overlay_") && !overlayPresent)
					overlayPresent = true;
				else if (file.contains("_rain") && !rainPresent)
					rainPresent = true;
				else if (file.contains("_snowfall") && !snowFallPresent)
					snowFallPresent = true;
				else if (file.contains("spark_") && !sparkPresent)
					sparkPresent = true;
				else if (file.contains("firework_") && !fireworkPresent)
					fireworkPresent = true;
				else if (file.contains("stamp_") && !stampPresent)
					stampPresent = true;
				else if (file.contains("fog_"))
					fogPresent = true;
				else if (file.contains("web_") && file.contains("_hor") && !webPresent)
					webPresent = true;
				else if (file.contains("_random") && !randomPresent)
					randomPresent = true;
			}

			PreferenceScreen effectsSettingsScreen = (PreferenceScreen) findPreference("effects_settings_screen");
			final ArrayList<CheckBoxPreference> checkBoxes = new ArrayList<>();
			// Makes the registered boxes exclusive: the tapped box ends up checked even if the tap
			// had just unchecked it, and every other box in the list is unchecked.
			OnPreferenceClickListener clickListener = new OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					for (CheckBoxPreference aCheckBox : checkBoxes)
					{
						if (!aCheckBox.getKey().equals(preference.getKey()) && aCheckBox.isChecked())
							aCheckBox.setChecked(false);
						else if (aCheckBox.getKey().equals(preference.getKey()) && !aCheckBox.isChecked())
							aCheckBox.setChecked(true);
					}

					return false;
				}
			};

			// The "none" box always joins the exclusive group, so there is always a way to turn
			// every effect off.
			CheckBoxPreference none = (CheckBoxPreference) findPreference("none");
			CheckBoxPreference drop = (CheckBoxPreference) findPreference("drops_on_glass");
			CheckBoxPreference misted = (CheckBoxPreference) findPreference("misted_glass");
			CheckBoxPreference frozen = (CheckBoxPreference) findPreference("frozen_glass");
			CheckBoxPreference crash = (CheckBoxPreference) findPreference("crash_glass");
			CheckBoxPreference overlay = (CheckBoxPreference) findPreference("overlay_enabled");
			CheckBoxPreference rain = (CheckBoxPreference) findPreference("rain_enabled");
			CheckBoxPreference snow = (CheckBoxPreference) findPreference("snowfall_enabled");
			CheckBoxPreference sparks = (CheckBoxPreference) findPreference("sparks_enabled");
			CheckBoxPreference firework = (CheckBoxPreference) findPreference("fireworks_enabled");
			CheckBoxPreference stamps = (CheckBoxPreference) findPreference("stamps_enabled");
			CheckBoxPreference fog = (CheckBoxPreference) findPreference("mist_enabled");
			CheckBoxPreference web = (CheckBoxPreference) findPreference("web_enabled");
			CheckBoxPreference random = (CheckBoxPreference) findPreference("random_enabled");

			none.setOnPreferenceClickListener(clickListener);
			checkBoxes.add(none);

			// Each effect box is either removed from the screen when its assets are missing or
			// joins the exclusive group; the same pattern repeats for every effect below.
			if (!dropPresent)
				effectsSettingsScreen.removePreference(drop);
			else
			{
				drop.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(drop);
			}

			if (!mistedPresent)
				effectsSettingsScreen.removePreference(misted);
			else
			{
				misted.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(misted);
			}

			if (!frozenPresent)
				effectsSettingsScreen.removePreference(frozen);
			else
			{
				frozen.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(frozen);
			}

			if (!crashPresent)
				effectsSettingsScreen.removePreference(crash);
			else
			{
				crash.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(crash);
			}

			if (!overlayPresent)
				effectsSettingsScreen.removePreference(overlay);
			else
			{
				overlay.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(overlay);
			}

			if (!rainPresent)
				effectsSettingsScreen.removePreference(rain);
			else
			{
				rain.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(rain);
			}

			if (!snowFallPresent)
				effectsSettingsScreen.removePreference(snow);
			else
			{
				snow.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(snow);
			}

			if (!sparkPresent)
				effectsSettingsScreen.removePreference(sparks);
			else
			{
				sparks.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(sparks);
			}

			if (!fireworkPresent)
				effectsSettingsScreen.removePreference(firework);
			else
			{
				firework.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(firework);
			}

			if (!stampPresent)
				effectsSettingsScreen.removePreference(stamps);
			else
			{
				stamps.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(stamps);
			}

			if (!fogPresent)
				effectsSettingsScreen.removePreference(fog);
			else
			{
				fog.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(fog);
			}

			if (!webPresent)
				effectsSettingsScreen.removePreference(web);
			else
			{
				web.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(web);
			}

			if (!randomPresent)
				effectsSettingsScreen.removePreference(random);
			else
			{
				random.setOnPreferenceClickListener(clickListener);
				checkBoxes.add(random);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class BannerPreference extends Preference
	{
		/**
		 * The context is kept so the ad view and its container can be built later, in
		 * onCreateView.
		 */
		private Context context;
		private AdView adView;
		private LinearLayout adContainer;

		public BannerPreference(Context context)
		{
			super(context);
			init(context);
		}

		private void init(Context context)
		{
			this.context = context;
			adView = null;
			adContainer = null;
		}

		@Override
		protected View onCreateView(ViewGroup parent)
		{
			// The container is built once and returned on later calls, so the ad is not requested
			// again each time the row's view is created.
			if (adContainer == null)
			{
				adView = new AdView(context);
				String bannerAdUnitId = context.getResources().getString(R.string.bannerAd);

				// Built only when bannerAd is not "0", which is also the condition under which the
				// fragments add this preference.
				if (!bannerAdUnitId.equals("0"))
				{
					adView.setAdSize(AdSize.BANNER);
					adView.setAdUnitId(bannerAdUnitId);
					adContainer = new LinearLayout(context);
					adContainer.setGravity(Gravity.CENTER);
					adContainer.setOrientation(LinearLayout.VERTICAL);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					adContainer.addView(adView, layoutParams);
					// The ad is requested with a default request as soon as the container is first
					// built.
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				}
			}

			return adContainer;
		}

		@Override
		protected void onBindView(View view)
		{
			super.onBindView(view);
		}
	}
}
