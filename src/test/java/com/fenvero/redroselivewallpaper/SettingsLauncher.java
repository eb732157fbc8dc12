package com.fenvero.redroselivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.Map;

/**
 * Does the host's part: starts SettingsFragmentActivity with the "FRAGMENT" extra, prints the
 * screen's preferences and saves a picture of the window to target/FRAGMENT.png.
 * Run as: mvn -q test -Dtest=SettingsLauncher -Dfragment=BACKGROUNDS
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLauncher
{
	@Test
	public void launch() throws Exception
	{
		// Defaults to COMMON. valueOf throws IllegalArgumentException for a name that is not a
		// FragmentType.
		String fragment = System.getProperty("fragment", "COMMON");
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("FRAGMENT", SettingsFragmentActivity.FragmentType.valueOf(fragment));
		Activity activity = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
		// Pending work runs so the fragment is attached before the lookup.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		PreferenceFragment shown = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		// Keys that were never stored print stored=null.
		print(shown.getPreferenceScreen(), shown.getPreferenceScreen().getSharedPreferences().getAll(), "");

		View window = activity.getWindow().getDecorView();
		// This needs a laid-out window, since createBitmap rejects a zero width or height.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));

		// The target folder must exist, or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/" + fragment + ".png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("Picture: target/" + fragment + ".png");
	}

	private static void print(PreferenceGroup group, Map<String, ?> stored, String indent)
	{
		for (int i = 0; i < group.getPreferenceCount(); i++)
		{
			Preference preference = group.getPreference(i);
			System.out.println(indent + preference.getClass().getSimpleName() + " key=" + preference.getKey() + " title=" + preference.getTitle() + " stored=" + stored.get(preference.getKey()));

			// Nested groups are listed under their parent with two more spaces of indent.
			if (preference instanceof PreferenceGroup)
				print((PreferenceGroup) preference, stored, indent + "  ");
		}
	}
}
