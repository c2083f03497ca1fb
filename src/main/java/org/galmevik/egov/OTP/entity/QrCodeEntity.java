package org.galmevik.egov.OTP.entity;

/**
 * QR코드의 문자열; 서버주소, url0, url1, 암호화된 고유번호를 한 줄에 하나씩 담음;
 */
public class QrCodeEntity {
	private final String qrText;
	private String serverUrl, url0, url1, encryptedNewno;

	public QrCodeEntity(String qrText) {
		this.qrText = qrText;
	}

	/**
	 * 네 값으로 나눔; 네 줄이 아니면 false;
	 */
	public boolean load() {
		String[] values = qrText.trim().split("\\s*\n\\s*");
		if (values.length != 4) {
			return false;
		}
		serverUrl = values[0];
		url0 = values[1];
		url1 = values[2];
		encryptedNewno = values[3];
		return true;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getUrl0() {
		return url0;
	}

	public String getUrl1() {
		return url1;
	}

	public String getEncryptedNewno() {
		return encryptedNewno;
	}
}
