/*
 * Queues three ads in the stub NativeAD, gives GDTNativeAgent an activity and an ad source, then
 * takes a banner and an interstitial through load, open, click and close. After each agent call,
 * step runs whatever the main looper has pending, so the posted ad callbacks land before the
 * status is printed.
 */
package com.norneVio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norneVio.ADAgents.GDTNativeAgent;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start: does the host's part for GDTNativeAgent under Robolectric and prints what happens.
 * Run it with: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Indexed by ADParam.getStatus, whose values run 0 to 4.
	 */
	static final String[] STATUS = {"none", "load-success", "load-fail", "opened", "closed"};
	Activity activity;

	@Test
	public void run() {
		// A file: URI of a bundled drawable, which java.net.URL can open, so the first banner ad
		// gets an icon without any network.
		String icon = new File("src/main/res/drawable/gdt_install_icon.png").toURI().toString();
		NativeAD.putAD("banner1", new NativeADDataRef("Weather Now", "Forecasts for your town", icon, true, 4));
		NativeAD.putAD("banner1", new NativeADDataRef("City News", "Today's headlines", null, false, 0));
		NativeAD.putAD("inter1", new NativeADDataRef("Puzzle Land", "A thousand puzzles, free", null, true, 5));
		// setup takes the activity through create, start and resume, so its content view exists
		// for the banner.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ADParam.ADParamListener host = new ADParam.ADParamListener() {
			public void openSuccess(ADParam p) { System.out.println("host: open success " + p.getCode()); }
			public void openFail(ADParam p) { System.out.println("host: open fail " + p.getCode()); }
			public void onClicked(ADParam p) { System.out.println("host: clicked " + p.getCode()); }
		};
		GDTNativeAgent agent = new GDTNativeAgent();
		agent.init(activity);
		agent.loadAdSource(new ADSourceParam("example-app"));
		ADParam banner = new ADParam(1, "banner1", host);
		ADParam inter = new ADParam(2, "inter1", host);

		agent.loadBanner(banner);
		step(banner);
		agent.openBanner(banner);
		step(banner);
		show("banner", activity.findViewById(android.R.id.content));
		agent.loadIntersitial(inter);
		step(inter);
		agent.openIntersitial(inter);
		step(inter);
		// The interstitial is expected to be the latest dialog Robolectric recorded, with the ad's
		// labels under its decor view.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		show("interstitial", dialog);
		((View) dialog.findViewById(id("label_app_name")).getParent().getParent()).performClick();
		agent.closeIntersitial(inter);
		step(inter);
		agent.closeBanner(banner);
		step(banner);
	}

	/**
	 * idle runs the main-looper tasks that are already due, not ones posted with a delay.
	 */
	void step(ADParam p) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(p.getCode() + " status: " + STATUS[p.getStatus()]);
	}

	/**
	 * Ids are looked up by name at run time, and an unknown name gives 0.
	 */
	int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	void show(String what, View root) {
		System.out.println(what + " shows: " + text(root, "label_app_name") + " | " + text(root, "app_category_size")
				+ " | " + text(root, "tv_state_id"));
	}

	String text(View root, String name) {
		return ((TextView) root.findViewById(id(name))).getText().toString();
	}
}
