package org.galmevik.egov.OTP.platform;

import android.os.Build;

import java.util.TreeMap;

/**
 * SDK 수준별로 등록된 구현 중 실행중인 SDK에 맞는 가장 새로운 것을 만듦; 없으면 기본 구현;
 */
public class ClassProvider<T> {
	private final Class<T> type;
	private final T defaultImplementation;
	private final TreeMap<Integer, String> classNames = new TreeMap<Integer, String>();

	protected ClassProvider(Class<T> type, T defaultImplementation) {
		this.type = type;
		this.defaultImplementation = defaultImplementation;
	}

	protected void register(int minSdk, String className) {
		classNames.put(minSdk, className);
	}

	public T build() {
		for (String className : classNames.headMap(Build.VERSION.SDK_INT, true).descendingMap().values()) {
			try {
				return Class.forName(className).asSubclass(type).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				// 다음 구현;
			}
		}
		return defaultImplementation;
	}
}
