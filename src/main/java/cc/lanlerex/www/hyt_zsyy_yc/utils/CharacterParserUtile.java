/*
 * Converts text to toneless pinyin one character at a time through pinyin4j. One shared output
 * format is set up in the private constructor, and getInstance returns the single instance.
 */
package cc.lanlerex.www.hyt_zsyy_yc.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（科室列表的 A-Z 索引用）：“内科” → “neike”。
 * 多音字取第一个读音，非汉字原样保留。
 */
public class CharacterParserUtile {

    private static final CharacterParserUtile INSTANCE = new CharacterParserUtile();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParserUtile() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so "女" becomes "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParserUtile getInstance() {
        return INSTANCE;
    }

    /**
     * 一段文字的拼音（小写、无声调）
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Conversion works per char: an empty string returns "", a null argument throws
        // NullPointerException, and mixed text such as "B超" gives "Bchao".
        for (char c : chs.toCharArray()) {
            String[] pinyins;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e); // 格式固定且合法，不会出现
            }
            // A null array means pinyin4j found no reading, so the character is appended
            // unchanged.
            if (pinyins != null) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
