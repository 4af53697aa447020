/*
 * Drives GDTNativeAgent as a host would, with ads queued in the stub NativeAD, and checks
 * statuses, host callbacks, views and timing. Posted work waits until a test idles the main
 * looper, so each test chooses when load results and timed reloads arrive, and idle(n) also moves
 * the clock n seconds. JUnit builds a new instance per test, so the activity, agent and calls list
 * are fresh each time. The stub's queue is static and can keep ads across tests, so every test
 * uses its own codes.
 */
package com.norneVio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norneVio.ADAgents.GDTNativeAgent;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDTNativeAgentTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	GDTNativeAgent agent = new GDTNativeAgent();
	/**
	 * Records host callbacks in the order they arrive, as open, fail or click.
	 */
	List<String> calls = new ArrayList<String>();
	ADParam.ADParamListener host = new ADParam.ADParamListener() {
		public void openSuccess(ADParam p) { calls.add("open"); }
		public void openFail(ADParam p) { calls.add("fail"); }
		public void onClicked(ADParam p) { calls.add("click"); }
	};

	@Before
	public void setUp() {
		agent.init(activity);
		agent.loadAdSource(new ADSourceParam("app"));
	}

	void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	int id(String name, String type) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	String text(View root, String name) {
		return ((TextView) root.findViewById(id(name, "id"))).getText().toString();
	}

	int image(View root, String name) {
		return shadowOf(((ImageView) root.findViewById(id(name, "id"))).getDrawable()).getCreatedFromResId();
	}

	ViewGroup container() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Queues the ads, then loads and opens at once without idling, so the open is requested before
	 * the posted load has run.
	 */
	ADParam openBanner(String code, NativeADDataRef... ads) {
		for (NativeADDataRef ad : ads) NativeAD.putAD(code, ad);
		ADParam p = new ADParam(2, code, host);
		agent.loadBanner(p);
		agent.openBanner(p);
		return p;
	}

	@Test
	public void initReportsReady() {
		assertTrue(agent.isInitFinish());
	}

	@Test
	public void interstitialLoadsOpensClicksAndCloses() {
		NativeAD.putAD("i1", new NativeADDataRef("Title A", "Desc A", null, false, 0));
		NativeAD.putAD("i1", new NativeADDataRef("Title B", "Desc B", null, true, 3));
		ADParam p = new ADParam(1, "i1", host);
		agent.loadIntersitial(p);
		// idle(0) runs the posted load without moving the clock, which delivers Title A, the first
		// ad queued for i1.
		idle(0);
		assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
		agent.openIntersitial(p);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title A", text(dialog.getWindow().getDecorView(), "label_app_name"));
		// no reload while it shows
		idle(30);
		assertEquals(ADParam.ADItemStaus_Opened, p.getStatus());
		assertEquals("open", calls.get(0));
		((View) dialog.findViewById(id("label_app_name", "id")).getParent().getParent()).performClick();
		assertEquals("click", calls.get(calls.size() - 1));
		agent.closeIntersitial(p);
		idle(30);
		assertFalse(dialog.isShowing());
		assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
		agent.openIntersitial(p);
		assertEquals("fail", calls.get(calls.size() - 1));
		// the back key closes the next one
		agent.loadIntersitial(p);
		idle(0);
		// This open is expected to show Title B, the second ad queued for i1.
		agent.openIntersitial(p);
		assertEquals("Title B", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "label_app_name"));
		// idle(0) after the back press lets the dismissal reach the status.
		ShadowDialog.getLatestDialog().onBackPressed();
		idle(0);
		assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
	}

	@Test
	public void bannerShowsReloadsAndCloses() {
		ADParam p = openBanner("b1", new NativeADDataRef("Banner A", "", null, false, 0),
				new NativeADDataRef("Banner B", "", null, false, 0));
		// This is read before any idling: load-success is expected already, and opened only after
		// the idle(0) below.
		assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
		idle(0);
		View banner = container().getChildAt(0);
		assertEquals("Banner A", text(banner, "label_app_name"));
		// A non-zero ALIGN_PARENT_BOTTOM rule means the banner is pinned to the bottom of its
		// RelativeLayout parent.
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(ADParam.ADItemStaus_Opened, p.getStatus());
		// Twenty seconds on, the same view is expected to show Banner B, so the reload swaps the
		// content in place instead of adding a view.
		idle(20);
		assertEquals("Banner B", text(banner, "label_app_name"));
		agent.closeBanner(p);
		assertEquals(0, container().getChildCount());
		// a reload would find no ad and set load-fail
		idle(60);
		assertEquals(ADParam.ADItemStaus_Closed, p.getStatus());
	}

	@Test
	public void stateButtonFollowsTheAd() {
		NativeADDataRef app = new NativeADDataRef("App", "", null, true, 4);
		// The web ad shows first, and the app ad arrives with the reload at idle(20).
		openBanner("s1", new NativeADDataRef("Web", "", null, false, 0), app);
		idle(0);
		View banner = container().getChildAt(0);
		assertEquals("查看", text(banner, "tv_state_id"));
		assertEquals(id("gdt_installed_icon", "drawable"), image(banner, "img_state_id"));
		idle(20);
		// Each status code is paired by index with the label and icon expected after setAPPStatus;
		// for code 4, the progress of 42 shows as 42%.
		int[] status = {0, 16, 8, 2, 1, 4, 64};
		String[] label = {"下载", "下载", "安装", "更新", "打开", "42%", "查看"};
		String[] icon = {"free_download", "free_download", "install", "update", "installed", "free_download", "installed"};
		for (int i = 0; i < status.length; i++) {
			// setAPPStatus calls the listener that the stub NativeAD attached at load, so the view
			// changes without idling.
			app.setAPPStatus(status[i], 42);
			assertEquals(label[i], text(banner, "tv_state_id"));
			assertEquals(id("gdt_" + icon[i] + "_icon", "drawable"), image(banner, "img_state_id"));
		}
	}

	@Test
	public void iconPictureIsDownloaded() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/gdt_update_icon.png"));
		// Port 0 lets the system choose a free port, and a path with no context, such as
		// /missing.png, gets a 404 from HttpServer.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/icon.png", e -> {
			e.sendResponseHeaders(200, png.length);
			e.getResponseBody().write(png);
			e.close();
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort();
		openBanner("p1", new NativeADDataRef("A", "", url + "/icon.png", true, 4),
				new NativeADDataRef("B", "", url + "/missing.png", true, 4));
		idle(0);
		View banner = container().getChildAt(0);
		int placeholder = id("gdt_software_icon_bg", "drawable");
		assertEquals(placeholder, image(banner, "resource_icon"));
		// The download runs on a real thread outside Robolectric's looper, so the loop sleeps and
		// idles up to 100 times, about five seconds, until the posted bitmap replaces the
		// placeholder.
		for (int i = 0; i < 100 && image(banner, "resource_icon") == placeholder; i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertNotEquals(placeholder, image(banner, "resource_icon"));
		// The reload shows ad B, whose URL fails; the sleep lets that thread finish, and the
		// placeholder is expected back instead of A's picture.
		idle(20);
		Thread.sleep(500);
		idle(0);
		assertEquals(placeholder, image(banner, "resource_icon"));
		server.stop(0);
	}

	@Test
	public void noFillAdErrorAndEarlyClose() {
		ADParam p = new ADParam(4, "none", host);
		// Nothing is queued for the code none, so the stub calls onNoAD and the status becomes
		// load-fail.
		agent.loadIntersitial(p);
		idle(0);
		assertEquals(ADParam.ADItemStaus_LoadFail, p.getStatus());
		agent.openIntersitial(p);
		assertEquals("fail", calls.get(0));
		NativeADDataRef ad = new NativeADDataRef("E", "", null, true, 4);
		NativeAD.putAD("e1", ad);
		p = new ADParam(5, "e1", host);
		agent.loadIntersitial(p);
		idle(0);
		assertEquals(ADParam.ADItemStaus_LoadSuccess, p.getStatus());
		// reportError reaches the agent at once through the listener attached at load and turns a
		// loaded ad back to load-fail.
		ad.reportError(7, "download failed");
		assertEquals(ADParam.ADItemStaus_LoadFail, p.getStatus());
		// a banner closed before its ad arrives is not shown
		ADParam b = openBanner("e2", new NativeADDataRef("Late", "", null, false, 0));
		agent.closeBanner(b);
		idle(0);
		assertEquals(0, container().getChildCount());
		assertEquals(ADParam.ADItemStaus_Closed, b.getStatus());
	}
}
