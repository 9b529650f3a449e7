/*
 * Builds random strings with java.util.Random: one of lowercase letters only, one mixing both
 * letter cases and digits.
 */
package vstc.CSAIR.utilss;

import java.util.Random;

public class CharacterUtils {

	/**
	 * 生成10位随机小写字母的字符串
	 */
	public static String getRandomString() {
		String base = "abcdefghijklmnopqrstuvwxyz";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 10; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * @param length
	 *            表示生成字符串的长度
	 */
	public static String getRandomString2(int length) {
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each position picks uppercase, lowercase or digit with equal odds.
			int number = random.nextInt(3);
			long result = 0;

			switch (number) {
			case 0:
				// Rounding random*25+65 gives 65 to 90, 'A' to 'Z'; e.g. 0.99 gives 89.75, rounded
				// to 90, 'Z'. The two end letters get half-width ranges, so each appears half as
				// often.
				result = Math.round(Math.random() * 25 + 65);
				sb.append(String.valueOf((char) result));
				break;
			case 1:
				result = Math.round(Math.random() * 25 + 97);
				sb.append(String.valueOf((char) result));
				break;
			case 2:
				sb.append(String.valueOf(new Random().nextInt(10)));
				break;
			}
		}
		return sb.toString();
	}

}
