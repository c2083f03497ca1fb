/*
 * Runs the OTP screen against a local OtpServer on a free port. start saves a QR code pointing at
 * it and launches OTP, background tasks are held in a queue, and fetch runs exactly one of them
 * plus its main-thread result. expectedCode recomputes the server's code for the values OTP is
 * expected to send.
 */
package org.galmevik.egov.OTP.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayDeque;

import org.galmevik.egov.OTP.db.DbHelper;
import org.galmevik.egov.OTP.db.QrCodeDao;
import org.galmevik.egov.OTP.phone.CodeEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.OtpServer;

/**
 * OTP 화면이 QR코드가 가리키는 서버(stubs/OtpServer)에서 OTP를 읽어 보여줌;
 */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
	static final String NEWNO = CodeEncoder.encode("12345678-12345");
	HttpServer server;
	/**
	 * Queue that overrideExecutor fills with each AsyncTask's background work instead of running
	 * it.
	 */
	ArrayDeque<Runnable> background = new ArrayDeque<>();

	@Before
	public void phone() {
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A fixed device id and line number, so expectedCode can assume the did and pcs values OTP
		// sends.
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setLine1Number("+82 10-1234-5678");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	ActivityController<OTP> start(String url0, String url1) {
		new QrCodeDao().save(new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase(),
				"http://127.0.0.1\n" + url0 + "\n" + url1 + "\n" + NEWNO);
		return Robolectric.buildActivity(OTP.class, new Intent().putExtra("newno", NEWNO)).setup();
	}

	/** runs the one fetch that the OTP screen has started, and its result on the main thread */
	void fetch() {
		// Throws if no fetch was queued, which catches a screen that never started one.
		background.remove().run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String expectedCode() {
		// Uses the server's five-minute window: milliseconds divided by 300000.
		return OtpServer.code(NEWNO, CodeEncoder.encode("356938035643809"), CodeEncoder.encode("12345678"),
				System.currentTimeMillis() / 300000);
	}

	@Test
	public void showsTheServersCodeAndValidTime() throws IOException {
		server = OtpServer.start(0);
		OTP otp = start(":" + server.getAddress().getPort() + "/otp0", ":" + server.getAddress().getPort() + "/otp1").get();
		assertEquals("대기중", otp.valueText.getText().toString());

		fetch();
		assertEquals(expectedCode(), otp.valueText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second later the time line shows the expiry set when the result arrived.
		assertEquals(otp.timeFormat.format(otp.calendar.getTime()) + " 까지 유효 함!", otp.timeText.getText().toString());
	}

	@Test
	public void serverDownShowsFailureAndRetriesOnTheOtherUrlFiveSecondsOnEvenAfterAPause() throws IOException {
		int down;
		// Binding and then closing a socket yields a port nothing listens on, so url0 fails.
		try (ServerSocket free = new ServerSocket(0)) {
			down = free.getLocalPort();
		}
		server = OtpServer.start(0);
		ActivityController<OTP> controller = start(":" + down + "/otp0", ":" + server.getAddress().getPort() + "/otp1");
		OTP otp = controller.get();
		fetch();
		assertEquals("연결실패", otp.valueText.getText().toString());

		// 화면을 떠난 동안은 세지 않음;
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		controller.resume();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Only the four resumed seconds count, so no retry is queued yet; the fifth second queues
		// one.
		assertEquals(0, background.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// loadCount is now 1, so this fetch goes to url1, where the server answers.
		fetch();
		assertEquals(expectedCode(), otp.valueText.getText().toString());
	}
}
