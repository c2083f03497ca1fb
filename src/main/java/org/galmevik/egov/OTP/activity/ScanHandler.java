/*
 * Decodes one preview frame per message. On a four-line code it replaces the stored code and
 * finishes Scan; otherwise it asks Scan for another frame, so scanning loops one frame at a time.
 */
package org.galmevik.egov.OTP.activity;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.galmevik.egov.OTP.entity.QrCodeEntity;

/**
 * 미리보기 한 장에서 QR코드를 읽음; 네 값이 있으면 저장하고 끝내며, 아니면 다음 장을 요청;
 */
class ScanHandler extends Handler {
	final Scan scan;

	ScanHandler(Scan scan) {
		this.scan = scan;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Uses msg.obj as the frame bytes and arg1 and arg2 as width and height, reading the
			// whole frame with no crop or mirror.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2,
					0, 0, msg.arg1, msg.arg2, false);
			String qrText = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			if (new QrCodeEntity(qrText).load()) {
				scan.codeDao.save(scan.database, qrText);
				scan.finish();
				return;
			}
		} catch (ReaderException e) {
			// QR코드 없음;
		}
		// Reached both for frames without a code and for codes that don't split into four lines.
		scan.requestFrame();
	}
}
