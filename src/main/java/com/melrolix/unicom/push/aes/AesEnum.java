/*
 * Fixed table of index-to-salt pairs; getAesEnum maps the index carried in a head back to its
 * entry.
 */
package com.melrolix.unicom.push.aes;

/**
 * The salts a push signature is made with. A request picks one by index (ReqHead.aesIndex) and signs
 * srcCode + the salt; the answer names its own index. toString() gives the salt, so
 * "srcCode + entry" and "srcCode + entry.getAes()" sign the same text.
 */
public enum AesEnum {

	AES_0(0, "Qw7#pL2v"),
	AES_1(1, "n4Rz!8Kd"),
	AES_2(2, "Ht3$eY6m"),
	AES_3(3, "c9Vb@1Xs"),
	AES_4(4, "Jf5&uN0t");

	private int index;
	private String aes;

	private AesEnum(int index, String aes) {
		this.index = index;
		this.aes = aes;
	}

	/**
	 * The entry with this index, or null when there is none.
	 */
	public static AesEnum getAesEnum(int index) {
		// Linear scan over the five entries; an index outside 0 to 4 returns null, so callers must
		// check the result before appending it.
		for (AesEnum e : values()) {
			if (e.index == index) {
				return e;
			}
		}
		return null;
	}

	public String getAes() {
		return aes;
	}

	@Override
	public String toString() {
		return aes;
	}
}
